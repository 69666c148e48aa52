/*
 * Jackson-mapped request for a follow-up appointment, holding the time slot, remarks, refusal
 * reason and recipient details, plus a derived gender label.
 */
package dranodor.net.res.plus;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.other.IdCardUtils;

import java.io.Serializable;
import java.util.Date;


@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentOutpatient implements Serializable {


    public Boolean hasAtta;

    public String id;

    public String patId;	//	接收人id

    public Date arrangeTime;//	预约时间

    public String arrangeAmpm;//	预约上下午

    public String docId;

    public String remark;//	备注

    public String description;//	描述 拒绝 拒绝原因说明

    public String numStatus;

    public String refuseReason;//	预约服务拒绝原因

    public Integer compatAge;//	接收人年龄

    public String compatGender;//	接收人性别 M - 男 F - 女

    public String compatIdcard;//	接收人身份证

    public String compatMobile;//	接收人手机号

    public String compatName;//	接收人姓名

    @JsonIgnore
    public String getSex(){
        String s = "未知";
        if (!TextUtils.isEmpty(compatIdcard))
            return IdCardUtils.getGender(compatIdcard);
        if ("M".equals(compatGender))
            s = "男";
        if ("F".equals(compatGender))
            s = "女";
        return s;
    }
}
