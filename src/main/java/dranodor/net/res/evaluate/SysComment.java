/*
 * Jackson-mapped record of one evaluation comment: its audit status, who was rated, the module it
 * belongs to, the content, the tag and the score.
 */
package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysComment implements Serializable {

    public String auditStatus;	//	状态；PREAUDIT-审核中（保存数据）；ALREADYAUDIT-审核成功；NOTAUDIT-审核失败

    public String commenteeId;

    public String commenteeType;	//	评价者类别；USER-用户；DOC-医生

    public String content;	//	评价内容

    public Date createTime;

    public String moduleDiyStr;	//	评价模块DIY

    public String moudleId;	//	所属模块id

    public String moudleType;	//	评价模块；PLATFORMPIC-平台图文咨询；ONE2ONEPIC-D2D1图文咨询；VIDEO-视频

    public String number;	//	评价标签

    public String score;	//	评分

    /**
     * Translates the code in moduleDiyStr into a consultation label through separate equality
     * checks, so at most one matches; null or unknown codes give an empty string. When Jackson
     * serializes this bean, this getter supplies the moduleDiyStr property, so the output carries
     * the label rather than the code.
     */
    public String getModuleDiyStr() {
        String s = "";
        if ("ONE2ONEPIC".equals(moduleDiyStr)){
            s = "图文咨询";
        }
        if ("PLATFORMPIC".equals(moduleDiyStr)){
            s = "科室咨询";
        }
        if ("VIDEO".equals(moduleDiyStr)){
            s = "视频咨询";
        }
        if ("ONLINE_OUTPATIENT".equals(moduleDiyStr)){
            s = "网络诊间";
        }
        if ("CONTINUATION_CONSULT".equals(moduleDiyStr)){
            s = "在线问诊";
        }
        if ("NURSE".equals(moduleDiyStr)){
            s = "专科护理";
        }
        if ("CONTINUATION_PRESCRIPTION".equals(moduleDiyStr)){
            s = "慢病续方";
        }
        return s;
    }
}
