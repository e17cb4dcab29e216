package unnamed;

import android.content.Context;

import com.sylara.finance.share.bean.Share;

import home.cards.ShareDialog;

/**
 * Shares a legacy page (home page, product) as a web page through the app's share dialog.
 */
public class ShareHelper {

    public static void share(Context context, String title, String content, String linkUrl, String imageUrl) {
        Share share = new Share.Builder()
                .setType(Share.SHARE_TYPE_WEBPAGE)
                .setTitle(title)
                .setContent(content)
                .setLinkUrl(linkUrl)
                .setImageUrl(imageUrl)
                .build();
        new ShareDialog(context).setShare(share).setChannels(com.baidu.finance.common.webview.ShareHelper.CHANNELS).show();
    }
}
