package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's doctor tools: critical values, the message box, dictionaries, the
 * doctor's income, withdrawals and bank card. Reading a card from its photo is not rebuilt: any
 * photo that decodes is read as the sample card of the data file. State: data/doctools.json; the
 * bank card is the account's, on its docPrivate in core.json, which the login hands to the app.
 */
public class DocToolsServices {
    private final StandInServer server;
    private final ObjectNode data;

    DocToolsServices(StandInServer server) {
        this.server = server;
        this.data = server.data("doctools");
        server.on("smarthos.crisis.value.list", this::crisisList);
        server.on("smarthos.crisis.value.look", this::crisisLook);
        server.on("smarthos.system.messagebox.list.page", this::messagebox);
        server.on("smarthos.system.dictionary.list", this::dictionary);
        server.on("smarthos.doc.income.source.list.page", this::incomes);
        server.on("smarthos.doc.income.extract.list.page", this::extracts);
        server.on("smarthos.doc.income.extract.add", this::withdraw);
        server.on("smarthos.doc.bank.ocr", this::bankOcr);
        server.on("smarthos.doc.bank.save", this::bankSave);
    }

    private String docId(Call call) throws Fail {
        return server.login(call).path("doc").path("id").asText();
    }

    /** The doctor's own, newest first. */
    private Object crisisList(Call call) throws Fail {
        String docId = docId(call);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode crisis : data.path("crises")) {
            if (crisis.path("docId").asText().equals(docId)) found.add(crisis);
        }
        ObjectNode res = StandInServer.JSON.createObjectNode().put("code", "0");
        res.set("list", newest(found, "reportTime"));
        return res;
    }

    private Object crisisLook(Call call) throws Fail {
        String docId = docId(call);
        for (JsonNode crisis : data.path("crises")) {
            if (crisis.path("docId").asText().equals(docId) && crisis.path("criticalNo").asText().equals(call.text("criticalNo"))) {
                ((ObjectNode) crisis).put("looked", true);
                return StandInServer.ok(true);
            }
        }
        throw new Fail("-1", "危急值不存在");
    }

    private Object messagebox(Call call) throws Fail {
        server.login(call);
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode message : data.path("messagebox")) {
            if (message.path("boxType").asText().equals(call.text("boxType"))) found.add(message);
        }
        return StandInServer.page(call, newest(found, "createTime"));
    }

    private Object dictionary(Call call) throws Fail {
        JsonNode entries = data.path("dictionary").path(String.valueOf(call.text("dicType")));
        if (entries.isMissingNode()) throw new Fail("-1", "字典不存在");
        ObjectNode res = StandInServer.JSON.createObjectNode().put("code", "0");
        res.set("list", entries);
        return res;
    }

    private ObjectNode account(Call call) throws Fail {
        return data.with("accounts").with(docId(call));
    }

    /** A page of income rows; obj.amount is the settleable balance in yuan. */
    private Object incomes(Call call) throws Fail {
        ObjectNode account = account(call);
        ObjectNode res = StandInServer.page(call, newest(account.withArray("incomes"), "incomeTime"));
        res.putObject("obj").put("amount", String.format(Locale.US, "%.2f", account.path("balance").asLong() / 100.0));
        return res;
    }

    private Object extracts(Call call) throws Fail {
        return StandInServer.page(call, newest(account(call).withArray("extracts"), "makeTime"));
    }

    private ObjectNode card(Call call) throws Fail {
        return server.login(call).with("docPrivate");
    }

    /** amount in fen, to the bound card, out of the balance. */
    private Object withdraw(Call call) throws Fail {
        ObjectNode account = account(call);
        ObjectNode card = card(call);
        long amount = call.body.path("amount").asLong();
        if (amount <= 0) throw new Fail("-1", "提现金额有误");
        if (card.path("bankNo").asText("").isEmpty()) throw new Fail("-1", "请先绑定银行卡");
        if (amount > account.path("balance").asLong()) throw new Fail("-1", "可结算余额不足");
        account.put("balance", account.path("balance").asLong() - amount);
        account.withArray("extracts").addObject().put("makeFee", String.valueOf(amount))
                .put("bankType", card.path("bankType").asText()).put("bankNo", card.path("bankNo").asText())
                .put("makeStatus", "审核中").put("makeTime", System.currentTimeMillis());
        return StandInServer.ok(true);
    }

    private Object bankOcr(Call call) throws Fail {
        server.login(call);
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(call.text("image")));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (call.text("image") == null || image.length == 0) throw new Fail("-1", "未识别到银行卡");
        return StandInServer.ok(data.get("ocrCard"));
    }

    private Object bankSave(Call call) throws Fail {
        ObjectNode card = card(call);
        boolean known = false;
        for (JsonNode bank : data.path("dictionary").path("BANK")) {
            known |= bank.path("dicValue").asText().equals(call.text("bankType"));
        }
        if (!known) throw new Fail("-1", "不支持该银行");
        if (call.text("bankNo") == null || !call.text("bankNo").matches("\\d{12,19}")) throw new Fail("-1", "银行卡号格式错误");
        if (call.text("accountBank") == null || call.text("accountBank").trim().isEmpty()) throw new Fail("-1", "请输入银行支行");
        card.put("bankType", call.text("bankType")).put("bankNo", call.text("bankNo")).put("accountBank", call.text("accountBank"));
        return StandInServer.ok(true);
    }

    private static ArrayNode newest(Iterable<JsonNode> items, String timeField) {
        List<JsonNode> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.path(timeField).asLong(), a.path(timeField).asLong()));
        return StandInServer.JSON.createArrayNode().addAll(sorted);
    }
}
