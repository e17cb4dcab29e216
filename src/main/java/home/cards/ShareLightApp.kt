/*
 * Connects the wallet SDK's share request to the app's share dialog. WalletInitializer.init
 * creates one ShareLightApp and registers that same instance with both BaiduWallet and
 * LightAppWrapper, so it has to run before the SDK can ask for a share. callShare reads the share
 * fields from the SDK's map, builds a Share from the title, content and link, and shows
 * ShareDialog with a fixed channel list.
 */
package home.cards

import android.app.Activity
import android.content.Context
import com.baidu.wallet.api.BaiduWallet
import com.baidu.wallet.api.ILightappInvokerCallback
import com.baidu.wallet.lightapp.base.LightAppWrapper
import com.sylara.finance.share.bean.Share

class ShareLightApp :BaseWalletListener() {

    companion object WalletInitializer{
        fun init(context: Context) {
            val listener = ShareLightApp()
            BaiduWallet.getInstance().initWallet(listener, context, "YOUR_WALLET_APP_ID")
            LightAppWrapper.getInstance().initLightApp(listener)
        }
    }


    override fun callShare(activity: Activity, map: MutableMap<String, String>, iLightappInvokerCallback: ILightappInvokerCallback): Boolean {
        try {
            // A missing key yields null, which is passed on to the Share builder unchanged.
            val title = map.get("key_share_title")
            val content = map.get("key_share_content")
            val url = map.get("key_share_link")
            val imgUrl = map.get("key_share_icon")
            val shareType = map.get("key_share_mediatype")
            ShareDialog(activity)
                    .setShare(buildShare(title, content, url))
                    .setChannels(getShareChannels())
                    .show()
        } catch (e : Exception) {
            return false
        }
        // This returns false only when building or showing the dialog threw.
        return true
    }

    private fun buildShare(title: String?, content: String?, linkUrl: String?): Share {
        return Share.Builder()
                .setType(0)
                .setTitle(title)
                .setContent(content)
                .setLinkUrl(linkUrl)
                .build()
    }

    private fun getShareChannels(): IntArray {
        // The same three channels are offered for every share.
        return intArrayOf(1, 2, 5)
    }
}
