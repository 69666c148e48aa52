/*
 * Jackson-mapped set of a doctor's service settings: one SettingServeState per service, a
 * silent-hours window and per-service reply limits. The getters fill defaults and reduce services
 * to open flags or prices. Each reply limit pairs a count with a status flag; the setters derive
 * the flag from the count, and the isOpen checks read both back.
 */
package dranodor.net.res.setting;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.number.IntParser;

import java.io.Serializable;

/**
 * Comment:医生所有服务开通的东西
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingDocServe implements Serializable {

    public SettingServeState picConsultServe;// 在线咨询
    public SettingServeState phoneConsultServe;// 电话咨询
    public SettingServeState videoConsultServe;//  在线视频

    public SettingServeState appointmentOutpatientConsultServe;//  预约复诊

    public SettingServeState continuationConsultServe;//  在线问诊


    public SettingServeState docPri;

    public String silentStarttime;//	开始免打扰时间
    public String silentEndtime;//	结束免打扰时间

    /**
     * Private, so Jackson fills it through setConsultPatCanReplyNumber, which also sets
     * consultReplyNumberStatus.
     */
    private int consultPatCanReplyNumber;// 	回复给用户的最多条数
    public boolean consultReplyNumberStatus;//	回复数量是否有限制

    public int  continuationCanReplyNumber;//	回复给用户的最多条数
    public boolean continuationReplyNumberStatus;//	回复数量是否有限制


    /**
     * Returns six flags in a fixed order (picture, phone, video, silent mode from docPri,
     * appointment, continuation), so callers index by position. All six objects must be non-null.
     */
    public boolean[] getOpenState() {
        return new boolean[]{
                picConsultServe.isUsed,
                phoneConsultServe.isUsed,
                videoConsultServe.isUsed,
                docPri.isSilentUsed  ,
                appointmentOutpatientConsultServe.isUsed,
                continuationConsultServe.isUsed};
    }

    /**
     * -1.0 comes back when the price is missing or not a number; the other two price getters
     * follow the same rule.
     */
    public double getPicPrice() {
        return IntParser.parseDouble(picConsultServe.servePrice, -1.0);
    }

    public double getVideoPicPrice() {
        return IntParser.parseDouble(videoConsultServe.servePrice, -1.0);
    }

    public double getPrescribePrice() {
        return IntParser.parseDouble(continuationConsultServe.servePrice, -1.0);
    }

    /**
     * Writes the default or trimmed value back into the field: an empty value becomes 22:00, and
     * 22:00:00 is cut to 22:00.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(silentStarttime))
            silentStarttime = "22:00";
        if (silentStarttime.length() > 5)
            silentStarttime = silentStarttime.substring(0, 5);
        return silentStarttime;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(silentEndtime))
            silentEndtime = "08:00";
        if (silentEndtime.length() > 5)
            silentEndtime = silentEndtime.substring(0, 5);
        return silentEndtime;
    }

    public int getConsultPatCanReplyNumber() {
        return consultPatCanReplyNumber;
    }

    public void setConsultPatCanReplyNumber(int consultPatCanReplyNumber) {
        // Only a positive count turns the limit on; zero or a negative count turns it off.
        if (consultPatCanReplyNumber>0){
            consultReplyNumberStatus = true;
        }else {
            consultReplyNumberStatus=false;
        }
        this.consultPatCanReplyNumber = consultPatCanReplyNumber;
    }

//在咨询设置关联了图文咨询
    public boolean isOpenConsultNum() {
        // Overwrites the count with -1 when the limit is off. It then returns true only if picture
        // consultation is used and the count is at least 0, so status true with count 0 still
        // gives true.
        boolean openable = picConsultServe.isUsed;
        if (!consultReplyNumberStatus)
            consultPatCanReplyNumber = -1;
        if (openable) {
            openable = consultPatCanReplyNumber>-1;
        }
        return openable;
    }

    public int getContinuationCanReplyNumber() {
        return continuationCanReplyNumber;
    }

    public void setContinuationCanReplyNumber(int continuationCanReplyNumber) {
        continuationReplyNumberStatus = continuationCanReplyNumber>0;
        this.continuationCanReplyNumber = continuationCanReplyNumber;
    }

    /**
     * Same rule for the continuation service, which also resets its count to -1 when the limit is
     * off.
     */
    public boolean isOpenReviewConsultNum() {
        boolean openable = continuationConsultServe.isUsed;
        if (!continuationReplyNumberStatus)
            continuationCanReplyNumber = -1;

        if (openable)
            openable = continuationCanReplyNumber > -1;
        return openable;
    }

}
