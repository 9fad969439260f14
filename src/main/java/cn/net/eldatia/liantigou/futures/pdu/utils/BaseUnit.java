/*
 * Holds a unit key and its container key, and travels between pages as a Parcelable intent extra
 * such as "unit".
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开Unit时作为 "unit" 传递的数据。
 */
public class BaseUnit implements Parcelable {

    public String unitKey;

    public String containerKey;

    public BaseUnit(String unitKey, String containerKey) {
        this.unitKey = unitKey;
        this.containerKey = containerKey;
    }

    /**
     * Must read in the order writeToParcel writes, unitKey then containerKey, or the two values
     * swap.
     */
    protected BaseUnit(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
    }

    /**
     * Lets getParcelableExtra rebuild a BaseUnit from the parcel.
     */
    public static final Creator<BaseUnit> CREATOR = new Creator<BaseUnit>() {
        @Override
        public BaseUnit createFromParcel(Parcel in) {
            return new BaseUnit(in);
        }

        @Override
        public BaseUnit[] newArray(int size) {
            return new BaseUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
    }
}
