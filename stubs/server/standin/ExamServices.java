package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's check and test services: the orderable kinds and items, ordering
 * one for a patient, the doctor's orders (paged, details); the hospitals. State: data/exam.json.
 */
public class ExamServices {
    private final StandInServer server;
    private final ObjectNode data;

    ExamServices(StandInServer server) {
        this.server = server;
        this.data = server.data("exam");
        server.on("smarthos.hos.list", this::hospitals);
        server.on("smarthos.examine.item.list", this::kinds);
        server.on("smarthos.examine.billing.add", this::order);
        server.on("smarthos.examine.billing.list.page", this::orders);
        server.on("smarthos.examine.billing.info", this::details);
    }

    private static ObjectNode list(ArrayNode list) {
        ObjectNode res = StandInServer.JSON.createObjectNode().put("code", "0");
        res.set("list", list);
        return res;
    }

    private Object hospitals(Call call) throws Fail {
        server.login(call);
        return list(data.withArray("hospitals"));
    }

    /** The kinds of checks ("1") or tests ("2"), each with its items. */
    private Object kinds(Call call) throws Fail {
        server.login(call);
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (JsonNode kind : data.withArray("kinds")) {
            if (kind.path("type").asText().equals(call.text("type"))) {
                found.add(kind);
            }
        }
        return list(found);
    }

    /** A new order of one item for a patient, waiting for the check. */
    private Object order(Call call) throws Fail {
        String docId = server.login(call).path("doc").path("id").asText();
        if (call.text("diagnosis") == null || call.text("diagnosis").trim().isEmpty()) {
            throw new Fail("-1", "请填写诊断");
        }
        if (call.text("patId") == null) {
            throw new Fail("-1", "缺少患者信息");
        }
        for (JsonNode kind : data.withArray("kinds")) {
            for (JsonNode item : kind.path("items")) {
                if (item.path("id").asText().equals(call.text("itemId")) && kind.path("type").asText().equals(call.text("type"))) {
                    ArrayNode billings = data.withArray("billings");
                    ObjectNode billing = billings.addObject().put("id", "e" + (billings.size() + 1)).put("docId", docId)
                            .put("type", call.text("type")).put("patId", call.text("patId")).put("patName", call.text("patName"))
                            .put("consultId", call.text("consultId")).put("source", call.text("source"))
                            .put("inspectionTypeName", kind.path("name").asText()).put("inspectionItemName", item.path("name").asText())
                            .put("diagnosis", call.text("diagnosis")).put("status", "WAIT").put("createTime", System.currentTimeMillis());
                    return StandInServer.ok(billing);
                }
            }
        }
        throw new Fail("-1", "检查项目不存在");
    }

    /** The doctor's orders of a type, newest first. */
    private Object orders(Call call) throws Fail {
        String docId = server.login(call).path("doc").path("id").asText();
        ArrayNode mine = StandInServer.JSON.createArrayNode();
        for (JsonNode billing : data.withArray("billings")) {
            if (billing.path("docId").asText().equals(docId) && billing.path("type").asText().equals(call.text("type"))) {
                mine.insert(0, billing);
            }
        }
        return StandInServer.page(call, mine);
    }

    private Object details(Call call) throws Fail {
        String docId = server.login(call).path("doc").path("id").asText();
        for (JsonNode billing : data.withArray("billings")) {
            if (billing.path("id").asText().equals(call.text("id")) && billing.path("docId").asText().equals(docId)) {
                return StandInServer.ok(billing);
            }
        }
        throw new Fail("-1", "检查单不存在");
    }
}
