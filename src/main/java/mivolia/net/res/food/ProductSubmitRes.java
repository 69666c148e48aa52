/*
 * Holds the order created by a product submission, echoing the contact and business fields with
 * server-side ids, prices and status.
 */
package mivolia.net.res.food;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductSubmitRes  implements Serializable {

    /**
     * Primitive, so it reads 0 when the JSON omits it.
     */
    public int autoCancelDays;

    public String bizId;
    public String bizType;
    public int compatAge;
    public String compatGender;
    public String compatId;
    public String compatMobile;
    public String compatName;
    /**
     * Plain text here, while the order list and detail responses decode createTime as a Date.
     */
    public String createTime;
    public String creatorId;
    public String creatorType;
    public String deptId;
    public String deptName;
    public String docId;
    public String hosId;
    public String id;
    public String logisticsPrice;
    public String modifierId;
    public String modifierType;
    public String modifyTime;
    public String orderNo;
    public String patId;
    public String payAmount;
    /**
     * Resolves to the response-side ProduceOrderInfos in this package.
     */
    public List<ProduceOrderInfos>produceOrderInfos;
    public String status;
    public String totalPrice;

}
