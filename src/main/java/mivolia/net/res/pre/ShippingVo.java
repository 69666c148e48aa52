/*
 * Holds the delivery record for an order: recipient, address, area, courier, tracking number,
 * price and status. It is Serializable so it can be carried inside RecipeOrderVO.
 */
package mivolia.net.res.pre;

import java.io.Serializable;

public class ShippingVo implements Serializable{
    public String areaCode;
    public String bizId;
    public String bizType;
    public String compatName;
    /**
     * Times are held as long numbers rather than Date values.
     */
    public long createTime;
    public String creatorId;
    public String creatorType;
    public String id;
    public String logisticsCompany;
    public String logisticsNo;
    /**
     * Primitive, so it reads 0 when the JSON omits it.
     */
    public int logisticsPrice;
    public String modifierId;
    public String modifierType;
    public long modifyTime;
    public String patId;
    public String shippingAddress;
    public String shippingMobile;
    public String shippingName;
    public String shippingStatus;
}
