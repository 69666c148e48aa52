/*
 * Holds one row of the product order list. It has the same order fields as the detail response but
 * no doctor profile or product lines.
 */
package mivolia.net.res.food;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OtherOrederRes implements Serializable {
    public String bizId;
        public String bizType;
        public int compatAge;
        public String compatGender;
        public String compatId;
        public String compatMobile;
        public String compatName;
        /**
         * Decoded as a Date; modifyTime below stays text.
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

        /**
         * Primitive, so it reads 0 when the JSON omits it.
         */
        public int autoCancelDays;
}
