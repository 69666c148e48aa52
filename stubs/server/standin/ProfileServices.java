package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's services of the doctor's own profile: certification, e-signature,
 * avatar, password check and the help titles. State: the accounts of data/core.json (the ID card,
 * the certification pictures and the e-signature on the account's docPrivate, where the app reads
 * them), and data/profile.json (help entries).
 */
public class ProfileServices {
    /** The first three are kept on doc; the ID card and the pictures on docPrivate, where the app reads them. */
    private static final String[] ATT_FIELDS = {"docName", "firstPracticeSite", "firstPracticeDept", "docIdcard",
            "credentialsPic", "docLicenceUrl", "majorPic", "docIdcardAUrl", "docIdcardBUrl"};
    private final StandInServer server;

    ProfileServices(StandInServer server) {
        this.server = server;
        server.on("smarthos.user.doc.authentication.up", this::attestation);
        server.on("smarthos.user.doc.signature.up", this::signature);
        server.on("smarthos.user.doc.info.update", this::updateInfo);
        server.on("smarthos.user.doc.password.check", this::checkPassword);
        server.on("smarthos.user.help.list", call -> StandInServer.page(call, (ArrayNode) server.data("profile").path("helps")));
    }

    private ObjectNode doc(Call call) throws Fail {
        ObjectNode user = server.login(call);
        ObjectNode doc = (ObjectNode) user.get("doc");
        String docId = call.text("docId");
        if (docId != null && !docId.equals(doc.path("id").asText())) {
            throw new Fail("-1", "医生信息不符");
        }
        return doc;
    }

    /** Every field is required; the doctor then waits for the review (WAITCERT). */
    private Object attestation(Call call) throws Fail {
        ObjectNode doc = doc(call);
        if ("WAITCERT".equals(doc.path("docStatus").asText())) {
            throw new Fail("-1", "认证资料审核中");
        }
        for (String field : ATT_FIELDS) {
            String value = call.text(field);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail("-1", "认证资料不全: " + field);
            }
        }
        for (int i = 0; i < ATT_FIELDS.length; i++) {
            (i < 3 ? doc : server.login(call).with("docPrivate")).put(ATT_FIELDS[i], call.text(ATT_FIELDS[i]));
        }
        doc.put("docStatus", "WAITCERT");
        return StandInServer.ok(true);
    }

    private Object signature(Call call) throws Fail {
        doc(call);
        String url = call.text("electronicSignaturePic");
        String base = server.baseUrl();
        if (url == null || !url.startsWith(base) || !server.files.containsKey("/" + url.substring(base.length()))) {
            throw new Fail("-1", "电子签名未上传");
        }
        server.login(call).with("docPrivate").put("electronicSignaturePic", url);
        return StandInServer.ok(true);
    }

    private Object updateInfo(Call call) throws Fail {
        ObjectNode doc = doc(call);
        String avatar = call.text("docAvatar");
        if (avatar == null || avatar.isEmpty()) {
            throw new Fail("-1", "头像地址为空");
        }
        doc.put("docAvatar", avatar);
        return StandInServer.ok(true);
    }

    private Object checkPassword(Call call) throws Fail {
        ObjectNode user = server.login(call);
        if (!user.path("password").asText().equals(call.text("docPassword"))) {
            throw new Fail("-1", "密码错误");
        }
        return StandInServer.ok(true);
    }
}
