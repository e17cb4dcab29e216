/*
 * Loads a coupon alert from the API, turns it into a CouponAlert dialog item, and reports failures
 * back to a web page through an EventBus callback. The constructor builds the queryCoupon("2")
 * call. extractModules tags the response's coupon with the callback name and a fixed priority and
 * position, and onLoadError posts a false result to the same callback. load and loadDefault are
 * the entry points. loadDefault passes an empty name, which makes sendCallbackResult do nothing.
 */
package home.cards;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.app.component.web.MessageEvent;
import com.sylara.finance.app.model.AlertResponseBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CouponRequest extends BaseDialogLoader<AlertResponseBean, AlertResponseBean.CouponBean,
        CouponAlert> {

    /**
     * Name of the page callback. It is stored on the extracted coupon so the dialog can report
     * back, and it is used directly when loading fails.
     */
    private String callbackName;

    public CouponRequest(String callbackName) {
        super(ApiFactory.INSTANCE.getBaseApiService().queryCoupon("2"), false);
        this.callbackName = callbackName;
    }

    public static void load(String callbackName, Context context) {
        new CouponRequest(callbackName).load(context);
    }

    public static void loadDefault(Context context) {
        load("", context);
    }

    /**
     * Does nothing for an empty name. Otherwise posts a MessageEvent of kind 12 carrying
     * {"result": closed}, marked as posted natively (4096) so that the web screen's page gets it.
     */
    public static void sendCallbackResult(String callbackName, boolean closed) {
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }
        JavaObject javaObject = new JavaObject();
        javaObject.callbackName = callbackName;
        javaObject.args = new HashMap<String, Object>();
        javaObject.args.put("result", closed);
        Bundle bundle = new Bundle();
        bundle.putInt(MessageEvent.MESSAGE_TYPE, MessageEvent.SELF_TYPE);
        MessageEvent event = new MessageEvent(12, javaObject, bundle);
        EventBus.getDefault().post(event);
    }

    @Override
    public AlertResponseBean.CouponBean[] extractModules(@NonNull AlertResponseBean bean) {
        // Always returns a one-element array, and that element is null when the response carries
        // no coupon. The callback name, priority and position are set only when the coupon exists.
        AlertResponseBean.CouponBean alertResponse = bean.getAlertResponse();
        if (alertResponse != null) {
            alertResponse.setToH5CallbackFunction(callbackName);
            alertResponse.setShowPriority(1);
            alertResponse.setShowPosition(1073741824);
        }
        return new AlertResponseBean.CouponBean[]{alertResponse};
    }

    @Override
    public void onLoadError(Throwable error) {
        sendCallbackResult(callbackName, false);
    }

    @Override
    public CouponAlert createItem(AlertResponseBean.CouponBean module) {
        return new CouponAlert();
    }

    @Override
    public void onItemReady(CouponAlert item) {
    }

}
