// Stand-in for the app's own servers: the legacy more and settings screens' feedback, help center
// and update check, and the new version's download.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Data of data/legacy_more.json: the help center's questions, the newest version of the app (its
 * code, texts and its file in data/files) and the feedback kept so far. The update check compares the
 * version code that the update client posts with the newest one; its answer names the file on the
 * host it was asked and carries the file's MD5, and the answer's own MD5 as its "sign" header.
 */
public class LegacyMoreHandler implements FinanceServer.Area {

    private static final String AREA = "legacy_more";

    @Override
    public void register(FinanceServer server) {
        server.on("/feedback/submit", this::feedback);
        server.on("/content/resource/mobile/help_center.cfg", this::helpCenter);
        server.on("/app/upgrade", this::upgrade);
        server.on("/update/licai.apk", LegacyMoreHandler::apk);
    }

    /** Keeps one feedback; answers errno 0 and how many are kept. */
    private Object feedback(Request request) {
        JsonArray kept = request.store.list(AREA, "feedback");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_name", request.param("user_name", ""));
        feedback.addProperty("product_version", request.param("product_version", ""));
        feedback.addProperty("category_id", request.intParam("category_id", 0));
        feedback.addProperty("content", request.param("category_content", ""));
        feedback.addProperty("contact", request.param("contact", ""));
        kept.add(feedback);
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.addProperty("count", kept.size());
        return answer;
    }

    private Object helpCenter(Request request) {
        JsonObject answer = new JsonObject();
        answer.add("helpCenterList", request.store.list(AREA, "helpCenterList"));
        return answer;
    }

    /** A newer version than the posted "vcode" is a manual upgrade (type 1); else type 0. */
    private Object upgrade(Request request) throws Exception {
        JsonObject newest = request.store.area(AREA).getAsJsonObject("newVersion");
        int versionCode = newest.get("versionCode").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("name", request.url("/update/licai.apk"));
        info.addProperty("version", FinanceServer.md5(apk(request)));
        JsonObject detail = new JsonObject();
        detail.addProperty("versionCode", versionCode);
        detail.addProperty("fileName", newest.get("versionName").getAsString());
        JsonObject error = new JsonObject();
        error.addProperty("type", request.intParam("vcode", 0) < versionCode ? 1 : 0);
        error.addProperty("isGray", 0);
        error.addProperty("maxTimes", newest.get("maxTimes").getAsInt());
        error.addProperty("title", newest.get("title").getAsString());
        error.addProperty("message", newest.get("message").getAsString());
        JsonObject response = new JsonObject();
        response.add("info", info);
        response.add("detail", detail);
        response.add("error", error);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("response", response);
        String text = answer.toString();
        request.header("sign", FinanceServer.md5(text.getBytes(StandardCharsets.UTF_8)));
        return text;
    }

    private static byte[] apk(Request request) throws IOException {
        String name = request.store.area(AREA).getAsJsonObject("newVersion").get("apk").getAsString();
        return Files.readAllBytes(new File(request.store.dir, "files/" + name).toPath());
    }
}
