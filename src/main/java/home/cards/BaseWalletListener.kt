/*
 * Supplies default IWalletListener behaviour for the wallet SDK: no extra method names, no
 * location lookup, no page handling, and an empty lightappInvoke. Login is routed to the app's
 * LoginManager. LoginListenerAdapter reports the outcome back to the SDK listener with a fixed
 * code and message, whatever details the app side gives.
 */
package home.cards

import android.content.Context
import com.baidu.wallet.api.ILightappInvokerCallback
import com.baidu.wallet.api.ILocationCallback
import com.baidu.wallet.api.ILoginBackListener
import com.baidu.wallet.api.IWalletListener
import com.sylara.finance.app.FNApplication
import com.sylara.finance.app.component.login.LoginManager
import java.util.HashSet

abstract class BaseWalletListener : IWalletListener {
    override fun getMethodList() = HashSet<String>()
    override fun getCurrentLocation(locationCallback: ILocationCallback) = false

    override fun lightappInvoke(context: Context, method: String, callback: ILightappInvokerCallback) {
    }

    override fun startPage(url: String) = false

    /**
     * A null listener still starts login; the adapter then just skips both callbacks.
     */
    override fun login(listener: ILoginBackListener?) {
        LoginManager.login(FNApplication.app, LoginListenerAdapter(listener))
    }


    class LoginListenerAdapter(private val listener: ILoginBackListener?) : LoginManager.LoginCallback {
        override fun onSuccess() {
            // 登录成功
            listener?.onSuccess(0, "succ")
        }

        override fun onFail(errorNo: Int, errorMsg: String) {
            // The app-side errorNo and errorMsg are dropped, so the SDK listener always sees -1
            // and "fail".
            listener?.onFail(-1, "fail")
        }
    }
}
