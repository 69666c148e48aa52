package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's consult services: the consult lists by type, status, department
 * and choice flag (paged), and a consult's details. State: data/consult.json, one record per
 * consult (consultInfo, patient, answering doctor, pictures, messages).
 */
public class ConsultServices {
    private final StandInServer server;
    private final ArrayNode consults;

    ConsultServices(StandInServer server) {
        this.server = server;
        this.consults = (ArrayNode) server.data("consult").get("consults");
        server.on("smarthos.consult.my.list.page", call -> list(call, false));
        server.on("smarthos.consult.continuation.my.list.page", call -> list(call, false));
        server.on("smarthos.consult.platform.pic.all.list.page", call -> list(call, true));
        server.on("smarthos.consult.details", this::details);
    }

    /**
     * The doctor's own consults (asked of them or handled by them), the chosen consults of a
     * department, or all the department's consults (unanswered first).
     */
    private Object list(Call call, boolean wholeDept) throws Fail {
        String docId = server.login(call).path("doc").path("id").asText();
        List<String> types = texts(call.body.get("consultTypeList"));
        List<String> status = texts(call.body.get("statusList"));
        if (types.isEmpty()) {
            throw new Fail("-1", "缺少咨询类型");
        }
        boolean choice = call.body.path("isChoice").asBoolean(false);
        JsonNode recipe = call.body.get("openRecipeFlag");
        String dept = call.text("deptId");
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode c : consults) {
            JsonNode info = c.get("consultInfo");
            boolean mine = docId.equals(info.path("hopeDocId").asText()) || docId.equals(info.path("handlerId").asText());
            boolean inDept = dept == null || dept.equals(info.path("deptId").asText());
            if (!types.contains(info.path("consultType").asText())
                    || (!status.isEmpty() && !status.contains(info.path("consultStatus").asText()))
                    || (recipe != null && !recipe.isNull() && recipe.asBoolean() != info.path("openRecipeFlag").asBoolean(false))
                    || (choice ? !info.path("isChoice").asBoolean(false) || !inDept : wholeDept ? !inDept : !mine)) {
                continue;
            }
            if (wholeDept && info.hasNonNull("handlerId")) {
                found.add(c);
            } else {
                found.add(wholeDept ? countUnanswered(found) : found.size(), c);
            }
        }
        ArrayNode all = StandInServer.JSON.createArrayNode();
        for (JsonNode c : found) {
            all.add(((ObjectNode) c.deepCopy()).without("messages"));
        }
        return StandInServer.page(call, all);
    }

    private static int countUnanswered(List<JsonNode> found) {
        int n = 0;
        for (JsonNode c : found) {
            if (!c.get("consultInfo").hasNonNull("handlerId")) n++;
        }
        return n;
    }

    private Object details(Call call) throws Fail {
        server.login(call);
        ObjectNode c = find(call.text("consultId"));
        return StandInServer.ok(((ObjectNode) c.deepCopy()).without("messages"));
    }

    ObjectNode find(String consultId) throws Fail {
        for (JsonNode c : consults) {
            if (c.get("consultInfo").path("id").asText().equals(consultId)) {
                return (ObjectNode) c;
            }
        }
        throw new Fail("-1", "咨询不存在");
    }

    private static List<String> texts(JsonNode array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonNode n : array) list.add(n.asText());
        }
        return list;
    }
}
