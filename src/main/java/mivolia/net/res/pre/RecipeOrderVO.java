/*
 * Holds one prescription order decoded by Jackson and turns its raw codes into display text.
 * status drives three views: getOrderStatus gives a label, getOrderStatusInfo a hint, and
 * getStatusTime the timestamp for that stage, taken from auditTime, completeTime or takeTime.
 * Other helpers map orderType, bizType and takeMode to labels, join the auditor and pharmacist
 * names, build a four-line order summary, and format totalPrice from hundredths. Nothing is
 * cached: each getter recomputes from the public fields, so changing a field changes the next
 * result.
 */
package mivolia.net.res.pre;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.utile.other.GenderUtil;

/**
 * Unknown JSON keys are skipped, so extra server fields do not break decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderVO implements Serializable {
    public Boolean auditSignature;
    public String auditSignedPdf;
    public String auditStamp;
    /**
     * Source of the status time for REFUSE, AUDIT, WAITTAKE, SHIPREFUSE, WAITREPEAT and
     * REPEATISSUE in getStatusTime.
     */
    public Date auditTime;
    public String auditUniqueid;
    public String auditorId;
    public String auditorName; //审核人名称
    public String pharmacistName; //药师名称
    public String bizId;
    /**
     * Read by getBizTextType, whose switch needs this to be non-null.
     */
    public String bizType;
    public String compatAddress;
    public int compatAge;
    public String compatGender;
    public String compatId;
    public String compatMobile;
    public String compatName;
    /**
     * Used by getStatusTime only for COMPLETE.
     */
    public Date completeTime;
    public Date createTime;
    public String creatorId;
    public String deptId;
    public String deptName;
    public String diagnosis;
    public String docId;
    public String docMobile;
    public String docName;
    public int drugCount;
    public String drugNameStr;
    public Boolean enabled;
    public String hosId;
    public String hosName;
    public String id;
    public String modifierId;
    public Date modifyTime;
    public Boolean openSignature;
    public String openSignedPdf;
    public String openStamp;
    public String openUniqueid;
    public String orderId;
    public String patId;
    public Date payTime;
    public Boolean pharmacistSignature;
    public String pharmacistSignedPdf;
    public String pharmacistStamp;
    public String pharmacistUniqueid;
    /**
     * Takes priority over shopRefuseReason in getRefuseReason.
     */
    public String refuseReason;
    public String shopRefuseReason;
    /**
     * Drives getOrderStatus, getOrderStatusInfo and getStatusTime. Only getStatusTime switches on
     * it without an empty check, so a null status there throws NullPointerException.
     */
    public String status;
    /**
     * Used by getStatusTime only for SHIPPING.
     */
    public Date takeTime;
    public String takeHosId;
    /**
     * Only "LOGISTICS" maps to the delivery label in getTakeMode; any other value, null included,
     * maps to self pickup.
     */
    public String takeMode;
    public String tcmAdmission;
    public int tcmDosage;
    /**
     * Boxed, in hundredths of the displayed unit; getTotalPrice shows nothing for null or 0.
     */
    public Integer totalPrice;
    /**
     * The date shown in getOrderInfo, separate from createTime.
     */
    public Date createDate;
    public String orderNo;
    /**
     * Only "WESTERN_RECIPE" gives the Western label in getOrderTypeText; every other value, null
     * included, gives the herbal label.
     */
    public String orderType;
    public String shippingId;
    public Doc userDoc;
    public List<RecipeOrderInfo> drugList;
    public String isdispensingGranules;//是否要做颗粒
    /**
     * Tri-state; getOrderInfo treats null like false.
     */
    public Boolean decocting;

    public boolean reopenFlag; // true 可重新开方标志
    public String allergyHistory;//过敏史
    public boolean exclusionFlag;//禁忌标识
    public String exclusionRemark;//禁忌说明

    public String orderTypeHint;//处方分类文言提示
    public String recipePdfUrl; // 处方笺地址

    /**
     * Compares with the constant on the left, so a null orderType falls to the herbal branch
     * instead of throwing.
     */
    public String getOrderTypeText() {
        if ("WESTERN_RECIPE".equals(orderType)){
            return "西药方";
        }else{
           return "中药方";
        }

    }
    /**
     * Delivery record for the order; ShippingVo is Serializable, so it can travel inside this
     * object under Java serialization.
     */
    public ShippingVo onlineShipping;

    @JsonIgnore
    public String getBizTextType(){
        String bizTypeText="";
         // Switching on a String calls hashCode, so a null bizType throws NullPointerException
         // here.
         switch (bizType){
             case "ONLINE_OUTPATIENT":
                 bizTypeText="网络诊间";
                 break;
             case "PLATFORMPIC":
                 bizTypeText="科室咨询";
                 break;
             case "CONSULT_PIC":
                 bizTypeText="图文问诊";
                 break;
             case "XM":
                 bizTypeText="新妈咨询";
                 break;
             case "CONSULT_VIDEO":
                 bizTypeText="视频咨询";
                 break;
             case "CONTINUATION_PRESCRIPTION":
                 bizTypeText="慢病续方";
                 break;
             case "CONSULT_CONTINUATION":
                 bizTypeText="在线问诊";
                 break;
             default:
                 break;
         }
       return bizTypeText;
    }
    /**
     * Maps status to a short label, for example "AUDIT" to the approved label; unknown codes give
     * "".
     */
    @JsonIgnore
    public String getOrderStatus(){
        // The empty check runs first so the switch never sees a null status.
        if (TextUtils.isEmpty(status)) return "";
        switch (status) {
            case "WAIT_SIGN":
                return "待签名";
            case "ISSUE":
                return "审核中";
            case "RECALL":
                return "已召回";
            case "CANCEL":
                return "已作废";
            case "AUDIT":
                return "审核通过";
            case "REFUSE":
                return "审核驳回";
            case "COMPLETE":
                return "已完成";
            case "SHIPPING":
                return "配送中";
            case "SHIPREFUSE":
                return "拒绝发药";
            case "WAITREPEAT":
                return "复审中";
            case "REPEATISSUE":
                return "复审通过";
            case "WAITTAKE":
                return "待外配";
            default:
                return "";
        }

    }

    /**
     * Gives a hint line for the current status. SHIPPING, COMPLETE, WAITREPEAT, REPEATISSUE and
     * unknown codes give "".
     */
    @JsonIgnoreProperties
    public String getOrderStatusInfo(){
        if (TextUtils.isEmpty(status)) return "";
        switch (status) {
            case "WAIT_SIGN":
                return "请进行签名，方可完成开方";
            case "ISSUE":
                return "处方如有问题，点击下方召回按钮重新开方";
            // Uses getRefuseReason, so the hint falls back to shopRefuseReason when refuseReason
            // is empty, and shows just the prefix when both are empty.
            case "REFUSE":
                return "驳回理由: "+getRefuseReason();
            case "RECALL":
                return "请及时给患者重新开方";
            case "WAITTAKE":
                return "患者已支付了处方费用";
            case "CANCEL":
                return "患者未在规定时间内支付";
            case "SHIPPING":
                return "";
            case "AUDIT":
                return "患者还未选择取药方式，可召回重新开方";
            case "COMPLETE":
                return "";
            // Returned as is, so this may be null rather than "".
            case "SHIPREFUSE":
                return shopRefuseReason;
            default:
                return "";
        }


    }

    /**
     * Joins the gender text from GenderUtil and compatAge into one line; an age that was never set
     * prints as 0.
     */
    public String getPatInfo() {
        return "性别: " + GenderUtil.getGenderText(compatGender)+"        年龄: "+compatAge;
    }



    /**
     * Picks the timestamp that fits the status and formats it with FORMAT_STATUS. WAIT_SIGN,
     * ISSUE, RECALL, CANCEL and unknown codes leave the result "".
     */
    public String getStatusTime() {
        String time = "";
        switch (status) {
            case "WAIT_SIGN":
                break;
            case "ISSUE":
                break;
            // For example, a REFUSE order shows when it was audited, not when it was created.
            case "REFUSE":
                time = DateUtils.formatDate(auditTime, DateUtils.FORMAT_STATUS);
                break;
            case "RECALL":
                break;
            case "CANCEL":
                break;
            case "AUDIT":
                time = DateUtils.formatDate(auditTime, DateUtils.FORMAT_STATUS);
                break;
            // The only case that reads completeTime.
            case "COMPLETE":
                time = DateUtils.formatDate(completeTime, DateUtils.FORMAT_STATUS);
                break;
            case "WAITTAKE":
                time = DateUtils.formatDate(auditTime, DateUtils.FORMAT_STATUS);
                break;
            case "SHIPREFUSE":
                time = DateUtils.formatDate(auditTime, DateUtils.FORMAT_STATUS);
                break;
            // The only case that reads takeTime.
            case "SHIPPING":
                time = DateUtils.formatDate(takeTime, DateUtils.FORMAT_STATUS);
                break;
            case "WAITREPEAT":
                time = DateUtils.formatDate(auditTime, DateUtils.FORMAT_STATUS);
                break;
            case "REPEATISSUE":
                time = DateUtils.formatDate(auditTime, DateUtils.FORMAT_STATUS);
                break;
            default:
                break;
        }
        return time;
    }

    /**
     * Builds the auditor line. For example, auditor "A" with pharmacist "B" gives "A,B"; an empty
     * auditor with "B" gives the placeholder followed by ",B"; both empty give only the
     * placeholder.
     */
    public String getAuditorName(){
        String auditorNameStr = TextUtils.isEmpty(auditorName) ? "暂无" : auditorName;
        String pharmacistNameStr = TextUtils.isEmpty(pharmacistName) ? "" : "," + pharmacistName;
        return auditorNameStr + pharmacistNameStr;
    }

    public String getTakeMode() {
        return "LOGISTICS".equals(takeMode) ? "送药到家" : "自取";
    }

    /**
     * Joins order number, creation date, pickup mode and decoction choice into four lines
     * separated by newlines. A null orderNo prints as "null".
     */
    public String getOrderInfo() {
        String orderInfo = "处方编号: " + orderNo + "\n" +
                "开方时间: " + DateUtils.formatDate(createDate, DateUtils.FORMAT_ORDER) + "\n" +
                "取药方式 " + getTakeMode() + "\n"+
                "是否代煎: " + ((decocting != null && decocting) ?"是": "否");

        return orderInfo;
    }

    /**
     * Turns null or empty into "" and returns anything else unchanged.
     */
    public String getEmpty(String s) {
        return TextUtils.isEmpty(s) ? "":s;
    }

    /**
     * Adds a leading comma for appending: "x" becomes ",x", while null or empty gives "".
     */
    public String getEmptyNo(String s) {
        return TextUtils.isEmpty(s) ? "":","+s;
    }

    /**
     * Formats the total in whole units with two decimals and a unit suffix; for example, 1234
     * becomes "12.34元".
     */
    public String getTotalPrice() {
        String price = "";
        // The null check runs first so the Integer is not unboxed when it is null; 0 is also shown
        // as "".
        if (totalPrice != null && totalPrice != 0) {
            // The division uses a float, so large totals can lose precision before formatting.
            price = new DecimalFormat("0.00").format(totalPrice / 100.0f) + "元";
        }
        return price;
    }

    /**
     * Returns refuseReason if it is set, otherwise shopRefuseReason, otherwise "".
     */
    public String getRefuseReason() {
        if (!TextUtils.isEmpty(refuseReason)) {
            return refuseReason;
        }
        if (!TextUtils.isEmpty(shopRefuseReason)) {
            return shopRefuseReason;
        }
        return "";
    }



    /**
     * Falls back to the placeholder label when pharmacistName is empty.
     */
    public String getPharmacistName() {
        return TextUtils.isEmpty(pharmacistName) ? "暂无" : pharmacistName;
    }

    /**
     * Boxed, so it stays null when the JSON omits it.
     */
    public Integer logisticsPrice;



}
