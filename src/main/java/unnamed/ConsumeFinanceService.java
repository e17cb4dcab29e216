package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;
import com.baidu.finance.model.crowdfunding2.AppointmentInfoParam;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectInterestQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of the consume finance (crowdfunding 2) screens, sent like the rest of the legacy
 * requests through FinanceRequestManager. Answers of the shared models come parsed; the others
 * come as the JSON the screen reads.
 */
public class ConsumeFinanceService {

    private static ConsumeFinanceService instance;

    public static synchronized ConsumeFinanceService getInstance() {
        if (instance == null) {
            instance = new ConsumeFinanceService();
        }
        return instance;
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private <T> void send(String path, Map<String, String> params, Class<T> modelClass, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        FinanceRequestManager.getInstance().send("app/licai/consume/" + path, params, modelClass, listener,
                errorListener);
    }

    public void getProjectDetail(String projectCode, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        send("project_detail", params("project_code", projectCode), JSONObject.class, listener, errorListener);
    }

    public void queryProductDetail(String projectCode, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        getProjectDetail(projectCode, listener, errorListener);
    }

    public void refreshProjectInfo(String projectCode, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        send("project_info", params("project_code", projectCode), JSONObject.class, listener, errorListener);
    }

    public void getElements(String projectCode, int start, int count, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        send("elements", params("project_code", projectCode, "start", String.valueOf(start), "limit",
                String.valueOf(count)), JSONObject.class, listener, errorListener);
    }

    public void queryElements(String projectCode, int page, int pageSize, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        getElements(projectCode, page * pageSize, pageSize, listener, errorListener);
    }

    public void queryProjectStatus(String projectCode, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        send("project_status", params("project_code", projectCode), JSONObject.class, listener, errorListener);
    }

    public void queryAppointment(String projectCode, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        send("appointment", params("project_code", projectCode), JSONObject.class, listener, errorListener);
    }

    public void submitAppointment(AppointmentInfoParam param, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        send("submit_appointment", param.getParams(), JSONObject.class, listener, errorListener);
    }

    public void queryReserveStatus(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send("reserve_status", params(), JSONObject.class, listener, errorListener);
    }

    public void confirmConsume(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send("confirm_consume", params(), JSONObject.class, listener, errorListener);
    }

    public void checkUserStatus(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send("user_status", params(), JSONObject.class, listener, errorListener);
    }

    public void queryBankCards(String projectCode, Response.Listener<SelfChannelBankCardInfoQuery> listener,
                               Response.ErrorListener errorListener) {
        send("bank_cards", params("project_code", projectCode), SelfChannelBankCardInfoQuery.class, listener,
                errorListener);
    }

    public void createPayOrder(String projectCode, String packageCode, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        send("create_order", params("project_code", projectCode, "package_code", packageCode), JSONObject.class,
                listener, errorListener);
    }

    public void getSignature(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send("signature", params(), JSONObject.class, listener, errorListener);
    }

    public void pay(PayParams payParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        send("pay", payParams.getParams(), JSONObject.class, listener, errorListener);
    }

    public void queryPayStatus(String type, String identification, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        send("pay_status", params("type", type, "identification", identification), JSONObject.class, listener,
                errorListener);
    }

    public void queryRedeemDetail(String transId, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        send("redeem_detail", params("trans_id", transId), JSONObject.class, listener, errorListener);
    }

    public void queryPurchasedProjects(int pageNum, int pageSize,
                                       Response.Listener<PurchasedConsumeFinanceAssetQuery> listener,
                                       Response.ErrorListener errorListener) {
        send("purchased_projects", params("page", String.valueOf(pageNum), "page_size", String.valueOf(pageSize)),
                PurchasedConsumeFinanceAssetQuery.class, listener, errorListener);
    }

    public void queryInterestDetails(String projectCode, int page, int pageSize,
                                     Response.Listener<SpecifiedConsumeFinanceProjectInterestQuery> listener,
                                     Response.ErrorListener errorListener) {
        send("interest_details", params("project_code", projectCode, "page", String.valueOf(page), "page_size",
                String.valueOf(pageSize)), SpecifiedConsumeFinanceProjectInterestQuery.class, listener, errorListener);
    }

    public void queryTransDetails(String projectCode, int page, int pageSize,
                                  Response.Listener<SpecifiedConsumeFinanceProjectTradeQuery> listener,
                                  Response.ErrorListener errorListener) {
        send("trans_details", params("project_code", projectCode, "page", String.valueOf(page), "page_size",
                String.valueOf(pageSize)), SpecifiedConsumeFinanceProjectTradeQuery.class, listener, errorListener);
    }
}
