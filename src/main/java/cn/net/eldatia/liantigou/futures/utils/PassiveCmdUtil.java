/*
 * Keeps a stored list of command ids, each with a timestamp in seconds, and prunes stored public
 * and private command entries. Every method that changes the list calls check first so the list
 * node exists, reads the array at nodePath plus "." plus listKey, changes it, and writes the whole
 * node back as a new object holding only that list. checkPassivecmd matches the list against the
 * "o.shikaobang.hainan.public" node and deletes private entries marked for reboot. One shared
 * instance is handed out by getInstance.
 */
package cn.net.eldatia.liantigou.futures.utils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PassiveCmdUtil
{
	public static String TAG = "skb";

	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile PassiveCmdUtil cmdUtil = null;
	private String listKey = "public";
	private String nodePath = "l.shikaobang.hainan.PassiveCmd";

	private PassiveCmdUtil()
	{
		// The first instance sets up the empty list before any caller reads it.
		check ();
	}

	public static PassiveCmdUtil getInstance()
	{
		if ( cmdUtil == null )
		{
			synchronized (PassiveCmdUtil.class)
			{
				// Checked again inside the lock so two threads that both saw null do not each
				// build an instance.
				if ( cmdUtil == null )
				{
					cmdUtil = new PassiveCmdUtil();
				}
			}
		}
		return cmdUtil;
	}

	public void add(String id)
	{
		check ();
		// With the default fields this reads "l.shikaobang.hainan.PassiveCmd.public".
		JSONArray cmdArr = Pdu.dp.getJsonArray(this.nodePath + "." + this.listKey);
		JSONObject cmdObj = new JSONObject();
		cmdObj.put("id", id);
		// time is stored in seconds
		cmdObj.put("time", System.currentTimeMillis() / 1000L);
		// Ids are not checked for duplicates; adding the same id twice stores two entries, and
		// getTime, updataTime and remove act only on the first match.
		cmdArr.add(cmdObj);
		Map map = new HashMap();
		map.put(this.listKey, cmdArr);
		// Replaces the whole node at nodePath, so only the listKey entry survives under it.
		Pdu.dp.set(this.nodePath, new JSONObject(map));
	}

	public Long getTime(String id)
	{
		check ();
		// Stays 0 when no entry has the given id.
		long time = 0L;
		JSONArray cmdArr = Pdu.dp.getJsonArray(this.nodePath + "." + this.listKey);
		for (int i = 0; i < cmdArr.size(); i++)
		{
			JSONObject json = cmdArr.getJSONObject(i);
			if (!(json.getString("id").equals(id))) {
				continue;
			}
			time = json.getLongValue("time");

			break;
		}
		return time;
	}

	private JSONArray getPublicArray()
	{
		return Pdu.dp.getJsonArray(this.nodePath + "." + this.listKey);
	}

	public void updataTime(String id)
	{
		check ();
		JSONArray cmdArr = Pdu.dp.getJsonArray(this.nodePath + "." + this.listKey);
		for (int i = 0; i < cmdArr.size(); i++)
		{
			JSONObject json = cmdArr.getJSONObject(i);
			if (!(json.getString("id").equals(id))) {
				continue;
			}
			json.put("time", System.currentTimeMillis() / 1000L);
			Map map = new HashMap();
			map.put(this.listKey, cmdArr);
			Pdu.dp.set(this.nodePath, new JSONObject(map));

			break;
		}
	}

	public void remove(String id)
	{
		check ();
		JSONArray cmdArr = Pdu.dp.getJsonArray(this.nodePath + "." + this.listKey);
		for (int i = 0; i < cmdArr.size(); i++)
		{
			JSONObject json = cmdArr.getJSONObject(i);
			if (!(json.getString("id").equals(id))) {
				continue;
			}
			// The loop breaks right after removing, so the entries shifted down by the removal are
			// never visited.
			cmdArr.remove(i);
			Map map = new HashMap();
			map.put(this.listKey, cmdArr);
			Pdu.dp.set(this.nodePath, new JSONObject(map));

			break;
		}
	}

	/**
	 * destory picks the field to match: "cat" compares each entry's cat with cat, "subcat"
	 * compares its subcat with subcat, and any other value collects no ids and removes nothing.
	 */
	public void removePrivateInPdu(String destory, String cat, String subcat, JSONArray privateArray)
	{
		List<String> ids = new ArrayList<String>();

		for (int i = 0; i < privateArray.size();++i)
		{
			JSONObject json = privateArray.getJSONObject(i);
			if (destory.equals("cat"))
			{
				if (json.getString("cat").equals(cat))
				{
					ids.add(json.getString("id"));
				}
			}
			else if(destory.equals("subcat"))
			{
				if (json.getString("subcat").equals(subcat))
				{
					ids.add(json.getString("id"));
				}
			}
		}

		JSONObject OjsonObject = Pdu.dp.getJsonObject("o");
		for (int i = 0; i < ids.size();++i)
		{
			 // Each collected id names a child of the private node, for example id "42" gives
			 // "shikaobang.hainan.private.42".
			 JSONObject json =	Pdu.dp.removeNode(OjsonObject, "shikaobang.hainan.private."+ids.get(i));
			 Pdu.dp.set("o", json);
		}
	}

	public void checkPassivecmd()
	{
		JSONArray publicArray = getPublicArray();
		List<String> ids = new ArrayList<String>();

		String publicData = Pdu.dp.get("o.shikaobang.hainan.public");
		String privateData = Pdu.dp.get("o.shikaobang.hainan.private");

		// The ids gathered here are read from the "id" field of each child of the public node, not
		// from the child keys.
		JSONObject publicObj =	JsonUtil.toJSONObject(publicData);
		if (publicObj != null)
		{
			Iterator<String> sIterator = publicObj.keySet().iterator();
			while (sIterator.hasNext())
			{
			    String key =  sIterator.next();
			    String id = publicObj.getJSONObject(key).getString("id");
			    ids.add(id);
			}
		}

		// drop local records of public commands that no longer exist
		for (int i = 0; i < publicArray.size();++i)
		{
			JSONObject json = publicArray.getJSONObject(i);

			if (!ids.contains( json.getString("id") ))
			{
				// remove reads the stored list again and drops only the first entry with this id.
				remove(json.getString("id"));
			}
		}

		ids.clear();
		JSONObject privateObj =	JsonUtil.toJSONObject(privateData);
		if (privateObj != null)
		{
			Iterator<String> sIterator = privateObj.keySet().iterator();
			while (sIterator.hasNext())
			{
			    String key =  sIterator.next();
			    JSONObject addObj = privateObj.getJSONObject(key);

			    // private commands marked to be destroyed on reboot
			    if ( addObj.getString("destroy").equals("reboot") )
			    {
				    String id = addObj.getString("id");
				    ids.add(id);
			    }
			}
		}

		JSONObject OjsonObject = Pdu.dp.getJsonObject("o");
		for (int i = 0; i < ids.size();++i)
		{
			 JSONObject json =	Pdu.dp.removeNode(OjsonObject, "shikaobang.hainan.private."+ids.get(i));
			 Pdu.dp.set("o", json);
		}
	}

	// creates an empty command list if none is stored yet
	public void check()
	{
		if (Pdu.dp.get(this.nodePath).equals(""))
		{
			Map map = new HashMap();
			map.put(this.listKey, new JSONArray());
			Pdu.dp.set(this.nodePath, new JSONObject(map));
		}
	}
}
