// Stand-in for the app's own servers: ads, popups, notices and coupons, as data/ad.json holds them.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The ads, popups and coupons of data/ad.json; a user's received coupons ("received"). */
public class AdHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/adPage/launchPageAdList", this::splashAds);
        server.on("/app/licai/template/popup", request -> held(request, "popUpLists"));
        server.on("/app/licai/system/popup", request -> held(request, "data", "noticeAds"));
        server.on("/app/licai/promo/getCouponDialog", request -> held(request, "data", "couponDialog"));
        server.on("/app/licai/getSuspendAd", this::suspendAd);
        server.on("/app/licai/getHomeSkinAd", request -> held(request, "data", "homeSkinAd"));
        server.on("/app/licai/getFavorableComment", request -> held(request, "data", "favorableComment"));
        server.on("/app/licai/newuser/mission/alert", request -> held(request, "alertResponse", "missionAlert"));
        server.on("/licai/notice", this::notices);
        server.on("/app/licai/promo/couponCallback", request -> FinanceServer.ok());
        server.on("/app/licai/receiveCoupon", this::receiveCoupon);
        server.on("/app/licai/index/appDrawCoupon", this::drawCoupon);
    }

    /** ret "0" and the data file's item of the same name under key. */
    private static JsonObject held(Request request, String key) {
        return held(request, key, key);
    }

    private static JsonObject held(Request request, String key, String item) {
        JsonObject answer = FinanceServer.ok();
        answer.add(key, request.store.area("ad").get(item));
        return answer;
    }

    /** The launch ads, their images on this server. */
    private Object splashAds(Request request) {
        JsonArray ads = new JsonArray();
        for (JsonElement each : request.store.list("ad", "launchAds")) {
            JsonObject ad = each.getAsJsonObject().deepCopy();
            ad.addProperty("adImageUrl", request.url("/files/" + ad.get("adImageUrl").getAsString()));
            ads.add(ad);
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("ret_info", ads);
        return answer;
    }

    private Object suspendAd(Request request) {
        JsonObject answer = FinanceServer.ok();
        for (JsonElement each : request.store.list("ad", "suspendAds")) {
            if (each.getAsJsonObject().get("position").getAsInt() == request.intParam("position", -1)) {
                answer.add("data", each);
            }
        }
        return answer;
    }

    /** The notices shown on the page asked for. */
    private Object notices(Request request) {
        JsonArray notices = new JsonArray();
        for (JsonElement each : request.store.list("ad", "notices")) {
            if (each.getAsJsonObject().get("displayPage").getAsString().equals(request.param("displayPage", ""))) {
                notices.add(each);
            }
        }
        JsonObject answer = FinanceServer.ok();
        answer.add("data", notices);
        return answer;
    }

    /** A coupon of the data file, received once a user. */
    private Object receiveCoupon(Request request) throws FinanceServer.NotLoggedIn {
        JsonObject user = request.store.user("ad", request.user());
        if (!user.has("received")) {
            user.add("received", new JsonArray());
        }
        JsonArray received = user.getAsJsonArray("received");
        String promo = request.param("promoId", "");
        if (!request.store.area("ad").getAsJsonObject("coupons").has(promo)) {
            return FinanceServer.error("1", "活动不存在");
        }
        if (received.contains(new JsonPrimitive(promo))) {
            return FinanceServer.error("2", "已经领过了");
        }
        received.add(promo);
        return FinanceServer.ok();
    }

    private Object drawCoupon(Request request) throws FinanceServer.NotLoggedIn {
        request.user();
        JsonObject data = new JsonObject();
        data.addProperty("toastStatus", "1");
        data.add("totasMsg", request.store.area("ad").get("drawCouponMessage"));
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }
}
