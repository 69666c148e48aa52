/*
 * Jackson-mapped payload for the doctor home page: ad banners, news, pending and unread counters,
 * reputation figures, which consultation services are switched on, and the prescription-authority
 * state. A few getters turn raw values into display text with fallbacks for missing data, and
 * havaAuditCheck reads the authority string.
 */
package dranodor.net.res.index;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.number.IntParser;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.InformationNews;
import modulebase.net.res.app.SysAdSetting;

/**
 * 功能:医生端首页 Bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocIndexVO implements Serializable{

    public List<SysAdSetting> sysAdSettings;

    public List<InformationNews> informationNewsList;

    public int countContinuationConsult;//	待处理在线门诊数

    public int countMessage;//	未读消息数

    public int countPicConsultUnread;//	未读图文问诊消息数

    public int countVideoConsultUnread;//	未读视频迎远程会诊消息数

    public int countWaitServe;//	待服务数

    public int noHandleDeptConsultCount;//	科室咨询未处理

    public int noReadOutpatientMessage;//	网络门诊未读消息数

    public int noHandleRecipeCount;//	待处理处方

    public int prescriptionUnread;//	问诊开单未读数

    public int followCount;//	关注数

    public int knowledgeReadCount;//	阅读知识库条数

    public int articleReadCount;//	阅读文章数

    public int likeCount;//	点赞总数

    /**
     * Boxed so that an absent score stays null and getDocScore can show 暂无.
     */
    public Double docScore;//	医生评分

    public String averageReplyTime;//	平均回复时长

    public boolean appointmentOutpatientStatus;//	预约复诊是否启用

    public boolean picConsultStatus;//	图文咨询是否启用

    public boolean videoConsultStatus;//	视频远程会诊是否启用

    public boolean continuationConsultStatus;//	在线问诊是否启用

    /**
     * Carried as a fraction string; getConsultResponseRate turns it into a whole percentage.
     */
    public String consultResponseRate;//	咨询回复率0.9412

    public String albumReadCount;//	文集阅读数

    public String consultReadCount;//	咨询阅读数

    public String serveCount;//	服务总量

    public String docRecipeAuthority;	//	处方权限

    public String docRecipeAuthorityStatus;	//	处方权限申请的状态；PREAUDIT-已申请；ALREADYAUDIT-已通过;NOTAUDIT-未申请（清空）

    public int aduitCount;//待审核处方


    /**
     * Null gives the 暂无 placeholder; otherwise Double concatenation gives its default text, so 4.5
     * shows as "4.5" and 5 as "5.0".
     */
    public String getDocScore() {
        if (docScore==null){
            return "暂无";
        }
        return docScore+"";
    }

    public String getConsultResponseRate() {
        // 0.0 is passed to IntParser as the fallback value.
        double r =  IntParser.parseDouble(consultResponseRate, 0.0);
        // The cast truncates rather than rounds: "0.9412" gives 94.12 and then "94%", and 0.999
        // gives "99%".
        return (int)(r*100)+"%";
    }

    public String getAverageReplyTime() {
        // Only null gets the placeholder; an empty string is returned as is.
        if (averageReplyTime==null)
            return "暂无响应时间";
        return averageReplyTime;
    }

    @Override
    public String toString() {
        // Prints fields up to serveCount; docRecipeAuthority, docRecipeAuthorityStatus and
        // aduitCount are not included.
        return "UserDocIndexVO{" +
                "sysAdSettings=" + sysAdSettings +
                ", informationNewsList=" + informationNewsList +
                ", countContinuationConsult=" + countContinuationConsult +
                ", countMessage=" + countMessage +
                ", countPicConsultUnread=" + countPicConsultUnread +
                ", countVideoConsultUnread=" + countVideoConsultUnread +
                ", countWaitServe=" + countWaitServe +
                ", noHandleDeptConsultCount=" + noHandleDeptConsultCount +
                ", noReadOutpatientMessage=" + noReadOutpatientMessage +
                ", noHandleRecipeCount=" + noHandleRecipeCount +
                ", prescriptionUnread=" + prescriptionUnread +
                ", followCount=" + followCount +
                ", knowledgeReadCount=" + knowledgeReadCount +
                ", articleReadCount=" + articleReadCount +
                ", likeCount=" + likeCount +
                ", docScore=" + docScore +
                ", averageReplyTime='" + averageReplyTime + '\'' +
                ", appointmentOutpatientStatus=" + appointmentOutpatientStatus +
                ", picConsultStatus=" + picConsultStatus +
                ", videoConsultStatus=" + videoConsultStatus +
                ", continuationConsultStatus=" + continuationConsultStatus +
                ", consultResponseRate='" + consultResponseRate + '\'' +
                ", albumReadCount='" + albumReadCount + '\'' +
                ", consultReadCount='" + consultReadCount + '\'' +
                ", serveCount='" + serveCount + '\'' +
                '}';
    }

    /**
     * True when docRecipeAuthority is non-empty and contains AUDIT anywhere in it; null or empty
     * gives false.
     */
    public boolean havaAuditCheck(){
        return !TextUtils.isEmpty(docRecipeAuthority)&&docRecipeAuthority.contains("AUDIT");
    }
}
