/*
 * Builds every consumer-finance request from a path name and a parameter map, then passes them
 * with the model class and callbacks to FinanceRequestManager under the "app/licai/consume/"
 * prefix. The class is a lazily created singleton with no instance fields, so the calls share no
 * state here. Paged methods take either a start offset and a count, or a zero-based page and a
 * size that is turned into an offset as page * pageSize. Several methods only forward to another
 * one with a fixed or null argument.
 */
package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.model.CrowdFinancingYieldlInfo;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.model.crowdfunding2.AppointmentInfoParam;
import com.baidu.finance.model.crowdfunding2.CrowdFundingRedeemDetail;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.crowdfunding2.PayOrderResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of the consumer-finance crowdfunding (v2) pages: projects and their exclusive
 * goods, appointments, paying into a project, and the user's records. They go through the legacy
 * request layer to the app's main domain; pages are counted from 0.
 */
public class ConsumeFinanceService {

    /**
     * The single instance, created by the first getInstance call and kept in this static field
     * afterwards.
     */
    private static ConsumeFinanceService instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and each
     * create an instance.
     */
    public static synchronized ConsumeFinanceService getInstance() {
        if (instance == null) {
            instance = new ConsumeFinanceService();
        }
        return instance;
    }

    /**
     * Every path is the fixed prefix plus the given name; for example, "pay_status" becomes
     * "app/licai/consume/pay_status". Sending the request and parsing it into modelClass are left
     * to FinanceRequestManager.
     */
    private static <T> void send(String path, Map<String, String> params, Class<T> modelClass,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
        FinanceRequestManager.getInstance().send("app/licai/consume/" + path, params, modelClass, listener,
                errorListener);
    }

    /**
     * Reads the arguments as key-value pairs. A pair whose value is null is left out, so an
     * optional argument such as a missing project code sends no key at all. With no arguments the
     * map is empty.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        // The i + 1 bound skips a trailing key that has no value. For example, ("a", "1", "b",
        // null) stores only a=1.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    /**
     * The offsets are sent as strings. A null project code drops project_code and keeps start and
     * limit.
     */
    private static Map<String, String> page(String projectCode, int start, int limit) {
        return params("project_code", projectCode, "start", String.valueOf(start), "limit", String.valueOf(limit));
    }

    // 项目

    public void getProjectDetail(String projectCode, Response.Listener<CrowdFinancingDetailInfo> listener,
                                 Response.ErrorListener errorListener) {
        send("project_detail", params("project_code", projectCode), CrowdFinancingDetailInfo.class, listener,
                errorListener);
    }

    /**
     * Sends the same request as getProjectDetail under another name.
     */
    public void queryProductDetail(String projectCode, Response.Listener<CrowdFinancingDetailInfo> listener,
                                   Response.ErrorListener errorListener) {
        getProjectDetail(projectCode, listener, errorListener);
    }

    public void getElements(String projectCode, int start, int count,
                            Response.Listener<CrowdFinancingYieldlInfo> listener, Response.ErrorListener errorListener) {
        // Here start is already an offset, not a page number, and it is passed on unchanged as
        // "start".
        send("elements", page(projectCode, start, count), CrowdFinancingYieldlInfo.class, listener, errorListener);
    }

    public void queryElements(String projectCode, int page, int pageSize,
                              Response.Listener<CrowdFinancingYieldlInfo> listener, Response.ErrorListener errorListener) {
        // Turns a zero-based page into an offset; for example, page 2 with size 10 asks for start
        // 20, limit 10.
        getElements(projectCode, page * pageSize, pageSize, listener, errorListener);
    }

    /**
     * The signed-in user's status in a project: button_status "1" while they may support it or
     * book it.
     */
    public void queryProjectStatus(String projectCode, Response.Listener<PayOrderResponse> listener,
                                   Response.ErrorListener errorListener) {
        send("project_status", params("project_code", projectCode), PayOrderResponse.class, listener,
                errorListener);
    }

    // 预约

    public void submitAppointment(AppointmentInfoParam param, Response.Listener<CommonResponseModel> listener,
                                  Response.ErrorListener errorListener) {
        // The parameter object supplies the whole map, so its keys and its null handling come from
        // AppointmentInfoParam, not from params().
        send("appoint", param.getParams(), CommonResponseModel.class, listener, errorListener);
    }

    /**
     * button_status "0" once the user has booked the project (without one: their last booking).
     */
    public void queryAppointment(String projectCode, Response.Listener<PayOrderResponse> listener,
                                 Response.ErrorListener errorListener) {
        send("appointment_status", params("project_code", projectCode), PayOrderResponse.class, listener,
                errorListener);
    }

    public void queryReserveStatus(Response.Listener<PayOrderResponse> listener, Response.ErrorListener errorListener) {
        // params() drops the null code, so this request goes out with an empty map.
        queryAppointment(null, listener, errorListener);
    }

    public void confirmConsume(Response.Listener<CommonResponseModel> listener, Response.ErrorListener errorListener) {
        // Sends an empty map; the request names no project and no order.
        send("confirm", params(), CommonResponseModel.class, listener, errorListener);
    }

    // 支付

    public void checkUserStatus(Response.Listener<SelfChannelBankCardInfoQuery> listener,
                                Response.ErrorListener errorListener) {
        // The same bank-card request, with no project_code key because the null is dropped.
        queryBankCards(null, listener, errorListener);
    }

    public void queryBankCards(String projectCode, Response.Listener<SelfChannelBankCardInfoQuery> listener,
                               Response.ErrorListener errorListener) {
        send("bank_cards", params("project_code", projectCode), SelfChannelBankCardInfoQuery.class, listener,
                errorListener);
    }

    public void refreshProjectInfo(String projectCode, Response.Listener<PayOrderResponse> listener,
                                   Response.ErrorListener errorListener) {
        send("pay_info", params("project_code", projectCode), PayOrderResponse.class, listener, errorListener);
    }

    public void createPayOrder(String projectCode, String packageCode, Response.Listener<PayOrderResponse> listener,
                               Response.ErrorListener errorListener) {
        // A null package code is left out, while project_code is still sent.
        send("create_order", params("project_code", projectCode, "package_code", packageCode), PayOrderResponse.class,
                listener, errorListener);
    }

    /**
     * The session key a payment is sent with, under "session_key".
     */
    public void getSignature(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Sent with an empty map, and the answer is read as a plain JSONObject rather than as a
        // model class.
        send("session_key", params(), JSONObject.class, listener, errorListener);
    }

    public void pay(PayParams payParams, Response.Listener<PayOrderResponse> listener,
                    Response.ErrorListener errorListener) {
        // As with submitAppointment, the map comes entirely from the caller's PayParams.
        send("pay", payParams.getParams(), PayOrderResponse.class, listener, errorListener);
    }

    /**
     * button_status "1" while the payment is processed.
     */
    public void queryPayStatus(String type, String orderId, Response.Listener<PayOrderResponse> listener,
                               Response.ErrorListener errorListener) {
        // type and order_id are sent as given; whichever of them is null is left out.
        send("pay_status", params("type", type, "order_id", orderId), PayOrderResponse.class, listener,
                errorListener);
    }

    public void sendSmsCode(String cardNo, String phoneNo, String bankCode, Response.Listener<CommonResponseModel> listener,
                            Response.ErrorListener errorListener) {
        // The card number goes under account_no and the phone number under mobile; a null bank
        // code drops bank_code.
        send("send_sms", params("account_no", cardNo, "mobile", phoneNo, "bank_code", bankCode),
                CommonResponseModel.class, listener, errorListener);
    }

    // 记录

    public void queryPurchasedProjects(int page, int pageSize, Response.Listener<PurchasedConsumeFinanceAssetQuery> listener,
                                       Response.ErrorListener errorListener) {
        // Covers purchases across all projects: the null project code leaves only start and limit.
        // For example, page 0 with size 10 gives start 0, limit 10.
        send("purchased_projects", page(null, page * pageSize, pageSize), PurchasedConsumeFinanceAssetQuery.class,
                listener, errorListener);
    }

    public void queryTransDetails(String projectCode, int page, int pageSize,
                                  Response.Listener<SpecifiedConsumeFinanceProjectTradeQuery> listener,
                                  Response.ErrorListener errorListener) {
        // Uses the same page-to-offset paging as the other record queries, here for one project's
        // trades.
        send("trans_details", page(projectCode, page * pageSize, pageSize), SpecifiedConsumeFinanceProjectTradeQuery.class,
                listener, errorListener);
    }

    public void queryInterestDetails(String projectCode, int page, int pageSize,
                                     Response.Listener<SpecifiedConsumeFinanceProjectInterestQuery> listener,
                                     Response.ErrorListener errorListener) {
        // The interest records of one project, paged in the same way as its trade records.
        send("interest_details", page(projectCode, page * pageSize, pageSize),
                SpecifiedConsumeFinanceProjectInterestQuery.class, listener, errorListener);
    }

    public void queryRedeemDetail(String transIdExt, Response.Listener<CrowdFundingRedeemDetail> listener,
                                  Response.ErrorListener errorListener) {
        // Looks up a redemption by its external transaction id, not by project.
        send("redeem_detail", params("trans_id_ext", transIdExt), CrowdFundingRedeemDetail.class, listener,
                errorListener);
    }
}
