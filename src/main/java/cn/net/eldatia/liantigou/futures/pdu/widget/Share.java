/*
 * Builds a web-page share with title, description, a thumbnail loaded from thumbUrl and the link,
 * then opens the Umeng share panel over the activity.
 */
package cn.net.eldatia.liantigou.futures.pdu.widget;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页。
 */
public class Share {

    private final Activity activity;

    public Share(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param shareType 分享列表类型：1 只有微信和朋友圈，其他为全部平台
     */
    public void open(int shareType, String title, String description, String thumbUrl, String shareUrl) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, thumbUrl));

        // Example: shareType 1 lists two targets, WEIXIN and WEIXIN_CIRCLE; 0 or any other value
        // lists all five, adding SINA, QQ and QZONE.
        SHARE_MEDIA[] displayList = shareType == 1
                ? new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}
                : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        new ShareAction(activity).withMedia(web).setDisplayList(displayList).open();
    }
}
