// Stand-in for the app's own servers: the app's settings, notices, push registration and log uploads.
package finance.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The update notice, web settings, DNS list, privacy terms, daily sentence and skins of
 * data/app.json; push registrations by device ("pushDevices": the cuids that asked for push);
 * privacy terms signed by device ("signed"); the uploaded logs ("logs") and error reports
 * ("errors"); the offline web packages of "webResource", each built from its folder of
 * data/files/web ({@link WebPackage}).
 */
public class AppHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/update/notice", request -> FinanceServer.fields(request.store.area("app").getAsJsonObject("updateNotice")));
        server.on("/app/config", this::config);
        server.on("/app/dns", request -> data(request.store.list("app", "dns")));
        server.on("/app/registratepush", request -> push(request, true));
        server.on("/app/closepush", request -> push(request, false));
        server.on("/app/agreement/pop", this::privacy);
        server.on("/app/agreement/pop/sign", this::signPrivacy);
        server.on("/app/licai/daily/sentence", request -> FinanceServer.fields(request.store.area("app").getAsJsonObject("dailySentence")));
        server.on("/app/licai/getDynamicInfo", request -> data(request.store.area("app").get("dynamicInfo")));
        server.on("/app/licai/getExtendInfo", request -> data(request.store.area("app").get("extendInfo")));
        server.on("/app/licai/log/saveSingleClientOptionLog", this::saveLog);
        server.on("/content/log.gif", this::errorLog);
        server.on("/web/resource/client/performance", this::saveLog);
        server.on("/web/resource/clienterror", this::saveLog);
        server.on("/web/resource/packlist", this::packages);
        server.on("/web/resource/package", request -> WebPackage.build(request.store.dir, request.param("name", "")));
    }


    private static JsonObject data(JsonElement data) {
        JsonObject answer = FinanceServer.ok();
        answer.add("data", data);
        return answer;
    }

    /** The web settings, when newer than the version that the app has. */
    private Object config(Request request) {
        JsonObject config = request.store.area("app").getAsJsonObject("webConfig");
        if (config.get("version").getAsLong() <= Long.parseLong(request.param("version", "0"))) {
            return FinanceServer.error("1", "已是最新");
        }
        return data(config);
    }

    private Object push(Request request, boolean on) {
        JsonArray devices = request.store.list("app", "pushDevices");
        com.google.gson.JsonPrimitive device = new JsonPrimitive(request.param("cuid", ""));
        devices.remove(device);
        if (on) {
            devices.add(device);
        }
        return FinanceServer.ok();
    }

    /** The privacy terms, until the device has signed them. */
    private Object privacy(Request request) {
        if (request.store.list("app", "signed").contains(new JsonPrimitive(request.param("cuid", "")))) {
            return FinanceServer.ok();
        }
        return data(request.store.area("app").get("privacy"));
    }

    private Object signPrivacy(Request request) {
        request.store.list("app", "signed").add(request.param("cuid", ""));
        return FinanceServer.ok();
    }

    private Object saveLog(Request request) {
        JsonObject log = new JsonObject();
        log.addProperty("path", request.path);
        log.addProperty("body", request.body);
        request.store.list("app", "logs").add(log);
        return FinanceServer.ok();
    }

    /** The package list: each project with its package's address and MD5, and the key that signs them. */
    private Object packages(Request request) throws Exception {
        JsonObject resource = request.store.area("app").getAsJsonObject("webResource");
        JsonArray projects = new JsonArray();
        for (JsonElement each : resource.getAsJsonArray("projects")) {
            JsonObject project = each.getAsJsonObject().deepCopy();
            String name = project.get("name").getAsString();
            JsonObject packages = new JsonObject();
            packages.addProperty("url", request.url("/web/resource/package?name=" + name));
            packages.addProperty("md5", FinanceServer.md5(WebPackage.build(request.store.dir, name)));
            project.add("packages", packages);
            projects.add(project);
        }
        JsonObject data = new JsonObject();
        data.add("version", resource.get("version"));
        data.addProperty("dgst", WebPackage.keyDigest());
        data.addProperty("updateUrl", "");
        data.add("projects", projects);
        JsonObject answer = new JsonObject();
        answer.addProperty("enable", true);
        answer.add("data", data);
        return answer;
    }

    /** An error report: its fields travel as query parameters. */
    private Object errorLog(Request request) {
        JsonObject report = new JsonObject();
        for (String name : new String[] {"type", "appver", "platform", "url", "message"}) {
            report.addProperty(name, request.param(name, ""));
        }
        request.store.list("app", "errors").add(report);
        return FinanceServer.ok();
    }
}
