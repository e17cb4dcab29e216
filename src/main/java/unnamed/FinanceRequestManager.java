/*
 * Every request runs through one Volley queue, which getInstance creates once. Each public call
 * packs its arguments into a string map with params, page or crowdPage, then passes that map, a
 * path and a model class to send. send wraps them in an anonymous POST request whose body is read
 * from the map, and whose reply is parsed either as a raw JSONObject or through the shared Gson
 * before it reaches the caller's listener. Many methods only forward to another one, and several
 * paths are reached by two methods that differ in parameters or in the model returned. The two
 * crowd list requests go through requestCrowdList, which checks ret and answers through the
 * callback interfaces instead of Volley listeners.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.Volley;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.AccountInfoQuery;
import com.baidu.finance.model.AddDeliveryAddress;
import com.baidu.finance.model.AddDeliveryAddressParam;
import com.baidu.finance.model.AllCfProduct;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.model.AuthQueryResult;
import com.baidu.finance.model.BankCardInfoQuery;
import com.baidu.finance.model.BankCardQueryBizType;
import com.baidu.finance.model.BankChannelAvailaleQuery;
import com.baidu.finance.model.BondCard;
import com.baidu.finance.model.BondCardById;
import com.baidu.finance.model.BondCardParams;
import com.baidu.finance.model.BondCardResult;
import com.baidu.finance.model.CandidateBanksQueryResult;
import com.baidu.finance.model.CertifCardAuthParam;
import com.baidu.finance.model.CertifCardAuthResult;
import com.baidu.finance.model.CertificationStatusInBfb;
import com.baidu.finance.model.CfPackageOrderUpdateParam;
import com.baidu.finance.model.CfPackageOrderUpdateResult;
import com.baidu.finance.model.CfProductPayParam;
import com.baidu.finance.model.CfProductPayResult;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.CrowdRedEnvelopeRecord;
import com.baidu.finance.model.CrowdTransRecord;
import com.baidu.finance.model.CrowdfundingDetail;
import com.baidu.finance.model.DeleteDeliveryAddressParam;
import com.baidu.finance.model.GetCfOrderParam;
import com.baidu.finance.model.GetCfOrderResult;
import com.baidu.finance.model.GetSmsResult;
import com.baidu.finance.model.GuangDaOpenAccountParams;
import com.baidu.finance.model.HotItem;
import com.baidu.finance.model.IncomeDetail;
import com.baidu.finance.model.InsurancePolicyInfo;
import com.baidu.finance.model.InsuranceProductOrderQueryResult;
import com.baidu.finance.model.InsuranceProductPayParams;
import com.baidu.finance.model.InsuranceProductPayResult;
import com.baidu.finance.model.MyBankCardsQueryResult;
import com.baidu.finance.model.NewUserRealNameCertificationInfo;
import com.baidu.finance.model.PayParams;
import com.baidu.finance.model.ProductAssetQuery;
import com.baidu.finance.model.ProductDailyInterset;
import com.baidu.finance.model.ProductDetail;
import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.model.PurchaseCommit;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.model.PurchasedProductInfoQuery;
import com.baidu.finance.model.QueryCfProductPayResult;
import com.baidu.finance.model.SelfChannelBankCardInfo;
import com.baidu.finance.model.SetContactParam;
import com.baidu.finance.model.SetDefaultDeliveryAddressParam;
import com.baidu.finance.model.SetNewUserRealNameCertification;
import com.baidu.finance.model.SetWithdrawType;
import com.baidu.finance.model.SetWithdrawTypeParams;
import com.baidu.finance.model.SmsAuthParams;
import com.baidu.finance.model.SpecifiedCrowdProjectInterestDetail;
import com.baidu.finance.model.SpecifiedCrowdProjectTradeDetail;
import com.baidu.finance.model.SpecifiedProjectRedEvenlopeDetail;
import com.baidu.finance.model.TransDetail;
import com.baidu.finance.model.TransStateQuery;
import com.baidu.finance.model.UpdateDeliveryAddressParam;
import com.baidu.finance.model.UpdateRiskLevelParam;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.model.UserDailyInterset;
import com.baidu.finance.model.Withdraw;
import com.baidu.finance.model.WithdrawParams;
import com.baidu.finance.model.personal.UpdateAccountParam;
import com.sylara.finance.app.BaseApplication;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.http.HttpClientFactory;
import com.baidu.finance.model.BankInfo;
import com.baidu.finance.model.fund.FundRanking;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The legacy request layer. Each method posts one form request to the app's main domain
 * (DomainConfig.baseUrl) and hands the answer, parsed into the model its caller reads, to the
 * success listener; a network, HTTP or parse error goes to the error listener. Volley runs the
 * requests over the app's own OkHttp client, so they carry the same cookies and common parameters
 * as the current app's.
 */
public class FinanceRequestManager {

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static FinanceRequestManager instance;

    /**
     * Shared by every request. It runs over OkHttpStack instead of Volley's default stack.
     */
    private final RequestQueue queue;

    /**
     * One Gson serves every parse. This works because Gson instances can be used from several
     * threads, and parseNetworkResponse runs on Volley's network threads.
     */
    private final Gson gson = new Gson();

    /**
     * Receives the project name and the parsed interest rows of one page. The rows can be null
     * when the answer had no list.
     */
    public interface OnCrowdInterestListDetailsLoadSuccessCallBack {
        void onSuccess(String projectName, List<CrowdInterestDetailItem> infos);
    }

    /**
     * Receives either the server's ret_msg or the fixed network message from requestCrowdList.
     */
    public interface OnCrowdInterestListDetailsLoadFailedCallBack {
        void onFail(String statusMessage);
    }

    /**
     * The same contract as the interest callback, for transaction rows.
     */
    public interface OnCrowdTransactionListDetailsLoadSuccessCallBack {
        void onSuccess(String projectName, List<CrowdTransactionDetailItem> infos);
    }

    public interface OnCrowdTransactionListDetailsLoadFailedCallBack {
        void onFail(String statusMessage);
    }

    private FinanceRequestManager() {
        // Volley.newRequestQueue also starts the queue, so each request runs as soon as send adds
        // it.
        queue = Volley.newRequestQueue(BaseApplication.app, new OkHttpStack(HttpClientFactory.INSTANCE.createClient()));
    }

    /**
     * synchronized, so two threads that call it first cannot build two queues.
     */
    public static synchronized FinanceRequestManager getInstance() {
        if (instance == null) {
            instance = new FinanceRequestManager();
        }
        return instance;
    }

    // 理财产品

    public void getProducts(int page, int pageNumber, Response.Listener<AllProduct> listener,
                            Response.ErrorListener errorListener) {
        // page and pageNumber are sent as the start and limit fields through page().
        send("app/licai/product/list", page(page, pageNumber), AllProduct.class, listener, errorListener);
    }

    public void getLicaiProducts(int start, int limit, Response.Listener<AllProduct> listener,
                                 Response.ErrorListener errorListener) {
        // Uses the same paging fields as getProducts on another path.
        send("app/licai/product/licai_list", page(start, limit), AllProduct.class, listener, errorListener);
    }

    public void getCrowdProducts(int start, int limit, Response.Listener<AllCfProduct> listener,
                                 Response.ErrorListener errorListener) {
        // Paged like getLicaiProducts, but the answer is parsed as AllCfProduct.
        send("app/licai/crowd/product_list", page(start, limit), AllCfProduct.class, listener, errorListener);
    }

    public void getCrowdList(String start, String limit, Response.Listener<AllCfProduct> listener,
                             Response.ErrorListener errorListener) {
        // start and limit arrive as strings. A null one is left out of the form instead of being
        // sent.
        send("app/licai/crowd/project_list", params("start", start, "limit", limit), AllCfProduct.class,
                listener, errorListener);
    }

    public void requestProductDetail(String itemId, Response.Listener<ProductDetail> listener,
                                     Response.ErrorListener errorListener) {
        // A null itemId leaves item_id out of the form entirely.
        send("app/licai/product/detail", params("item_id", itemId), ProductDetail.class, listener, errorListener);
    }

    public void requestRateList(int start, int limit, Response.Listener<ProductRateQuery> listener,
                                Response.ErrorListener errorListener) {
        send("app/licai/product/rate_list", page(start, limit), ProductRateQuery.class, listener, errorListener);
    }

    public void queryRateInfo(int start, int limit, Response.Listener<ProductRateQuery> listener,
                              Response.ErrorListener errorListener) {
        // Forwards to requestRateList and sends the same request.
        requestRateList(start, limit, listener, errorListener);
    }

    public void requestRates(String itemId, int start, int limit, Response.Listener<ProductHistoryRate> listener,
                             Response.ErrorListener errorListener) {
        // Starts from the paging map and adds item_id. A null itemId is put into the map, but
        // getParams drops it.
        Map<String, String> params = page(start, limit);
        params.put("item_id", itemId);
        send("app/licai/product/history_rate", params, ProductHistoryRate.class, listener, errorListener);
    }

    public void requestHistoryRates(String itemId, int start, int limit,
                                    Response.Listener<ProductHistoryRate> listener,
                                    Response.ErrorListener errorListener) {
        // Forwards to requestRates and sends the same request.
        requestRates(itemId, start, limit, listener, errorListener);
    }

    public void requestHistoryRate(String itemId, String beginDate, String endDate,
                                   Response.Listener<ProductHistoryRate> listener,
                                   Response.ErrorListener errorListener) {
        // Same path as requestRates, but filtered by begin and end dates instead of paged. A null
        // date is left out.
        send("app/licai/product/history_rate", params("item_id", itemId, "begin_date", beginDate,
                "end_date", endDate), ProductHistoryRate.class, listener, errorListener);
    }

    public void requestHotItem(Response.Listener<HotItem> listener, Response.ErrorListener errorListener) {
        // params() with no arguments gives an empty map, so the request is posted with an empty
        // body.
        send("app/licai/product/hot_item", params(), HotItem.class, listener, errorListener);
    }

    public void requestInsuranceCheck(String itemId, Response.Listener<InsuranceProductOrderQueryResult> listener,
                                      Response.ErrorListener errorListener) {
        // Parsed into the same model as queryInsuranceStatus, which uses the order_status path.
        send("app/licai/insurance/check", params("item_id", itemId), InsuranceProductOrderQueryResult.class,
                listener, errorListener);
    }

    // 资产与收益

    public void requestUserAsset(Response.Listener<UserAssetQuery> listener, Response.ErrorListener errorListener) {
        // The user's asset summary, asked for without parameters.
        send("app/licai/asset/query", params(), UserAssetQuery.class, listener, errorListener);
    }

    public void refreshUserAsset(Response.Listener<UserAssetQuery> listener, Response.ErrorListener errorListener) {
        // Forwards to requestUserAsset.
        requestUserAsset(listener, errorListener);
    }

    public void queryAsset(Response.Listener<UserAssetQuery> listener, Response.ErrorListener errorListener) {
        // Forwards to requestUserAsset as well. All three methods send the identical request.
        requestUserAsset(listener, errorListener);
    }

    public void queryDailyInterest(String start, String limit, Response.Listener<UserDailyInterset> listener,
                                   Response.ErrorListener errorListener) {
        // start and limit are sent as the given strings here, unlike the int paging of page().
        send("app/licai/asset/daily_interest", params("start", start, "limit", limit), UserDailyInterset.class,
                listener, errorListener);
    }

    public void requestDailyInterest(String itemId, String start, String limit,
                                     Response.Listener<ProductDailyInterset> listener,
                                     Response.ErrorListener errorListener) {
        // Daily interest of one product, with item_id added to string paging.
        send("app/licai/asset/product_daily_interest", params("item_id", itemId, "start", start,
                "limit", limit), ProductDailyInterset.class, listener, errorListener);
    }

    public void requestInterestDetail(String itemId, Response.Listener<IncomeDetail> listener,
                                      Response.ErrorListener errorListener) {
        // Income detail of one product, keyed by item_id.
        send("app/licai/asset/income_detail", params("item_id", itemId), IncomeDetail.class, listener,
                errorListener);
    }

    public void queryAssetDetail(String assetCode, Response.Listener<ProductAssetQuery> listener,
                                 Response.ErrorListener errorListener) {
        // Keyed by asset_code, not by item_id.
        send("app/licai/asset/detail", params("asset_code", assetCode), ProductAssetQuery.class, listener,
                errorListener);
    }

    /**
     * One page of the old fund ranking: funds of one kind, ranked by their rate over one yield
     * range (the parameters of gpt.FundRankingQuery).
     */
    public void queryFundRanking(Map<String, String> params, Response.Listener<FundRanking> listener,
                                 Response.ErrorListener errorListener) {
        // The caller's map is passed on as it is, without a copy. getParams reads it only when
        // Volley builds the body, so the map must not change until the request has been sent.
        send("app/licai/fund/getFundRankList", params, FundRanking.class, listener, errorListener);
    }

    public void setWithdrawType(SetWithdrawTypeParams params, Response.Listener<SetWithdrawType> listener,
                                Response.ErrorListener errorListener) {
        // The form fields come from params.getParams(). params must not be null.
        send("app/licai/asset/set_withdraw_type", params.getParams(), SetWithdrawType.class, listener,
                errorListener);
    }

    public void requestInterestDetails(String itemId, String endTime, int start, int count,
                                       Response.Listener<TransDetail> listener,
                                       Response.ErrorListener errorListener) {
        // Paging from page() plus item_id and end_time. For example, start 20 and count 10 send
        // start=20 and limit=10.
        Map<String, String> params = page(start, count);
        params.put("item_id", itemId);
        params.put("end_time", endTime);
        send("app/licai/asset/interest_details", params, TransDetail.class, listener, errorListener);
    }

    public void requestTransactionDetails(String itemId, String endTime, int start, int count,
                                          Response.Listener<TransDetail> listener,
                                          Response.ErrorListener errorListener) {
        Map<String, String> params = page(start, count);
        params.put("item_id", itemId);
        params.put("end_time", endTime);
        // Same fields as requestInterestDetails, on the transaction path, parsed into the same
        // TransDetail model.
        send("app/licai/asset/trans_details", params, TransDetail.class, listener, errorListener);
    }

    public void requestInsurancePolicy(String itemId, Response.Listener<InsurancePolicyInfo> listener,
                                       Response.ErrorListener errorListener) {
        // The insurance policy of one product, keyed by item_id.
        send("app/licai/insurance/policy", params("item_id", itemId), InsurancePolicyInfo.class, listener,
                errorListener);
    }

    // 账户、实名与银行卡

    public void requestAccountInfo(Response.Listener<AccountInfo> listener, Response.ErrorListener errorListener) {
        // The basic account query. queryAuthInfo and getAuthBankCardInfo send this same request.
        send("app/licai/account/info", params(), AccountInfo.class, listener, errorListener);
    }

    public void queryAuthInfo(Response.Listener<AccountInfo> listener, Response.ErrorListener errorListener) {
        // Forwards to requestAccountInfo.
        requestAccountInfo(listener, errorListener);
    }

    public void queryAccountInfo(Response.Listener<AccountInfoQuery> listener, Response.ErrorListener errorListener) {
        // The contact details, parsed as AccountInfoQuery instead of AccountInfo.
        send("app/licai/account/contact_info", params(), AccountInfoQuery.class, listener, errorListener);
    }

    public void updateAccountInfo(UpdateAccountParam param, Response.Listener<CommonResponseModel> listener,
                                  Response.ErrorListener errorListener) {
        // The form comes from the param object, and the answer carries only the common response
        // fields.
        send("app/licai/account/update_contact_info", param.getParams(), CommonResponseModel.class, listener,
                errorListener);
    }

    public void updateRiskLevel(UpdateRiskLevelParam param, Response.Listener<CommonResponseModel> listener,
                                Response.ErrorListener errorListener) {
        // Same pattern as updateAccountInfo, on the risk-level path.
        send("app/licai/account/update_risk_level", param.getParams(), CommonResponseModel.class, listener,
                errorListener);
    }

    public void queryCertificationStatus(Response.Listener<CertificationStatusInBfb> listener,
                                         Response.ErrorListener errorListener) {
        // The authentication status, asked for without parameters.
        send("app/licai/auth/status", params(), CertificationStatusInBfb.class, listener, errorListener);
    }

    public void submitCertification(NewUserRealNameCertificationInfo info,
                                    Response.Listener<SetNewUserRealNameCertification> listener,
                                    Response.ErrorListener errorListener) {
        // The form comes from getNewUserRealNameCertificationInfo().
        send("app/licai/auth/submit", info.getNewUserRealNameCertificationInfo(),
                SetNewUserRealNameCertification.class, listener, errorListener);
    }

    public void certifCardAuth(CertifCardAuthParam param, Response.Listener<CertifCardAuthResult> listener,
                               Response.ErrorListener errorListener) {
        // The form comes from the param object, and the answer is a CertifCardAuthResult.
        send("app/licai/auth/certif_card", param.getParams(), CertifCardAuthResult.class, listener, errorListener);
    }

    public void queryAuthResult(String applicationNo, Response.Listener<AuthQueryResult> listener,
                                Response.ErrorListener errorListener) {
        // Looks up one authentication result by application_no.
        send("app/licai/auth/result", params("application_no", applicationNo), AuthQueryResult.class, listener,
                errorListener);
    }

    public void requestSmsAuth(SmsAuthParams params, Response.Listener<GetSmsResult> listener,
                               Response.ErrorListener errorListener) {
        // The form map comes from getSmsAuthParamsString().
        send("app/licai/bankcard/sms_auth", params.getSmsAuthParamsString(), GetSmsResult.class, listener,
                errorListener);
    }

    public void bondCard(BondCardParams params, Response.Listener<BondCardResult> listener,
                         Response.ErrorListener errorListener) {
        // Binds a card with the fields of BondCardParams and returns a BondCardResult.
        send("app/licai/bankcard/bond_card", params.getParams(), BondCardResult.class, listener, errorListener);
    }

    public void getBankCardInfo(Response.Listener<SelfChannelBankCardInfo> listener,
                                Response.ErrorListener errorListener) {
        // The card of the user's own channel, asked for without parameters.
        send("app/licai/bankcard/self_channel_card", params(), SelfChannelBankCardInfo.class, listener,
                errorListener);
    }

    public void getAuthBankCardInfo(Response.Listener<AccountInfo> listener, Response.ErrorListener errorListener) {
        // Forwards to requestAccountInfo and parses the same AccountInfo.
        requestAccountInfo(listener, errorListener);
    }

    public void queryCandidateBanks(String spId, Response.Listener<CandidateBanksQueryResult> listener,
                                    Response.ErrorListener errorListener) {
        // Candidate banks for one sp_id.
        send("app/licai/bankcard/candidate_banks", params("sp_id", spId), CandidateBanksQueryResult.class,
                listener, errorListener);
    }

    public void queryMyBankCards(Response.Listener<MyBankCardsQueryResult> listener,
                                 Response.ErrorListener errorListener) {
        // All of the user's cards, asked for without parameters.
        send("app/licai/bankcard/my_cards", params(), MyBankCardsQueryResult.class, listener, errorListener);
    }

    public void queryBankCardProducts(String bankCode, String cardNo,
                                      Response.Listener<PurchasedProductInfoQuery> listener,
                                      Response.ErrorListener errorListener) {
        // cardNo is sent under the key account_no.
        send("app/licai/bankcard/purchased_products", params("bank_code", bankCode, "account_no", cardNo),
                PurchasedProductInfoQuery.class, listener, errorListener);
    }

    public void queryChannelProducts(String bankCode, String cardNo, String spId,
                                     Response.Listener<BankCardQueryBizType> listener,
                                     Response.ErrorListener errorListener) {
        // Same card fields as queryBankCardProducts plus sp_id, parsed as BankCardQueryBizType.
        send("app/licai/bankcard/channel_products", params("bank_code", bankCode, "account_no", cardNo,
                "sp_id", spId), BankCardQueryBizType.class, listener, errorListener);
    }

    public void queryBankInfo(String itemId, Response.Listener<BankInfo> listener,
                              Response.ErrorListener errorListener) {
        // This overload takes an item and reads trade/bank_info into BankInfo. The overload
        // without arguments reads trade/bond_cards into BondCard.
        send("app/licai/trade/bank_info", params("item_id", itemId), BankInfo.class, listener, errorListener);
    }

    /**
     * The user's bound cards, for a withdrawal.
     */
    public void queryBankInfo(Response.Listener<BondCard> listener, Response.ErrorListener errorListener) {
        // Parsed as BondCard, not as BondCardById like the other trade card queries.
        send("app/licai/trade/bond_cards", params(), BondCard.class, listener, errorListener);
    }

    public void queryBondCard(String itemId, Response.Listener<BondCardById> listener,
                              Response.ErrorListener errorListener) {
        // Sends trade/bond_card with only item_id. queryBankCards adds type on the same path.
        send("app/licai/trade/bond_card", params("item_id", itemId), BondCardById.class, listener, errorListener);
    }

    public void queryBankList(Response.Listener<BondCardById> listener, Response.ErrorListener errorListener) {
        // The bank list is parsed into BondCardById, like the two bond_card queries.
        send("app/licai/trade/bank_list", params(), BondCardById.class, listener, errorListener);
    }

    public void queryBankCards(String itemId, String type, Response.Listener<BondCardById> listener,
                               Response.ErrorListener errorListener) {
        // A null type is dropped from the form, which makes this the same request as
        // queryBondCard.
        send("app/licai/trade/bond_card", params("item_id", itemId, "type", type), BondCardById.class, listener,
                errorListener);
    }

    public void queryCardLimit(String accountNo, String bankCode, Response.Listener<BankChannelAvailaleQuery> listener,
                               Response.ErrorListener errorListener) {
        // The limits of one card, by account_no and bank_code.
        send("app/licai/trade/card_limit", params("account_no", accountNo, "bank_code", bankCode),
                BankChannelAvailaleQuery.class, listener, errorListener);
    }

    // 交易

    public void purchase(PayParams params, Response.Listener<PurchaseCommit> listener,
                         Response.ErrorListener errorListener) {
        // A purchase with the fields of PayParams. The answer is a PurchaseCommit.
        send("app/licai/trade/purchase", params.getParams(), PurchaseCommit.class, listener, errorListener);
    }

    public void queryTransState(String transId, String paySeq, Response.Listener<TransStateQuery> listener,
                                Response.ErrorListener errorListener) {
        // Both trans_id and pay_seq are sent. A null paySeq is left out.
        send("app/licai/trade/trans_state", params("trans_id", transId, "pay_seq", paySeq), TransStateQuery.class,
                listener, errorListener);
    }

    public void queryTransState(int transId, String paySeq, Response.Listener<TransStateQuery> listener,
                                Response.ErrorListener errorListener) {
        // The int id is sent as its decimal text: 1024 becomes "1024".
        queryTransState(String.valueOf(transId), paySeq, listener, errorListener);
    }

    public void withdraw(WithdrawParams params, Response.Listener<Withdraw> listener,
                         Response.ErrorListener errorListener) {
        // A withdrawal with the fields of WithdrawParams.
        send("app/licai/trade/withdraw", params.getParams(), Withdraw.class, listener, errorListener);
    }

    public void queryInsuranceStatus(String itemId, Response.Listener<InsuranceProductOrderQueryResult> listener,
                                     Response.ErrorListener errorListener) {
        // Parsed into the same model as requestInsuranceCheck, which uses the check path.
        send("app/licai/insurance/order_status", params("item_id", itemId), InsuranceProductOrderQueryResult.class,
                listener, errorListener);
    }

    public void payInsuranceProduct(InsuranceProductPayParams params,
                                    Response.Listener<InsuranceProductPayResult> listener,
                                    Response.ErrorListener errorListener) {
        // The payment form comes from InsuranceProductPayParams.
        send("app/licai/insurance/pay", params.getParams(), InsuranceProductPayResult.class, listener,
                errorListener);
    }

    public void queryOpenAccountInfo(String itemId, String spId, Response.Listener<AccountInfo> listener,
                                     Response.ErrorListener errorListener) {
        // Parsed as AccountInfo, like requestAccountInfo, but from the insurance path with item_id
        // and sp_id.
        send("app/licai/insurance/open_account_info", params("item_id", itemId, "sp_id", spId), AccountInfo.class,
                listener, errorListener);
    }

    public void queryOpenAccount(String itemId, String accountNo, Response.Listener<CommonResponseModel> listener,
                                 Response.ErrorListener errorListener) {
        // The answer carries only the common response fields.
        send("app/licai/insurance/query_open_account", params("item_id", itemId, "account_no", accountNo),
                CommonResponseModel.class, listener, errorListener);
    }

    public void openAccount(GuangDaOpenAccountParams params, Response.Listener<CommonResponseModel> listener,
                            Response.ErrorListener errorListener) {
        // The account-opening form comes from the params object.
        send("app/licai/insurance/open_account", params.getParams(), CommonResponseModel.class, listener,
                errorListener);
    }

    public void bindCard(String itemId, String spId, Response.Listener<CommonResponseModel> listener,
                         Response.ErrorListener errorListener) {
        // item_id and sp_id only, and the answer carries the common response fields.
        send("app/licai/insurance/bind_card", params("item_id", itemId, "sp_id", spId), CommonResponseModel.class,
                listener, errorListener);
    }

    // 众筹

    public void requestCrowdfundingDetail(String crowdfundingId, Response.Listener<CrowdfundingDetail> listener,
                                          Response.ErrorListener errorListener) {
        // crowdfundingId is sent under the key project_code.
        send("app/licai/crowd/detail", params("project_code", crowdfundingId), CrowdfundingDetail.class, listener,
                errorListener);
    }

    public void requestCrowdAsset(Response.Listener<PurchasedCrowdAssetQuery> listener,
                                  Response.ErrorListener errorListener) {
        // The user's purchased crowd projects, asked for without parameters.
        send("app/licai/crowd/purchased_projects", params(), PurchasedCrowdAssetQuery.class, listener,
                errorListener);
    }

    public void queryPurchasedProjects(Response.Listener<PurchasedCrowdAssetQuery> listener,
                                       Response.ErrorListener errorListener) {
        // Forwards to requestCrowdAsset.
        requestCrowdAsset(listener, errorListener);
    }

    public void getCfOrder(GetCfOrderParam param, Response.Listener<GetCfOrderResult> listener,
                           Response.ErrorListener errorListener) {
        // The order form comes from GetCfOrderParam.
        send("app/licai/crowd/get_order", param.getParams(), GetCfOrderResult.class, listener, errorListener);
    }

    public void updateOrder(CfPackageOrderUpdateParam param, Response.Listener<CfPackageOrderUpdateResult> listener,
                            Response.ErrorListener errorListener) {
        // Updates an order with the fields of CfPackageOrderUpdateParam.
        send("app/licai/crowd/update_order", param.getParams(), CfPackageOrderUpdateResult.class, listener,
                errorListener);
    }

    public void updatePackageOrder(CfPackageOrderUpdateParam param,
                                   Response.Listener<CfPackageOrderUpdateResult> listener,
                                   Response.ErrorListener errorListener) {
        // Forwards to updateOrder.
        updateOrder(param, listener, errorListener);
    }

    public void queryOrderDetail(String orderId, Response.Listener<CrowdTransRecord> listener,
                                 Response.ErrorListener errorListener) {
        // One order's detail by order_id, parsed into CrowdTransRecord.
        send("app/licai/crowd/order_detail", params("order_id", orderId), CrowdTransRecord.class, listener,
                errorListener);
    }

    public void queryBankCardInfo(String projectCode, Response.Listener<BankCardInfoQuery> listener,
                                  Response.ErrorListener errorListener) {
        // The cards usable for one project, by project_code.
        send("app/licai/crowd/bank_cards", params("project_code", projectCode), BankCardInfoQuery.class, listener,
                errorListener);
    }

    public void payCfProduct(CfProductPayParam param, Response.Listener<CfProductPayResult> listener,
                             Response.ErrorListener errorListener) {
        // The payment form comes from CfProductPayParam.
        send("app/licai/crowd/pay", param.getParams(), CfProductPayResult.class, listener, errorListener);
    }

    public void queryCfProductPayResult(String orderId, Response.Listener<QueryCfProductPayResult> listener,
                                        Response.ErrorListener errorListener) {
        // The payment result of one order, by order_id.
        send("app/licai/crowd/pay_result", params("order_id", orderId), QueryCfProductPayResult.class, listener,
                errorListener);
    }

    public void requestCrowdInterestRecord(String orderId, String elementCode, String projectCode,
                                           Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener) {
        // Returned as a raw JSONObject, which send builds with org.json instead of Gson.
        send("app/licai/crowd/interest_record", params("order_id", orderId, "element_code", elementCode,
                "project_code", projectCode), JSONObject.class, listener, errorListener);
    }

    public void fetchRedEnvelopeRecord(String orderId, String projectCode, String elementCode,
                                       Response.Listener<CrowdRedEnvelopeRecord> listener,
                                       Response.ErrorListener errorListener) {
        // Sends the same three ids as requestCrowdInterestRecord under the same keys, but the last
        // two arguments come in the opposite order.
        send("app/licai/crowd/red_envelope_record", params("order_id", orderId, "project_code", projectCode,
                "element_code", elementCode), CrowdRedEnvelopeRecord.class, listener, errorListener);
    }

    public void fetchInterestDetails(String projectCode, int offset, int limit,
                                     Response.Listener<SpecifiedCrowdProjectInterestDetail> listener,
                                     Response.ErrorListener errorListener) {
        // offset and limit are sent as start and limit together with project_code, through
        // crowdPage.
        send("app/licai/crowd/interest_details", crowdPage(projectCode, offset, limit),
                SpecifiedCrowdProjectInterestDetail.class, listener, errorListener);
    }

    public void fetchTransactions(String projectCode, int offset, int limit,
                                  Response.Listener<SpecifiedCrowdProjectTradeDetail> listener,
                                  Response.ErrorListener errorListener) {
        // Same path as requestCrowdTradeDetails, but parsed into a model here.
        send("app/licai/crowd/trans_details", crowdPage(projectCode, offset, limit),
                SpecifiedCrowdProjectTradeDetail.class, listener, errorListener);
    }

    public void fetchRedEnvelopes(String projectCode, int offset, int limit,
                                  Response.Listener<SpecifiedProjectRedEvenlopeDetail> listener,
                                  Response.ErrorListener errorListener) {
        // Red envelopes of one project, paged by offset like the other crowd detail calls.
        send("app/licai/crowd/red_envelopes", crowdPage(projectCode, offset, limit),
                SpecifiedProjectRedEvenlopeDetail.class, listener, errorListener);
    }

    public void requestCrowdTradeDetails(String projectCode, int offset, int limit,
                                         Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        // The raw-JSON counterpart of fetchTransactions, with the same path and fields.
        send("app/licai/crowd/trans_details", crowdPage(projectCode, offset, limit), JSONObject.class, listener,
                errorListener);
    }

    public void requestInterestNoRedDetails(String projectCode, int offset, int limit,
                                            Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {
        // The raw-JSON counterpart of fetchInterestDetails, with the same path and fields.
        send("app/licai/crowd/interest_details", crowdPage(projectCode, offset, limit), JSONObject.class, listener,
                errorListener);
    }

    public void requestCrowdInterestDetails(String projectCode, int page, int pageSize,
                                            final OnCrowdInterestListDetailsLoadSuccessCallBack successCallBack,
                                            final OnCrowdInterestListDetailsLoadFailedCallBack failedCallBack) {
        // page counts from 0, and requestCrowdList turns page and pageSize into the offset.
        requestCrowdList("app/licai/crowd/interest_list", projectCode, page, pageSize, new CrowdListCallBack() {
            @Override
            public void onSuccess(String projectName, String list) {
                // The list arrives as JSON text and is parsed here through a TypeToken, because a
                // plain Class cannot carry the ArrayList's element type.
                List<CrowdInterestDetailItem> infos = gson.fromJson(list,
                        new TypeToken<ArrayList<CrowdInterestDetailItem>>() { }.getType());
                // An absent list arrives as the text null and parses to null, so infos can be null
                // here.
                successCallBack.onSuccess(projectName, infos);
            }

            @Override
            public void onFail(String statusMessage) {
                // Both the server's ret_msg and the fixed network message arrive here.
                failedCallBack.onFail(statusMessage);
            }
        });
    }

    public void requestCrowdTransactionDetails(String projectCode, int page, int pageSize,
                                               final OnCrowdTransactionListDetailsLoadSuccessCallBack successCallBack,
                                               final OnCrowdTransactionListDetailsLoadFailedCallBack failedCallBack) {
        // Same flow as requestCrowdInterestDetails, on the trans_list path.
        requestCrowdList("app/licai/crowd/trans_list", projectCode, page, pageSize, new CrowdListCallBack() {
            @Override
            public void onSuccess(String projectName, String list) {
                // The transaction rows are parsed with their own element type.
                List<CrowdTransactionDetailItem> infos = gson.fromJson(list,
                        new TypeToken<ArrayList<CrowdTransactionDetailItem>>() { }.getType());
                successCallBack.onSuccess(projectName, infos);
            }

            @Override
            public void onFail(String statusMessage) {
                failedCallBack.onFail(statusMessage);
            }
        });
    }

    // 联系人与收货地址

    public void queryContacts(Response.Listener<ContactQuery> listener, Response.ErrorListener errorListener) {
        // queryContact and queryContactInfo send this same request.
        send("app/licai/contact/query", params(), ContactQuery.class, listener, errorListener);
    }

    public void queryContact(Response.Listener<ContactQuery> listener, Response.ErrorListener errorListener) {
        // Forwards to queryContacts.
        queryContacts(listener, errorListener);
    }

    public void queryContactInfo(Response.Listener<ContactQuery> listener, Response.ErrorListener errorListener) {
        // Forwards to queryContacts as well.
        queryContacts(listener, errorListener);
    }

    public void setContact(SetContactParam param, Response.Listener<CommonResponseModel> listener,
                           Response.ErrorListener errorListener) {
        // The form comes from SetContactParam.
        send("app/licai/contact/set_contact", param.getParams(), CommonResponseModel.class, listener, errorListener);
    }

    public void addDeliveryAddress(AddDeliveryAddressParam param, Response.Listener<AddDeliveryAddress> listener,
                                   Response.ErrorListener errorListener) {
        // The answer is parsed as AddDeliveryAddress. The other address calls return
        // CommonResponseModel.
        send("app/licai/contact/add_address", param.getParams(), AddDeliveryAddress.class, listener, errorListener);
    }

    public void updateDeliveryAddress(UpdateDeliveryAddressParam param, Response.Listener<CommonResponseModel> listener,
                                      Response.ErrorListener errorListener) {
        // The form comes from the param object, and only the common response fields come back.
        send("app/licai/contact/update_address", param.getParams(), CommonResponseModel.class, listener,
                errorListener);
    }

    public void deleteDeliveryAddress(DeleteDeliveryAddressParam param, Response.Listener<CommonResponseModel> listener,
                                      Response.ErrorListener errorListener) {
        // The same pattern as updateDeliveryAddress, on the delete path.
        send("app/licai/contact/delete_address", param.getParams(), CommonResponseModel.class, listener,
                errorListener);
    }

    public void setDefaultDeliveryAddress(SetDefaultDeliveryAddressParam param,
                                          Response.Listener<CommonResponseModel> listener,
                                          Response.ErrorListener errorListener) {
        // The same pattern, on the path that sets the default address.
        send("app/licai/contact/set_default_address", param.getParams(), CommonResponseModel.class, listener,
                errorListener);
    }

    /**
     * Carries the project name and the list, still as JSON text, or else the message to show.
     */
    private interface CrowdListCallBack {
        void onSuccess(String projectName, String list);

        void onFail(String statusMessage);
    }

    /**
     * The list answers carry ret, ret_msg, project_name and list; a ret other than 0, like a
     * network error, ends in onFail with the message to show.
     */
    private void requestCrowdList(String path, String projectCode, int page, int pageSize,
                                  final CrowdListCallBack callBack) {
        // page counts from 0: page 2 with pageSize 10 asks for offset 20 and limit 10.
        send(path, crowdPage(projectCode, page * pageSize, pageSize), JSONObject.class,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing ret reads as -1, so it fails like any other non-zero value.
                        if (response.optInt("ret", -1) != 0) {
                            // The return skips onSuccess, so exactly one of the two callbacks runs
                            // for each answer.
                            callBack.onFail(response.optString("ret_msg"));
                            return;
                        }
                        // The list goes back into text for the callback, which parses it with its
                        // own item type.
                        callBack.onSuccess(response.optString("project_name"),
                                String.valueOf(response.optJSONArray("list")));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error gets this one fixed message, whether it came from the
                        // network, the HTTP status or parsing.
                        callBack.onFail("网络不给力，请稍后再试");
                    }
                });
    }

    /**
     * Pairs the arguments as key, value, key, value. A pair whose value is null is skipped, and an
     * odd last key is dropped. For example, params("a", "1", "b", null, "c") gives {a=1}.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    private static Map<String, String> page(int start, int limit) {
        // Turns int paging into strings: page(20, 10) gives start=20 and limit=10.
        return params("start", String.valueOf(start), "limit", String.valueOf(limit));
    }

    private static Map<String, String> crowdPage(String projectCode, int offset, int limit) {
        // The paging map plus project_code. A null projectCode is put into the map, but getParams
        // drops it later.
        Map<String, String> params = page(offset, limit);
        params.put("project_code", projectCode);
        return params;
    }

    <T> void send(String path, final Map<String, String> params, final Class<T> modelClass,
                          final Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Every request is a POST to the base URL plus path. errorListener goes to the Request,
        // and Volley calls it on any failure.
        queue.add(new Request<T>(Request.Method.POST, DomainConfig.baseUrl + path, errorListener) {
            /** A value the caller could not give is left out: Volley refuses a null one. */
            @Override
            protected Map<String, String> getParams() {
                // A new map is built on each call, so the caller's map is never changed by the
                // filtering. A null key is skipped as well.
                Map<String, String> given = new HashMap<String, String>();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getKey() != null && param.getValue() != null) {
                        given.put(param.getKey(), param.getValue());
                    }
                }
                return given;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8, whatever charset the response declares.
                String json = new String(response.data, StandardCharsets.UTF_8);
                try {
                    // JSONObject.class gets its own branch because Gson has no built-in mapping to
                    // org.json's JSONObject. Every other class goes through Gson.
                    T model = modelClass == JSONObject.class
                            ? modelClass.cast(new JSONObject(json)) : gson.fromJson(json, modelClass);
                    // Cache headers are read from the response for Volley's cache entry.
                    return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException | RuntimeException e) {
                    // Malformed JSON from org.json or Gson, and any other runtime failure while
                    // parsing, becomes a ParseError for the error listener.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                // Volley calls this on the main thread, so listeners can touch views.
                listener.onResponse(response);
            }
        });
    }

    /**
     * Hands Volley's requests to an OkHttp client.
     */
    private static class OkHttpStack extends BaseHttpStack {

        /**
         * The shared OkHttp client that runs every call of this stack.
         */
        private final OkHttpClient client;

        OkHttpStack(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            // The URL is taken from the Volley request as it is.
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            // The request's headers are copied first and Volley's additional ones second. header()
            // replaces a value, so on a repeated name the additional value wins.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // Volley encodes the form from getParams and returns null when the form is empty.
            byte[] body = request.getBody();
            // OkHttp refuses a POST without a body, so an empty form is still posted, with zero
            // bytes. requestHotItem is one such case. A request that has a body is posted as well;
            // send only makes POSTs.
            if (body != null || request.getMethod() == Request.Method.POST) {
                builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                        body != null ? body : new byte[0]));
            }
            // execute() blocks the calling thread. Volley calls this from its network threads, not
            // from the main thread.
            okhttp3.Response response = client.newCall(builder.build()).execute();
            List<Header> headers = new ArrayList<Header>();
            // Every header line is copied, so a repeated name such as Set-Cookie keeps each of its
            // values.
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            // bytes() reads the whole body into memory and closes it.
            byte[] data = response.body().bytes();
            // The status code is passed on unchanged. Volley's network layer turns a code outside
            // 2xx into an error.
            return new HttpResponse(response.code(), headers, data);
        }
    }
}
