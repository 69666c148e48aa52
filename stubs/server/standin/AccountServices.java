package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's account services: log in, register, reset the password, change
 * the phone. The accounts are the users of data/core.json; a captcha is the one core sent to a
 * phone (its cid, code and phone).
 */
public class AccountServices {
    private final StandInServer server;
    private final ObjectNode core;

    AccountServices(StandInServer server) {
        this.server = server;
        this.core = server.data("core");
        server.on("smarthos.user.doc.login", this::login);
        server.on("smarthos.user.doc.regist", this::register);
        server.on("smarthos.user.doc.password.reset", this::resetPassword);
        server.on("smarthos.user.doc.mobile.modify", this::modifyMobile);
    }

    private Object login(Call call) throws Fail {
        ObjectNode user = userByPhone(call.text("docMobile"));
        if (user == null || !user.path("password").asText().equals(call.text("docPassword"))) {
            throw new Fail("-1", "手机号或密码错误");
        }
        if (call.text("deviceId") != null) {
            user.put("deviceId", call.text("deviceId"));
        }
        ObjectNode res = StandInServer.JSON.createObjectNode();
        res.set("doc", user.get("doc"));
        res.set("docPrivate", user.get("docPrivate"));
        res.put("token", user.path("token").asText());
        return StandInServer.ok(res);
    }

    /** A new doctor, waiting to be certified (TOCERT), on the phone he sends, the one the captcha was sent to. */
    private Object register(Call call) throws Fail {
        String mobile = captchaPhone(call);
        if (!mobile.equals(call.text("docMobile"))) {
            throw new Fail("-1", "验证码错误");
        }
        if (userByPhone(mobile) != null) {
            throw new Fail("-1", "该手机号已注册");
        }
        for (String field : new String[]{"docName", "docIdcard", "docPassword", "firstPracticeSite", "firstPracticeDept"}) {
            if (call.text(field) == null) {
                throw new Fail("-1", "注册信息不全");
            }
        }
        String id = "d" + UUID.randomUUID().toString().substring(0, 8);
        ObjectNode user = ((ArrayNode) core.get("users")).addObject();
        user.put("token", "tok-" + UUID.randomUUID());
        user.put("password", call.text("docPassword"));
        ObjectNode doc = user.putObject("doc");
        doc.put("id", id).put("docName", call.text("docName")).put("docMobile", mobile).put("docStatus", "TOCERT")
                .put("docType", "DOC").put("subDocType", "DOC").put("docJobType", call.text("docJobType"))
                .put("firstPracticeSite", call.text("firstPracticeSite")).put("firstPracticeDept", call.text("firstPracticeDept"));
        user.putObject("docPrivate").put("docMobile", mobile).put("docIdcard", call.text("docIdcard"));
        return StandInServer.ok(true);
    }

    private Object resetPassword(Call call) throws Fail {
        String mobile = captchaPhone(call);
        ObjectNode user = userByPhone(mobile);
        if (user == null || !mobile.equals(call.text("docMobile"))) {
            throw new Fail("-1", "该手机号未注册");
        }
        if (call.text("docPassword") == null) {
            throw new Fail("-1", "请输入新密码");
        }
        user.put("password", call.text("docPassword"));
        return StandInServer.ok(true);
    }

    /** The captcha was sent to the signed-in doctor's phone; the new phone must be free. */
    private Object modifyMobile(Call call) throws Fail {
        ObjectNode user = server.login(call);
        String mobile = call.text("docMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail("-1", "手机号格式错误");
        }
        if (userByPhone(mobile) != null) {
            throw new Fail("-1", "该手机号已被使用");
        }
        if (!captchaPhone(call).equals(user.path("doc").path("docMobile").asText())) {
            throw new Fail("-1", "验证码错误");
        }
        ((ObjectNode) user.get("doc")).put("docMobile", mobile);
        user.with("docPrivate").put("docMobile", mobile);
        return StandInServer.ok(true);
    }

    /** Uses up the call's captcha and gives the phone it was sent to. */
    private String captchaPhone(Call call) throws Fail {
        String cid = String.valueOf(call.text("cid"));
        JsonNode code = core.with("captchas").remove(cid);
        JsonNode mobile = core.with("captchaMobiles").remove(cid);
        if (code == null || mobile == null || !code.asText().equals(call.text("captcha"))) {
            throw new Fail("-1", "验证码错误");
        }
        return mobile.asText();
    }

    private ObjectNode userByPhone(String mobile) {
        for (JsonNode user : core.path("users")) {
            if (user.path("doc").path("docMobile").asText().equals(mobile)) {
                return (ObjectNode) user;
            }
        }
        return null;
    }
}
