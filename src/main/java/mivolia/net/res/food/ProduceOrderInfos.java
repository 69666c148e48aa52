/*
 * Holds one product line of an order as returned by the server. It ignores unknown keys and keeps
 * every value, prices included, as text.
 */
package mivolia.net.res.food;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProduceOrderInfos {
    public String amount;
    public String createTime;
    public String creatorId;
    public String creatorType;
    public String id;
    public String modifierId;
    public String modifierType;
    public String modifyTime;
    public String orderId;
    public String produceId;
    public String produceName;
    public String produceOrigin;
    /**
     * The total and unit prices stay strings, so any arithmetic needs parsing first.
     */
    public String produceTotalPrice;
    public String produceUnit;
    public String produceUnitPrice;
    public String remarks;

}
