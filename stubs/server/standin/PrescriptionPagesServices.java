package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's services of the prescription lists: the doctor's orders by state,
 * an order's details (its owner, the pharmacists, and the doctor asked to audit it see it, with
 * the PDF of a signed order), recall, the audit lists and actions, the not-audited count, online
 * room visits, continuation requests, and listing, changing and deleting common prescriptions.
 * State: core.json's "prescriptions"; rooms, continuations and the seeded common prescriptions
 * in data/prescriptions.json (new ones are in prescribe.json, where the prescribing area adds them).
 */
public class PrescriptionPagesServices {
    private final StandInServer server;
    private final ObjectNode data;

    PrescriptionPagesServices(StandInServer server) {
        this.server = server;
        this.data = server.data("prescriptions");
        server.on("smarthos.recipe.order.list.page", this::orders);
        server.on("smarthos.recipe.order.details", this::details);
        server.on("smarthos.recipe.order.recall", this::recall);
        server.on("smarthos.recipe.order.audit.list.page", this::auditList);
        server.on("smarthos.recipe.order.noaudit.count", call -> StandInServer.ok(toAudit(server.login(call)).size()));
        server.on("smarthos.recipe.order.audit", this::audit);
        server.on("smarthos.recipe.order.repeat", this::repeat);
        server.on("smarthos.outpatient.room.details", call -> StandInServer.ok(mine(call, "rooms", call.text("roomId"), "诊间不存在")));
        server.on("smarthos.continuation.details", call -> StandInServer.ok(continuation(
                mine(call, "continuations", call.text("id"), "续方申请不存在"))));
        server.on("smarthos.continuation.list.page", this::continuations);
        server.on("smarthos.recipe.used.list.page", this::commons);
        server.on("smarthos.recipe.used.modify", this::modifyCommon);
        server.on("smarthos.recipe.used.delete", this::deleteCommon);
    }

    private static String id(ObjectNode user) {
        return user.path("doc").path("id").asText();
    }

    private static boolean phar(ObjectNode user) {
        return "PHAR".equals(user.path("doc").path("subDocType").asText());
    }

    private JsonNode prescriptions() {
        return server.data("core").path("prescriptions");
    }

    private List<JsonNode> newestFirst(List<JsonNode> orders) {
        orders.sort((a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
        return orders;
    }

    /** The doctor's own orders, of one state when the call names it. */
    private Object orders(Call call) throws Fail {
        ObjectNode user = server.login(call);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode order : prescriptions()) {
            if (order.path("docId").asText().equals(id(user))
                    && (call.text("status") == null || call.text("status").equals(order.path("status").asText()))) {
                found.add(order);
            }
        }
        return StandInServer.page(call, StandInServer.JSON.createArrayNode().addAll(newestFirst(found)));
    }

    private ObjectNode order(ObjectNode user, String orderId) throws Fail {
        for (JsonNode order : prescriptions()) {
            if (order.path("id").asText().equals(orderId) && (phar(user) || order.path("docId").asText().equals(id(user))
                    || order.path("auditorId").asText().equals(id(user)))) {
                return (ObjectNode) order;
            }
        }
        throw new Fail("-1", "处方不存在");
    }

    /** The order with its doctor; a signed order has its prescription PDF. */
    private Object details(Call call) throws Fail {
        ObjectNode order = order(server.login(call), call.text("orderId")).deepCopy();
        for (JsonNode user : server.data("core").path("users")) {
            if (user.path("doc").path("id").asText().equals(order.path("docId").asText())) {
                order.set("userDoc", user.path("doc"));
            }
        }
        if (!"WAIT_SIGN".equals(order.path("status").asText())) {
            String path = "/files/recipe/" + order.path("id").asText() + ".pdf";
            server.files.put(path, pdf("Prescription " + order.path("orderNo").asText()));
            order.put("recipePdfUrl", server.baseUrl() + path.substring(1));
        }
        return StandInServer.ok(order);
    }

    /** A one-page PDF showing one line of text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 60 760 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The doctor takes back an order under review or approved. */
    private Object recall(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ObjectNode order = order(user, call.text("orderId"));
        if (!order.path("docId").asText().equals(id(user))
                || !Arrays.asList("ISSUE", "AUDIT").contains(order.path("status").asText())) {
            throw new Fail("-1", "该处方当前不能召回");
        }
        order.put("status", "RECALL").put("modifyTime", System.currentTimeMillis());
        return StandInServer.ok(order);
    }

    /** Orders waiting for this auditor: a doctor's under review, a pharmacist's waiting for the second review. */
    private List<JsonNode> toAudit(ObjectNode user) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode order : prescriptions()) {
            if (phar(user) ? "WAITREPEAT".equals(order.path("status").asText())
                    : "ISSUE".equals(order.path("status").asText()) && order.path("auditorId").asText().equals(id(user))) {
                found.add(order);
            }
        }
        return found;
    }

    /** Type 0 the orders to audit, type 1 those this auditor audited. */
    private Object auditList(Call call) throws Fail {
        ObjectNode user = server.login(call);
        List<JsonNode> found = new ArrayList<>();
        if (call.body.path("type").asInt() == 0) {
            found = toAudit(user);
        } else {
            for (JsonNode order : prescriptions()) {
                if (id(user).equals(order.path(phar(user) ? "pharmacistId" : "auditorId").asText())
                        && !toAudit(user).contains(order)) {
                    found.add(order);
                }
            }
        }
        return StandInServer.page(call, StandInServer.JSON.createArrayNode().addAll(newestFirst(found)));
    }

    /** The auditing doctor passes an order on to the pharmacist or refuses it with a reason. */
    private Object audit(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ObjectNode order = order(user, call.text("orderId"));
        if (!"ISSUE".equals(order.path("status").asText()) || !order.path("auditorId").asText().equals(id(user))) {
            throw new Fail("-1", "该处方已审核");
        }
        String status = call.text("status");
        if ("REFUSE".equals(status)) {
            if (call.text("reason") == null || call.text("reason").trim().isEmpty()) throw new Fail("-1", "请输入驳回理由");
            order.put("refuseReason", call.text("reason"));
        } else if (!"WAITREPEAT".equals(status)) {
            throw new Fail("-1", "审核结果不正确");
        }
        order.put("status", status).put("auditTime", System.currentTimeMillis()).put("modifyTime", System.currentTimeMillis())
                .put("auditorName", user.path("doc").path("docName").asText()).put("auditUniqueid", UUID.randomUUID().toString());
        return StandInServer.ok(order);
    }

    /** The pharmacist approves an order after the doctor's review. */
    private Object repeat(Call call) throws Fail {
        ObjectNode user = server.login(call);
        if (!phar(user)) throw new Fail("-1", "只有药师可以复审");
        ObjectNode order = order(user, call.text("orderId"));
        if (!"WAITREPEAT".equals(order.path("status").asText())) throw new Fail("-1", "该处方不在复审中");
        order.put("status", "AUDIT").put("pharmacistId", id(user)).put("pharmacistName", user.path("doc").path("docName").asText())
                .put("pharmacistUniqueid", UUID.randomUUID().toString());
        return StandInServer.ok(order);
    }

    /** An item of one of this area's lists that belongs to the doctor. */
    private ObjectNode mine(Call call, String list, String itemId, String missing) throws Fail {
        ObjectNode user = server.login(call);
        for (JsonNode item : data.path(list)) {
            if (item.path("id").asText().equals(itemId) && item.path("docId").asText().equals(id(user))) {
                return (ObjectNode) item;
            }
        }
        throw new Fail("-1", missing);
    }

    /** A continuation request with its pictures' addresses and the orders written for it. */
    private ObjectNode continuation(ObjectNode item) {
        ObjectNode copy = item.deepCopy();
        for (JsonNode atta : copy.path("attaList")) {
            ((ObjectNode) atta).put("attaFileUrl", server.baseUrl() + atta.path("attaFileUrl").asText());
        }
        ArrayNode orders = copy.putArray("recipeOrders");
        for (JsonNode order : prescriptions()) {
            if (order.path("bizId").asText().equals(item.path("id").asText())) orders.add(order);
        }
        return copy;
    }

    /** Type 0 the requests waiting for a prescription, type 1 those prescribed. */
    private Object continuations(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String status = call.body.path("type").asInt() == 0 ? "WAIT" : "DONE";
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (JsonNode item : data.path("continuations")) {
            if (item.path("docId").asText().equals(id(user)) && status.equals(item.path("status").asText())) {
                found.add(continuation((ObjectNode) item));
            }
        }
        return StandInServer.page(call, found);
    }

    /** The doctor's common prescriptions: the seeded ones and those saved while prescribing. */
    private List<ObjectNode> commonsOf(ObjectNode user) {
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode list : new JsonNode[]{data.path("commonPrescriptions"), server.data("prescribe").path("commonPrescriptions")}) {
            for (JsonNode used : list) {
                if (used.path("docId").asText().equals(id(user))) found.add((ObjectNode) used);
            }
        }
        return found;
    }

    private ObjectNode common(ObjectNode user, String usedId) throws Fail {
        for (ObjectNode used : commonsOf(user)) {
            if (used.path("id").asText().equals(usedId)) return used;
        }
        throw new Fail("-1", "常用方不存在");
    }

    /** One kind of common prescription whose name or pinyin code holds the keyword. */
    private Object commons(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String key = call.text("keyword") == null ? "" : call.text("keyword").toLowerCase();
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (ObjectNode used : commonsOf(user)) {
            if (used.path("usedType").asText().equals(call.text("usedType"))
                    && (used.path("usedName").asText().contains(key) || used.path("usedCode").asText().contains(key))) {
                found.add(used);
            }
        }
        return StandInServer.page(call, found);
    }

    private Object modifyCommon(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ObjectNode used = common(user, call.text("id"));
        String name = call.text("usedName");
        if (name == null || name.trim().isEmpty()) throw new Fail("-1", "请给常用方起个名字");
        if (call.body.path("usedOrderInfoList").size() == 0) throw new Fail("-1", "常用方中没有药品");
        used.put("usedName", name).put("usedCode", call.text("usedCode"));
        used.set("usedOrderInfoList", call.body.path("usedOrderInfoList"));
        return StandInServer.ok(used);
    }

    private Object deleteCommon(Call call) throws Fail {
        ObjectNode used = common(server.login(call), call.text("id"));
        for (JsonNode list : new JsonNode[]{data.path("commonPrescriptions"), server.data("prescribe").path("commonPrescriptions")}) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == used) ((ArrayNode) list).remove(i);
            }
        }
        return StandInServer.ok(StandInServer.JSON.createObjectNode());
    }
}
