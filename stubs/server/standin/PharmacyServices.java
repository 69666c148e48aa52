package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's pharmacist services: the dispensing orders by status (waiting to be
 * dispensed, refused, shipped) with their counts, refusing an order, and saving its express
 * number. The orders are core.json's "prescriptions"; data/pharmacy.json adds the pharmacist's
 * orders to them at start.
 */
public class PharmacyServices {
    /** The statuses of the dispensing list, in the order of its tabs after "all". */
    private static final String[] STATUSES = {"WAITTAKE", "SHIPREFUSE", "SHIPPING"};
    private final StandInServer server;
    private final ArrayNode orders;

    PharmacyServices(StandInServer server) {
        this.server = server;
        this.orders = (ArrayNode) server.data("core").path("prescriptions");
        orders.addAll((ArrayNode) server.data("pharmacy").path("prescriptions"));
        server.on("smarthos.recipe.order.outside.list.page", this::list);
        server.on("smarthos.recipe.order.outside.count", this::count);
        server.on("smarthos.recipe.order.pharmacist.refuse", this::refuse);
        server.on("smarthos.recipe.order.logistics.submit", this::logistics);
    }

    private ObjectNode pharmacist(Call call) throws Fail {
        ObjectNode user = server.login(call);
        if (!"PHAR".equals(user.path("doc").path("subDocType").asText())) throw new Fail("-1", "仅药师可操作");
        return user;
    }

    /** The orders of one status, or of all the list's statuses; newest first. */
    private List<JsonNode> of(String status) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode order : orders) {
            String s = order.path("status").asText();
            if (status == null ? Arrays.asList(STATUSES).contains(s) : status.equals(s)) found.add(order);
        }
        found.sort((a, b) -> Long.compare(b.path("createTime").asLong(), a.path("createTime").asLong()));
        return found;
    }

    private Object list(Call call) throws Fail {
        pharmacist(call);
        return StandInServer.page(call, StandInServer.JSON.createArrayNode().addAll(of(call.text("status"))));
    }

    private Object count(Call call) throws Fail {
        pharmacist(call);
        ObjectNode count = StandInServer.JSON.createObjectNode().put("allRecipeCount", of(null).size())
                .put("waitShopRecipeCount", of("WAITTAKE").size())
                .put("cancelRecipeCount", of("SHIPREFUSE").size())
                .put("comRecipeCount", of("SHIPPING").size());
        return StandInServer.ok(count);
    }

    private ObjectNode order(Call call) throws Fail {
        for (JsonNode order : orders) {
            if (order.path("id").asText().equals(call.text("orderId"))) return (ObjectNode) order;
        }
        throw new Fail("-1", "处方不存在");
    }

    /** The pharmacist's signature is asked for under a new id, kept on the order. */
    private ObjectNode toSign(ObjectNode order, ObjectNode user) {
        return order.put("pharmacistUniqueid", UUID.randomUUID().toString())
                .put("pharmacistId", user.path("doc").path("id").asText())
                .put("pharmacistName", user.path("doc").path("docName").asText())
                .put("modifyTime", System.currentTimeMillis());
    }

    /** A waiting order is refused for dispensing; one under re-review is refused back to its doctor. */
    private Object refuse(Call call) throws Fail {
        ObjectNode user = pharmacist(call);
        String reason = call.text("shopRefuseReason");
        if (reason == null || reason.trim().isEmpty()) throw new Fail("-1", "请输入驳回理由");
        ObjectNode order = order(call);
        String status = order.path("status").asText();
        if (!"WAITTAKE".equals(status) && !"WAITREPEAT".equals(status)) throw new Fail("-1", "处方当前状态不能驳回");
        order.put("status", "WAITTAKE".equals(status) ? "SHIPREFUSE" : "REFUSE").put("shopRefuseReason", reason);
        return StandInServer.ok(toSign(order, user));
    }

    /** The express number goes on the order's shipping and the order is on its way. */
    private Object logistics(Call call) throws Fail {
        ObjectNode user = pharmacist(call);
        String no = call.text("logisticsNo");
        if (no == null || no.trim().isEmpty()) throw new Fail("-1", "请输入快递单号");
        ObjectNode order = order(call);
        if (!"WAITTAKE".equals(order.path("status").asText())) throw new Fail("-1", "处方当前状态不能发货");
        order.with("onlineShipping").put("logisticsNo", no);
        order.put("status", "SHIPPING");
        return StandInServer.ok(toSign(order, user));
    }
}
