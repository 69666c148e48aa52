package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's lists behind the router's own screens: the doctor's articles,
 * evaluations, notices, booked follow-up visits and service settings, each kept with the doctor it belongs to.
 * State: data/router.json.
 */
public class RouterServices {
    private final StandInServer server;
    private final ObjectNode data;

    RouterServices(StandInServer server) {
        this.server = server;
        this.data = server.data("router");
        list("smarthos.doc.article.list", "articles", "docId");
        list("smarthos.doc.comment.list", "comments", "commenteeId");
        list("smarthos.doc.notice.list", "notices", "docId");
        list("smarthos.doc.appointment.list", "appointments", "docId");
        list("smarthos.doc.serve.setting.list", "settings", "docId");
    }

    /** The rows of the state's list whose owner field is the signed-in doctor. */
    private void list(String service, String key, String owner) {
        server.on(service, call -> {
            String docId = server.login(call).path("doc").path("id").asText();
            ArrayNode found = StandInServer.JSON.createArrayNode();
            for (JsonNode row : data.path(key)) {
                if (row.path(owner).asText().equals(docId)) found.add(row);
            }
            ObjectNode res = StandInServer.JSON.createObjectNode().put("code", "0");
            res.set("list", found);
            return res;
        });
    }
}
