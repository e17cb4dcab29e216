/*
 * Dispatches a Share to the handler for a numeric channel code. Codes 1 and 2 open the WeChat
 * entry activity with a session or timeline scene. Codes 3 and 4 open the QQ and Qzone activities,
 * 5 opens Weibo, 6 sends the content by SMS, and 1002 copies the link; every other code does
 * nothing. The two static listener fields hold one global pair that ShareDialog sets and clears.
 */
package home.cards;

import android.content.Context;
import android.content.Intent;

import com.baidu.finance.wxapi.WXEntryActivity;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.share.activity.QQShareActivity;
import com.sylara.finance.share.activity.QzoneShareActivity;
import com.sylara.finance.share.activity.WeiboShareActivity;
import com.sylara.finance.share.bean.Share;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 按通道类型分发分享
 */
public class ShareUtils {
    public static ShareListener shareListener;
    public static ShareFailedListener shareFailedListener;

    public static void share(Context context, Share share, int type) {
        // A null context, a null share or a rate-limited call only logs and returns.
        if (null == context) {
            AppLog.errorTagged("ShareUtils", "share: context is null");
            return;
        }
        if (null == share) {
            AppLog.errorTagged("ShareUtils", "share: share is null");
            return;
        }
        if (Throttle.isRateLimited()) {
            AppLog.errorTagged("ShareUtils", "share: click too fast");
            return;
        }

        Intent intent = new Intent();
        // NEW_TASK lets startActivity work when the context is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every started activity receives the Share under extra_share; the SMS and copy cases read
        // its fields directly.
        intent.putExtra("extra_share", share);
        switch (type) {
            case 1:
                intent.putExtra("extra_scene", SendMessageToWX.Req.WXSceneSession);
                intent.setClass(context, WXEntryActivity.class);
                context.startActivity(intent);
                break;
            case 2:
                intent.putExtra("extra_scene", SendMessageToWX.Req.WXSceneTimeline);
                intent.setClass(context, WXEntryActivity.class);
                context.startActivity(intent);

                break;
            case 5:
                intent.setClass(context, WeiboShareActivity.class);
                // True only when the context is one of the two lightapp activity classes listed
                // below.
                intent.putExtra("CALLBACK_FINISH", isLightappActivity(context));
                context.startActivity(intent);
                break;
            case 6:
                AppUtils.sendSms(context, share.content);
                break;

            case 1002:
                // The toast appears only when the copy reports success.
                if (AppUtils.copyToClipboard(context, share.linkUrl)) {
                    ToastUtils.show("复制成功");
                }
                break;
            case 3:
                intent.setClass(context, QQShareActivity.class);
                context.startActivity(intent);
                break;
            case 4:
                intent.setClass(context, QzoneShareActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 是否为钱包轻应用页面
    private static boolean isLightappActivity(Context ctx) {
        // Anonymous and local classes have no canonical name, so they count as false.
        if (null == ctx || null == ctx.getClass().getCanonicalName()) {
            return false;
        }
        String clzName = ctx.getClass().getCanonicalName();
        switch (clzName) {
            case "com.baidu.wallet.lightapp.business.LightappBrowseActivity":
            case "com.baidu.wallet.lightapp.base.LightappBaseActivity":
                return true;
            default:
                return false;
        }
    }
}
