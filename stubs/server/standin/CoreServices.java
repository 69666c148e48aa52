package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's core services: accounts, system settings, app version, captchas,
 * file upload, and reading prescriptions. State: data/core.json.
 */
public class CoreServices {
    private final StandInServer server;
    private final ObjectNode data;
    private final Random random = new Random();

    CoreServices(StandInServer server) {
        this.server = server;
        this.data = server.data("core");
        server.on("smarthos.user.doc.info.get", this::userInfo);
        server.on("smarthos.user.doc.push.device.set", this::pushDevice);
        server.on("smarthos.system.config.value.get", this::config);
        server.on("smarthos.system.appversion.current", this::appVersion);
        server.on("smarthos.captcha.doc.regist", this::sendCaptcha);
        server.on("smarthos.captcha.doc.password.reset", this::sendCaptcha);
        server.on("smarthos.captcha.doc.mobile.modify", this::sendCaptcha);
        server.on("smarthos.captcha.check", this::checkCaptcha);
        server.on("smarthos.system.file.upload", this::upload);
        server.on("smarthos.recipe.order.history.list.page", this::recipeHistory);
        server.on("smarthos.recipe.order.nohandle.count", this::recipeCount);
    }

    private Object userInfo(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ObjectNode info = StandInServer.JSON.createObjectNode();
        info.set("doc", user.get("doc"));
        info.set("docPrivate", user.get("docPrivate"));
        return StandInServer.ok(info);
    }

    private Object pushDevice(Call call) throws Fail {
        ObjectNode user = server.login(call);
        if (call.text("deviceId") == null) {
            throw new Fail("-1", "缺少设备号");
        }
        user.put("deviceId", call.text("deviceId"));
        return StandInServer.ok(true);
    }

    private Object config(Call call) throws Fail {
        String value = data.path("sysConfig").path(String.valueOf(call.text("key"))).asText(call.text("defaultString"));
        if (value == null) {
            throw new Fail("-1", "未配置: " + call.text("key"));
        }
        return StandInServer.ok(value);
    }

    private Object appVersion(Call call) throws Fail {
        JsonNode version = data.path("appVersions").path(String.valueOf(call.text("bundleId")));
        if (version.isMissingNode()) {
            throw new Fail("-1", "未知应用");
        }
        // The version's APK is served from here on, at the address the answer gives.
        String path = "/files/app/" + call.text("bundleId") + "-" + version.path("appBuildVersion").asText() + ".apk";
        server.files.put(path, ("stand-in APK " + path).getBytes());
        return StandInServer.ok(((ObjectNode) version.deepCopy()).put("appDownloadUrl", server.baseUrl() + path.substring(1)));
    }

    /** A registered phone may not register again; an unknown one may not reset or be changed from: code -2. */
    private Object sendCaptcha(Call call) throws Fail {
        String mobile = call.text("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail("-1", "手机号格式错误");
        }
        boolean known = userByPhone(mobile) != null;
        boolean regist = call.text("service").endsWith("regist");
        if (known == regist) {
            throw new Fail("-2", regist ? "该手机号已注册" : "该手机号未注册");
        }
        String cid = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + random.nextInt(900000));
        data.with("captchas").put(cid, code);
        data.with("captchaMobiles").put(cid, mobile);
        System.out.println("stand-in: captcha for " + mobile + " is " + code);
        ObjectNode vo = StandInServer.JSON.createObjectNode().put("cid", cid);
        return StandInServer.ok(vo);
    }

    private Object checkCaptcha(Call call) throws Fail {
        JsonNode code = data.with("captchas").remove(String.valueOf(call.text("cid")));
        if (code == null || !code.asText().equals(call.text("captcha"))) {
            throw new Fail("-1", "验证码错误");
        }
        return StandInServer.ok(true);
    }

    private Object upload(Call call) throws Fail {
        if (call.file == null || call.text("module") == null || call.text("fileType") == null || call.text("sign") == null) {
            throw new Fail("-1", "上传参数不全");
        }
        String path = "/files/" + UUID.randomUUID() + "/" + call.fileName;
        server.files.put(path, call.file);
        ObjectNode atta = StandInServer.JSON.createObjectNode().put("attaFileUrl", server.baseUrl() + path.substring(1));
        return StandInServer.ok(atta);
    }

    /** Newest first, for one patient, of one type, from the given origins. */
    private Object recipeHistory(Call call) throws Fail {
        ObjectNode user = server.login(call);
        List<String> origins = new ArrayList<>();
        for (JsonNode origin : call.body.path("orderOrigin")) {
            origins.add(origin.asText());
        }
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (JsonNode order : visible(user)) {
            if (same(call, order, "patId") && same(call, order, "compatId") && same(call, order, "orderType")
                    && (origins.isEmpty() || origins.contains(order.path("orderOrigin").asText()))) {
                found.add(order);
            }
        }
        List<JsonNode> sorted = new ArrayList<>();
        found.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
        return StandInServer.page(call, StandInServer.JSON.createArrayNode().addAll(sorted));
    }

    /** The doctor's prescriptions counted in all and by state. */
    private Object recipeCount(Call call) throws Fail {
        List<JsonNode> orders = visible(server.login(call));
        ObjectNode count = StandInServer.JSON.createObjectNode().put("allRecipeCount", orders.size());
        String[][] states = {{"auditRecipeCount", "AUDIT"}, {"issueRecipeCount", "ISSUE"}, {"refuseRecipeCount", "REFUSE"},
                {"recallRecipeCount", "RECALL"}, {"waitSignRecipeCount", "WAIT_SIGN"}};
        for (String[] state : states) {
            count.put(state[0], orders.stream().filter(o -> state[1].equals(o.path("status").asText())).count());
        }
        return StandInServer.ok(count);
    }

    private static boolean same(Call call, JsonNode order, String field) {
        return call.text(field) == null || call.text(field).equals(order.path(field).asText());
    }

    private List<JsonNode> visible(ObjectNode user) {
        List<JsonNode> orders = new ArrayList<>();
        boolean phar = "PHAR".equals(user.path("doc").path("subDocType").asText());
        for (JsonNode order : data.path("prescriptions")) {
            if (phar || order.path("docId").asText().equals(user.path("doc").path("id").asText())) {
                orders.add(order);
            }
        }
        return orders;
    }

    private JsonNode userByPhone(String mobile) {
        for (JsonNode user : data.path("users")) {
            if (mobile.equals(user.path("doc").path("docMobile").asText())) {
                return user;
            }
        }
        return null;
    }
}
