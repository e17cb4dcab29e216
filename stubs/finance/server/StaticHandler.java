// Stand-in for the app's plain-HTTP content host (static.example): the settings file of each old
// crowdfunding project and the project's picture, which the app reaches through the server's
// plain-HTTP listener.
package finance.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

/**
 * The settings file {@code project_<code>.cfg} of a reward crowdfunding project of the crowdfunding
 * data (legacy_crowdfunding.json, read only): what a share of the project shows, its brief and its picture. The
 * pictures of data/static.json ("crowdfundPictures": a project's code and an image of data/files)
 * are answered at {@code project_pic/<code>.jpg}. A project that the data do not hold has no file.
 */
public class StaticHandler implements FinanceServer.Area {

    private static final String FOLDER = "/content/resource/mobile/crowdfund/";

    @Override
    public void register(FinanceServer server) {
        server.on(FOLDER, this::crowdfundConfig);
        server.on(FOLDER + "project_pic/", this::crowdfundPicture);
    }

    private Object crowdfundConfig(Request request) throws FileNotFoundException {
        String name = request.path.substring(FOLDER.length());
        JsonObject project = name.matches("project_.+\\.cfg") ? FinanceServer.find(request.store.list("legacy_crowdfunding", "crowdfunding"),
                "project_code", name.substring("project_".length(), name.length() - ".cfg".length())) : null;
        if (project == null) {
            throw new FileNotFoundException(request.path);
        }
        String code = project.get("project_code").getAsString();
        JsonObject config = new JsonObject();
        if (request.store.area("static").getAsJsonObject("crowdfundPictures").has(code)) {
            config.addProperty("share_img", "http://" + request.host + FOLDER + "project_pic/" + code + ".jpg");
        }
        config.addProperty("share_content", project.get("project_name").getAsString() + "：" + project.get("project_brief").getAsString());
        return config;
    }

    private Object crowdfundPicture(Request request) throws Exception {
        String name = request.path.substring((FOLDER + "project_pic/").length());
        JsonElement picture = request.store.area("static").getAsJsonObject("crowdfundPictures").get(name.replaceAll("\\.jpg$", ""));
        if (picture == null) {
            throw new FileNotFoundException(request.path);
        }
        return Files.readAllBytes(new File(request.store.dir, "files/" + picture.getAsString()).toPath());
    }
}
