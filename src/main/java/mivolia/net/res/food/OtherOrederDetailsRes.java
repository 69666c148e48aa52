/*
 * Holds the full detail of one product order, decoded from JSON. It includes the doctor profile in
 * userDoc and the ordered product lines.
 */
package mivolia.net.res.food;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherOrederDetailsRes implements Serializable {

    /**
     * Text here, while OtherOrederRes and ProductSubmitRes hold autoCancelDays as an int.
     */
    public String autoCancelDays;
    public String bizId;
    public String bizType;
    public int compatAge;
    public String compatGender;
    public String compatId;
    public String compatMobile;
    public String compatName;
    /**
     * Decoded as a Date, while modifyTime stays plain text.
     */
    public Date createTime;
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
    public String produceCount;
    public String status;
    public String totalPrice;
    public UserDoc userDoc;
    /**
     * Resolves to the response-side ProduceOrderInfos in this package.
     */
    public List<ProduceOrderInfos>produceOrderInfos;
}
