package mivolia.net.req.food;

/**
 * Request-side product line. It shares its name with the response type in mivolia.net.res.food, so
 * imports must pick the right one.
 */
public class ProduceOrderInfos {

    public String amount;
//    商品数量
    public String produceId;
//    商品ID
    public String produceName;
//    商品名称
    public String remarks;
//    商品备注
}
