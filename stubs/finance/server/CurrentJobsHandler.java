// Stand-in for the app's own servers: the log requests of the current app (its stat events and
// its error reports), kept in the store as they arrive.
package finance.server;

import com.google.gson.JsonObject;

/** Stat logs and error reports, each request kept in the lists "logs" and "errors" of data/current_jobs.json. */
public class CurrentJobsHandler implements FinanceServer.Area {

    @Override
    public void register(FinanceServer server) {
        server.on("/app/licai/log/saveSingleClientOptionLog", this::saveLog);
        server.on("/content/log.gif", this::errorLog);
    }

    /** The body holds one stat log a line. */
    private Object saveLog(Request request) {
        for (String line : request.body.split("\n")) {
            if (!line.isEmpty()) {
                request.store.list("current_jobs", "logs").add(line);
            }
        }
        return FinanceServer.ok();
    }

    private Object errorLog(Request request) {
        JsonObject report = new JsonObject();
        for (String name : new String[] {"type", "appver", "platform", "url", "message"}) {
            report.addProperty(name, request.param(name, ""));
        }
        request.store.list("current_jobs", "errors").add(report);
        return FinanceServer.ok();
    }
}
