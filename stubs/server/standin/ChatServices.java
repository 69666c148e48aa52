package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's follow-up chat: a follow's messages in pages (page 1 the newest),
 * sending a message, the follow's patient, the doctor's common phrases and the hospitals.
 * State: data/chat.json.
 */
public class ChatServices {
    private final StandInServer server;
    private final ObjectNode data;

    ChatServices(StandInServer server) {
        this.server = server;
        this.data = server.data("chat");
        server.on("smarthos.follow.message.list.page", this::messages);
        server.on("smarthos.follow.message.send", this::send);
        server.on("smarthos.follow.pat.info", this::patInfo);
        server.on("smarthos.doc.phrases.list", this::phrases);
        server.on("smarthos.report.hos.list", call -> list((ArrayNode) data.get("hospitals")));
    }

    private String docId(Call call) throws Fail {
        return server.login(call).path("doc").path("id").asText();
    }

    /** The signed-in doctor's follow whose field has this value. */
    private ObjectNode follow(Call call, String field, String value) throws Fail {
        String docId = docId(call);
        for (JsonNode follow : data.path("follows")) {
            if (docId.equals(follow.path("docId").asText()) && follow.path(field).asText().equals(value)) {
                return (ObjectNode) follow;
            }
        }
        throw new Fail("-1", "随访不存在");
    }

    private Object messages(Call call) throws Fail {
        ObjectNode follow = follow(call, "id", call.text("followId"));
        ArrayNode all = (ArrayNode) follow.get("messages");
        int no = Math.max(1, call.body.path("pageNo").asInt(1));
        int size = Math.max(1, call.body.path("pageSize").asInt(20));
        // Counted from the newest; each page keeps its messages oldest first.
        int end = Math.max(0, all.size() - (no - 1) * size);
        ArrayNode list = StandInServer.JSON.createArrayNode();
        for (int i = Math.max(0, end - size); i < end; i++) {
            list.add(all.get(i));
        }
        ObjectNode res = StandInServer.JSON.createObjectNode().put("code", "0");
        res.set("list", list);
        res.putObject("page").put("pageNo", no).put("pageSize", size)
                .put("totalCount", all.size()).put("totalPage", (all.size() + size - 1) / size);
        ObjectNode other = res.putObject("obj");
        other.set("userPat", follow.get("userPat"));
        other.set("userPatPrivate", follow.get("userPatPrivate"));
        ObjectNode docpat = other.putObject("followDocpat");
        for (String field : Arrays.asList("id", "patId", "patDisplayname", "vipStatus")) {
            docpat.set(field, follow.get(field));
        }
        return res;
    }

    private Object send(Call call) throws Fail {
        ObjectNode follow = follow(call, "id", call.text("followId"));
        String type = call.text("msgType");
        if (!Arrays.asList("TEXT", "IMAGE", "ARTICLE").contains(type)) {
            throw new Fail("-1", "不支持的消息类型");
        }
        String content = call.text("msgContent");
        if (content == null || content.trim().isEmpty()) {
            throw new Fail("-1", "消息内容不能为空");
        }
        ArrayNode messages = (ArrayNode) follow.get("messages");
        ObjectNode msg = messages.addObject();
        msg.put("id", follow.path("id").asText() + "-m" + messages.size());
        msg.put("followId", follow.path("id").asText());
        msg.put("msgSenderType", "DOC");
        msg.put("msgType", type);
        msg.put("msgContent", content);
        msg.put("createTime", System.currentTimeMillis());
        return StandInServer.ok(msg);
    }

    private Object patInfo(Call call) throws Fail {
        return StandInServer.ok(follow(call, "patId", call.text("patId")).get("commpat"));
    }

    private Object phrases(Call call) throws Fail {
        JsonNode list = data.path("phrases").get(docId(call));
        return list(list == null ? StandInServer.JSON.createArrayNode() : (ArrayNode) list);
    }

    private static ObjectNode list(ArrayNode list) {
        ObjectNode res = StandInServer.JSON.createObjectNode().put("code", "0");
        res.set("list", list);
        return res;
    }
}
