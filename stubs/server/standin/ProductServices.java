package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Stands in for the backend's product services: the catalogue by type (search, paging), a
 * doctor's product orders (submit, list, details). State: data/product.json.
 */
public class ProductServices {
    private final StandInServer server;
    private final ObjectNode data;

    ProductServices(StandInServer server) {
        this.server = server;
        this.data = server.data("product");
        server.on("smarthos.recipe.produce.list.page", this::catalogue);
        server.on("smarthos.produce.add", this::submit);
        server.on("smarthos.produce.order.list.page", this::orders);
        server.on("smarthos.produce.order.info", this::order);
    }

    /** The products of one type whose name holds the keyword. */
    private Object catalogue(Call call) throws Fail {
        server.login(call);
        String type = call.text("produceType");
        String keyword = call.text("keyword") == null ? "" : call.text("keyword");
        ArrayNode found = StandInServer.JSON.createArrayNode();
        for (JsonNode p : data.withArray("products")) {
            if (p.path("produceType").asText().equals(type) && p.path("produceName").asText().contains(keyword)) {
                found.add(p);
            }
        }
        return StandInServer.page(call, found);
    }

    /** A new order for a patient, one line per product, waiting for payment. */
    private Object submit(Call call) throws Fail {
        ObjectNode doc = (ObjectNode) server.login(call).get("doc");
        JsonNode lines = call.body.path("produceOrderInfos");
        if (lines.size() == 0) {
            throw new Fail("-1", "请添加产品");
        }
        if (call.text("patId") == null || call.text("compatName") == null) {
            throw new Fail("-1", "缺少患者信息");
        }
        ArrayNode orders = data.withArray("orders");
        String id = "o" + (orders.size() + 1);
        ObjectNode order = StandInServer.JSON.createObjectNode();
        for (String field : new String[]{"patId", "compatId", "compatName", "compatGender", "compatMobile", "bizType", "bizId", "orderType"}) {
            order.put(field, call.text(field));
        }
        order.put("id", id).put("orderNo", String.format("PO%04d", orders.size() + 1)).put("docId", doc.path("id").asText())
                .put("compatAge", call.body.path("compatAge").asInt()).put("status", "WAIT_PAY")
                .put("createTime", System.currentTimeMillis());
        ArrayNode infos = order.putArray("produceOrderInfos");
        long total = 0;
        for (JsonNode line : lines) {
            JsonNode product = product(line.path("produceId").asText());
            int amount = line.path("amount").asInt(0);
            if (product == null || amount <= 0) {
                throw new Fail("-1", "产品或数量有误: " + line.path("produceName").asText());
            }
            long price = product.path("producePrice").asLong() * amount;
            total += price;
            ObjectNode info = infos.addObject().put("id", id + "-" + infos.size()).put("orderId", id)
                    .put("produceId", product.path("id").asText()).put("produceName", product.path("produceName").asText())
                    .put("produceOrigin", product.path("produceOrigin").asText()).put("amount", String.valueOf(amount))
                    .put("produceTotalPrice", String.valueOf(price));
            if (line.hasNonNull("remarks")) {
                info.put("remarks", line.path("remarks").asText());
            }
        }
        order.put("totalPrice", String.valueOf(total)).put("produceCount", String.valueOf(infos.size()));
        orders.add(order);
        return StandInServer.ok(order);
    }

    /** The signed-in doctor's orders, newest first. */
    private Object orders(Call call) throws Fail {
        String docId = server.login(call).path("doc").path("id").asText();
        ArrayNode mine = StandInServer.JSON.createArrayNode();
        for (JsonNode order : data.withArray("orders")) {
            if (order.path("docId").asText().equals(docId)) {
                mine.insert(0, order);
            }
        }
        return StandInServer.page(call, mine);
    }

    /** One of the doctor's orders, with the doctor. */
    private Object order(Call call) throws Fail {
        ObjectNode user = server.login(call);
        for (JsonNode order : data.withArray("orders")) {
            if (order.path("id").asText().equals(call.text("orderId"))
                    && order.path("docId").asText().equals(user.path("doc").path("id").asText())) {
                ObjectNode details = ((ObjectNode) order).deepCopy();
                details.set("userDoc", user.get("doc"));
                return StandInServer.ok(details);
            }
        }
        throw new Fail("-1", "订单不存在");
    }

    private JsonNode product(String id) {
        for (JsonNode p : data.withArray("products")) {
            if (p.path("id").asText().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
