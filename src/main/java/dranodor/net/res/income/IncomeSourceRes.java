/*
 * Jackson-mapped income entry built on MBaseResult that records the business type, time, patient
 * and amount, and turns bizType into a label.
 */
package dranodor.net.res.income;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import modulebase.net.res.MBaseResult;

/*
* 收入来源
* */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeSourceRes extends MBaseResult{

    public String bizType;

    public Date incomeTime;

    public String patAvatar;

    public String patName;

    public String amount;

    @JsonIgnore
    public String getIncomeProject() {
        String s="";
        if ("PLATFORMPIC".equals(bizType)) {
            s = "科室咨询";
        }
        if ("ONE2ONEPIC".equals(bizType)) {
            s = "图文咨询";
        }
        if ("VIDEO".equals(bizType)) {
            s = "视频咨询";
        }
        if ("CONTINUATION_CONSULT".equals(bizType)) {
            s = "在线问诊";
        }

        return s;
    }
}
