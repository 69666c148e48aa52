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
 * and choice flag (paged), a consult's details, its actions (grab, accept, refuse, end, choice,
 * illness tag, video time, cancel and complete), its conversation (reply, pages, recall) and the
 * replies given to the patient. State: data/consult.json, one record per
 * consult (consultInfo, patient, answering doctor, pictures, messages).
 */
public class ConsultServices {
    private final StandInServer server;
    private final ArrayNode consults;
    private int messageCount;

    ConsultServices(StandInServer server) {
        this.server = server;
        this.consults = (ArrayNode) server.data("consult").get("consults");
        server.on("smarthos.consult.my.list.page", call -> list(call, false));
        server.on("smarthos.consult.continuation.my.list.page", call -> list(call, false));
        server.on("smarthos.consult.platform.pic.all.list.page", call -> list(call, true));
        server.on("smarthos.consult.details", this::details);
        server.on("smarthos.consult.platform.pic.grab", call -> take(call, "PLATFORMPIC", false));
        server.on("smarthos.consult.one2one.pic.doc.accept", call -> take(call, null, true));
        server.on("smarthos.consult.pic.cancel", this::refuse);
        server.on("smarthos.consult.platform.pic.complete", call -> move(call, "3", "4"));
        server.on("smarthos.consult.video.complete", call -> move(call, "3", "4"));
        server.on("smarthos.consult.video.cancel", this::cancelVideo);
        server.on("smarthos.consult.video.process", this::arrangeTime);
        server.on("smarthos.consult.choice.set", call -> choice(call, true));
        server.on("smarthos.consult.choice.cancel", call -> choice(call, false));
        server.on("smarthos.consult.pic.illness.modify", this::illness);
        server.on("smarthos.consult.one2one.pic.reply", this::reply);
        server.on("smarthos.consult.platform.pic.reply", this::reply);
        server.on("smarthos.consult.message.list.page", this::messages);
        server.on("smarthos.consult.message.back", this::recall);
        server.on("smarthos.consult.reply.give", this::giveReply);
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

    /** The details of a consult as the actions answer them. */
    private static ObjectNode res(ObjectNode c) {
        return StandInServer.ok(((ObjectNode) c.deepCopy()).without("messages"));
    }

    /** The doctor's consult: the one asked of them or handled by them. */
    private ObjectNode own(Call call, ObjectNode doc) throws Fail {
        ObjectNode c = find(call.text("consultId"));
        JsonNode info = c.get("consultInfo");
        String id = doc.path("id").asText();
        if (!id.equals(info.path("handlerId").asText()) && !id.equals(info.path("hopeDocId").asText())) {
            throw new Fail("-1", "这不是您的咨询");
        }
        return c;
    }

    /** Grab (a department's consult) or accept (one asked of the doctor): it starts (3). */
    private Object take(Call call, String type, boolean asked) throws Fail {
        ObjectNode doc = (ObjectNode) server.login(call).get("doc");
        ObjectNode c = asked ? own(call, doc) : find(call.text("consultId"));
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        String status = info.path("consultStatus").asText();
        if (info.hasNonNull("handlerId") || !("1".equals(status) || "2".equals(status))) {
            throw new Fail("-1", "该咨询已被其他医生回答");
        }
        if (type != null && !type.equals(info.path("consultType").asText())) {
            throw new Fail("-1", "该咨询不能抢答");
        }
        info.put("consultStatus", "3").put("handlerId", doc.path("id").asText())
                .put("acceptTime", System.currentTimeMillis());
        c.set("userDocVo", doc.deepCopy());
        c.put("followDocpatId", "fd-" + doc.path("id").asText() + "-" + info.path("patId").asText());
        return res(c);
    }

    private Object move(Call call, String from, String to) throws Fail {
        ObjectNode c = own(call, (ObjectNode) server.login(call).get("doc"));
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        if (!from.equals(info.path("consultStatus").asText())) {
            throw new Fail("-1", "咨询状态已变更");
        }
        info.put("consultStatus", to).put("completeTime", System.currentTimeMillis());
        return res(c);
    }

    /** The doctor refuses a consult asked of them: it is cancelled with the reason, told to the patient. */
    private Object refuse(Call call) throws Fail {
        ObjectNode doc = (ObjectNode) server.login(call).get("doc");
        ObjectNode c = own(call, doc);
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        String status = info.path("consultStatus").asText();
        String reason = call.text("disagreeReason");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Fail("-1", "咨询状态已变更");
        }
        if (reason == null || reason.isEmpty()) {
            throw new Fail("-1", "请选择拒绝原因");
        }
        info.put("consultStatus", "-1").put("refuseReason", reason).put("refuserId", doc.path("id").asText())
                .put("refuseTime", System.currentTimeMillis());
        addMessage(c, doc, reason, "TEXT", null);
        return res(c);
    }

    private Object cancelVideo(Call call) throws Fail {
        ObjectNode c = own(call, (ObjectNode) server.login(call).get("doc"));
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        String status = info.path("consultStatus").asText();
        if (!"2".equals(status) && !"3".equals(status)) {
            throw new Fail("-1", "咨询状态已变更");
        }
        info.put("consultStatus", "-1").put("refuseReason", call.text("disagreeReason"));
        return res(c);
    }

    /** The video consult's time ("yyyy-MM-dd HH:mm"): the waiting consult starts. */
    private Object arrangeTime(Call call) throws Fail {
        ObjectNode doc = (ObjectNode) server.login(call).get("doc");
        ObjectNode c = own(call, doc);
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        if (!"VIDEO".equals(info.path("consultType").asText()) || !"2".equals(info.path("consultStatus").asText())) {
            throw new Fail("-1", "咨询状态已变更");
        }
        long time;
        try {
            time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(call.text("consultTime"))).getTime();
        } catch (java.text.ParseException e) {
            throw new Fail("-1", "时间格式应为 yyyy-MM-dd HH:mm");
        }
        info.put("consultTime", time).put("consultStatus", "3").put("handlerId", doc.path("id").asText());
        c.set("userDocVo", doc.deepCopy());
        return StandInServer.ok(info);
    }

    /** A finished consult of the doctor's is chosen (under an illness tag) or no longer. */
    private Object choice(Call call, boolean chosen) throws Fail {
        ObjectNode c = own(call, (ObjectNode) server.login(call).get("doc"));
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        String status = info.path("consultStatus").asText();
        if (chosen && !"4".equals(status) && !"6".equals(status)) {
            throw new Fail("-1", "咨询结束后才能设为精选");
        }
        info.put("isChoice", chosen);
        if (chosen) info.put("illnessName", call.text("illnessName"));
        return res(c);
    }

    private Object illness(Call call) throws Fail {
        ObjectNode c = own(call, (ObjectNode) server.login(call).get("doc"));
        String name = call.text("illnessName");
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("-1", "请输入疾病名称");
        }
        ((ObjectNode) c.get("consultInfo")).put("illnessName", name.trim());
        return res(c);
    }

    /** The handling doctor's reply, once the consult has started. */
    private Object reply(Call call) throws Fail {
        ObjectNode doc = (ObjectNode) server.login(call).get("doc");
        ObjectNode c = own(call, doc);
        ObjectNode info = (ObjectNode) c.get("consultInfo");
        if (!doc.path("id").asText().equals(info.path("handlerId").asText())
                || "-1".equals(info.path("consultStatus").asText())) {
            throw new Fail("-1", "请先接诊");
        }
        String content = call.text("replyContent");
        if (content == null || content.isEmpty()) {
            throw new Fail("-1", "回复内容不能为空");
        }
        ObjectNode msg = addMessage(c, doc, content, call.text("replyContentType"), call.text("duration"));
        info.put("replyCount", info.path("replyCount").asInt() + 1).put("lastReplyTime", msg.path("createTime").asLong());
        return StandInServer.ok(msg);
    }

    private ObjectNode addMessage(ObjectNode c, ObjectNode doc, String content, String type, String duration) {
        String consultId = c.get("consultInfo").path("id").asText();
        ArrayNode messages = c.withArray("messages");
        ObjectNode row = messages.addObject();
        ObjectNode msg = row.putObject("consultMessage");
        msg.put("id", consultId + "-r" + (++messageCount)).put("consultId", consultId)
                .put("replierId", doc.path("id").asText()).put("replierType", "DOC").put("replyContent", content)
                .put("replyContentType", type).put("duration", duration).put("createTime", System.currentTimeMillis());
        row.set("userDocVo", doc.deepCopy());
        return msg;
    }

    /** The conversation, newest page first, each page oldest first. */
    private Object messages(Call call) throws Fail {
        server.login(call);
        ArrayNode messages = find(call.text("consultId")).withArray("messages");
        int no = Math.max(1, call.body.path("pageNo").asInt(1));
        int size = Math.max(1, call.body.path("pageSize").asInt(20));
        ArrayNode reversed = StandInServer.JSON.createArrayNode();
        for (int i = messages.size() - 1; i >= 0; i--) reversed.add(messages.get(i));
        ObjectNode res = StandInServer.page(call, reversed);
        ArrayNode list = StandInServer.JSON.createArrayNode();
        for (int i = res.get("list").size() - 1; i >= 0; i--) list.add(res.get("list").get(i));
        res.set("list", list);
        return res;
    }

    /** The doctor takes back one of their own messages. */
    private Object recall(Call call) throws Fail {
        String docId = server.login(call).path("doc").path("id").asText();
        String id = call.text("messageId");
        for (JsonNode c : consults) {
            ArrayNode messages = ((ObjectNode) c).withArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                JsonNode msg = messages.get(i).get("consultMessage");
                if (!msg.path("id").asText().equals(id)) continue;
                if (!"DOC".equals(msg.path("replierType").asText()) || !docId.equals(msg.path("replierId").asText())) {
                    throw new Fail("-1", "只能撤回自己的消息");
                }
                messages.remove(i);
                return StandInServer.ok(null);
            }
        }
        throw new Fail("-1", "消息不存在");
    }

    /** The handling doctor gives the patient more replies; answers the replies left. */
    private Object giveReply(Call call) throws Fail {
        ObjectNode doc = (ObjectNode) server.login(call).get("doc");
        ObjectNode info = (ObjectNode) own(call, doc).get("consultInfo");
        int number = call.body.path("giveReplyNumber").asInt();
        if (!doc.path("id").asText().equals(info.path("handlerId").asText())) {
            throw new Fail("-1", "非负责医生无法赠送");
        }
        if (number <= 0) {
            throw new Fail("-1", "赠送次数须大于0");
        }
        int left = info.path("patReplyRemainNumber").asInt(0) + number;
        info.put("patReplyRemainNumber", left);
        return StandInServer.ok(left);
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
