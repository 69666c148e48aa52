package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's prescribing services: diagnoses and the doctor's tags and pins,
 * the pharmacy's drugs, the usage/frequency dictionaries, the exclusion rules, saving a common
 * prescription, the signing account, and adding and signing prescription orders (by the doctor,
 * or by the CA's report of the ids it signed). State:
 * data/prescribe.json; the orders themselves are core.json's "prescriptions".
 */
public class RecipeServices {
    private final StandInServer server;
    private final ObjectNode data;

    RecipeServices(StandInServer server) {
        this.server = server;
        this.data = server.data("prescribe");
        server.on("smarthos.recipe.diagnosis.list.page", this::diagnoses);
        server.on("smarthos.recipe.diagnosis.doc.list", this::docDiagnoses);
        server.on("smarthos.recipe.diagnosis.tag", call -> mark(call, "tag", true));
        server.on("smarthos.recipe.diagnosis.cancel.tag", call -> mark(call, "tag", false));
        server.on("smarthos.recipe.diagnosis.top", call -> mark(call, "top", true));
        server.on("smarthos.recipe.diagnosis.cancel.top", call -> mark(call, "top", false));
        server.on("smarthos.recipe.drug.usage.list", this::usage);
        server.on("smarthos.recipe.pharmacy.drug.list.page", this::drugs);
        server.on("smarthos.recipe.drug.explain", this::explain);
        server.on("smarthos.recipe.drug.exclusion.check", this::exclusion);
        server.on("smarthos.recipe.used.add", this::saveCommon);
        server.on("smarthos.recipe.doc.signature.get", this::signature);
        server.on("smarthos.recipe.order.add", this::addOrder);
        server.on("smarthos.recipe.order.sign", this::signOrder);
        server.on("smarthos.recipe.order.ca.signed", this::caSigned);
    }

    /** The doctor's own tag and pin flags, kept per doctor id. */
    private ObjectNode flags(ObjectNode user, String diagnosisId) {
        ObjectNode doc = data.with("docFlags").with(user.path("doc").path("id").asText());
        return doc.with(diagnosisId);
    }

    private ObjectNode withFlags(ObjectNode user, JsonNode diagnosis) {
        ObjectNode copy = diagnosis.deepCopy();
        ObjectNode flags = flags(user, diagnosis.path("id").asText());
        copy.put("tag", flags.path("tag").asBoolean()).put("top", flags.path("top").asBoolean());
        return copy;
    }

    /** Name or pinyin code contains the keyword; the doctor's pinned ones first. */
    private Object diagnoses(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String key = call.text("keyword") == null ? "" : call.text("keyword").toLowerCase();
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode diagnosis : data.path("diagnoses")) {
            if (diagnosis.path("diagnosis").asText().contains(key) || diagnosis.path("diagnosisPym").asText().contains(key)) {
                found.add(withFlags(user, diagnosis));
            }
        }
        found.sort((a, b) -> Boolean.compare(b.path("top").asBoolean(), a.path("top").asBoolean()));
        return StandInServer.page(call, StandInServer.JSON.createArrayNode().addAll(found));
    }

    /** The diagnoses the doctor tagged or pinned. */
    private Object docDiagnoses(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (JsonNode diagnosis : data.path("diagnoses")) {
            ObjectNode flagged = withFlags(user, diagnosis);
            if (flagged.path("tag").asBoolean() || flagged.path("top").asBoolean()) found.add(flagged);
        }
        return StandInServer.page(call, found);
    }

    private Object mark(Call call, String flag, boolean on) throws Fail {
        ObjectNode user = server.login(call);
        find(data.path("diagnoses"), call.text("diagnosisId"), "诊断不存在");
        flags(user, call.text("diagnosisId")).put(flag, on);
        return StandInServer.ok(true);
    }

    private Object usage(Call call) throws Fail {
        server.login(call);
        ObjectNode res = StandInServer.JSON.createObjectNode();
        res.set("drugAdmissionList", data.path("usages"));
        res.set("drugFrequencyList", data.path("frequencies"));
        return StandInServer.ok(res);
    }

    /** Drugs of one prescription type whose name or pinyin code contains the keyword. */
    private Object drugs(Call call) throws Fail {
        server.login(call);
        String key = call.text("keyword") == null ? "" : call.text("keyword").toLowerCase();
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (JsonNode drug : data.path("drugs")) {
            if ((call.text("orderType") == null || call.text("orderType").equals(drug.path("drugType").asText()))
                    && (drug.path("drugName").asText().contains(key) || drug.path("speedyCodePinyin").asText().contains(key))) {
                found.add(drug);
            }
        }
        return StandInServer.page(call, found);
    }

    private Object explain(Call call) throws Fail {
        server.login(call);
        return StandInServer.ok(find(data.path("drugs"), call.text("drugId"), "药品不存在").path("description").asText());
    }

    /** Every pair of the prescription's drugs named by a rule is reported with the rule's remark. */
    private Object exclusion(Call call) throws Fail {
        server.login(call);
        List<String> ids = new ArrayList<>();
        for (JsonNode drug : call.body.path("drugList")) {
            ids.add(drug.path("drugId").asText());
        }
        if (ids.isEmpty()) throw new Fail("-1", "请添加药品");
        List<String> remarks = new ArrayList<>();
        for (JsonNode rule : data.path("exclusions")) {
            if (ids.contains(rule.path("drugA").asText()) && ids.contains(rule.path("drugB").asText())) {
                remarks.add(rule.path("remark").asText());
            }
        }
        ObjectNode res = StandInServer.JSON.createObjectNode().put("exclusionFlag", !remarks.isEmpty());
        res.put("exclusionRemark", String.join("；", remarks));
        return StandInServer.ok(res);
    }

    private Object saveCommon(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String name = call.text("usedName");
        if (name == null || name.trim().isEmpty()) throw new Fail("-1", "请给常用方起个名字");
        if (call.body.path("usedOrderInfoList").size() == 0) throw new Fail("-1", "常用方中没有药品");
        String docId = user.path("doc").path("id").asText();
        for (JsonNode used : data.path("commonPrescriptions")) {
            if (used.path("docId").asText().equals(docId) && used.path("usedName").asText().equals(name)) {
                throw new Fail("-1", "常用方名称已存在");
            }
        }
        ObjectNode used = data.withArray("commonPrescriptions").addObject();
        used.put("id", "u" + UUID.randomUUID()).put("docId", docId).put("usedName", name)
                .put("usedType", call.text("usedType"));
        used.set("usedOrderInfoList", call.body.path("usedOrderInfoList"));
        return StandInServer.ok(used);
    }

    /** The signing account is the doctor's phone, as the signing SDK's openId is. */
    private Object signature(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String phone = user.path("doc").path("docMobile").asText();
        ObjectNode res = StandInServer.JSON.createObjectNode().put("openId", phone).put("phoneNum", phone);
        res.put("stamp", server.baseUrl() + "files/stamp/" + user.path("doc").path("id").asText() + ".png");
        return StandInServer.ok(res);
    }

    /**
     * A new order waiting for the doctor's signature; its price is counted from the drug lines. A
     * prescription reopened from a refused or recalled order names it (orderId): that one is marked
     * reopenFlag, and no longer offers 重新开方.
     */
    private Object addOrder(Call call) throws Fail {
        ObjectNode user = server.login(call);
        if (call.text("diagnosis") == null || call.text("diagnosis").isEmpty()) throw new Fail("-1", "请填写诊断");
        JsonNode drugs = call.body.path("drugList");
        if (drugs.size() == 0) throw new Fail("-1", "处方中没有药品");
        ArrayNode orders = (ArrayNode) server.data("core").path("prescriptions");
        int dosage = call.body.path("tcmDosage").asInt(1);
        long total = 0;
        for (JsonNode drug : drugs) {
            BigDecimal count = "WESTERN_RECIPE".equals(call.text("orderType"))
                    ? BigDecimal.valueOf(drug.path("amount").asInt())
                    : new BigDecimal(drug.path("dosage").asText("0")).multiply(BigDecimal.valueOf(dosage));
            total += count.multiply(BigDecimal.valueOf(drug.path("drugUnitPrice").asInt())).setScale(0, BigDecimal.ROUND_UP).longValue();
        }
        if (call.text("orderId") != null) {
            ((ObjectNode) find(orders, call.text("orderId"), "处方不存在")).put("reopenFlag", true);
        }
        ObjectNode order = call.body.deepCopy();
        order.remove("service");
        order.put("id", "r" + (orders.size() + 1)).put("orderNo", String.format("RX%04d", orders.size() + 1))
                .put("docId", user.path("doc").path("id").asText()).put("docName", user.path("doc").path("docName").asText())
                .put("orderOrigin", "PLAT").put("status", "WAIT_SIGN").put("totalPrice", total)
                .put("openUniqueid", UUID.randomUUID().toString()).put("createTime", System.currentTimeMillis());
        orders.add(order);
        return StandInServer.ok(order);
    }

    /** The doctor's signature sends a waiting order on to the pharmacist's audit. */
    private Object signOrder(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ObjectNode order = (ObjectNode) find(server.data("core").path("prescriptions"), call.text("orderId"), "处方不存在");
        if (!order.path("docId").asText().equals(user.path("doc").path("id").asText())) throw new Fail("-1", "处方不存在");
        return issue(order);
    }

    private static Object issue(ObjectNode order) throws Fail {
        if (!"WAIT_SIGN".equals(order.path("status").asText())) throw new Fail("-1", "处方已签名");
        order.put("status", "ISSUE");
        return StandInServer.ok(StandInServer.JSON.createObjectNode());
    }

    /** The CA's service reports the ids it signed (uniqueIds): the orders signed under them are signed as above. */
    private Object caSigned(Call call) throws Fail {
        for (JsonNode order : server.data("core").path("prescriptions")) {
            for (JsonNode id : call.body.path("uniqueIds")) {
                if (id.asText().equals(order.path("openUniqueid").asText())) issue((ObjectNode) order);
            }
        }
        return StandInServer.ok(StandInServer.JSON.createObjectNode());
    }

    private static JsonNode find(JsonNode list, String id, String missing) throws Fail {
        for (JsonNode item : list) {
            if (item.path("id").asText().equals(id)) return item;
        }
        throw new Fail("-1", missing);
    }
}
