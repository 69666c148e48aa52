/*
 * Holds a doctor's profile read from JSON, with unknown fields ignored, plus helpers that turn
 * nullable fields into display text. Jackson skips the fields marked @JsonIgnore;
 * UserInfo.setDocPrivate fills them from DocPrivate instead. The masking getters hide the middle
 * of the id card and phone values. The score and count getters replace blank values with defaults
 * and write them back into the field.
 */
package modulebase.net.res.user;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Doc implements Serializable {
    public String id;//ID
    public String docTitle;//职位
    public String docWords;//摘要
    public String docWordsMedia;//摘要视频
    public String docSkill;//个人特点
    public String docResume;//个人履历
    public String docQrcode;//医生二维码

    public String commentNum;//评论数量
    public String deptId;//科室Id
    public String deptName;//科室名称

    public String docAvatar;//头像
    public String docType;//医生分类
    public String subDocType;//医生职业分类,
    public String docJobType;//工作类型,
    public String docName;//医生名字
    public String docGender;//医生性别
    public String docDegree;//医生级别
    public String docScoure;//医生积分

    public String outpatientTime;
    public String docStatus;//医生状态
    public String hosId;//所属医院Id
    public String hosName;//所属医院名称
    public String docRecipeAuthority;//是否有开处方权限
    public String famous;//是否是推荐专家

    public String firstPracticeSite;//第一执业机构
    public String firstPracticeDept;//第一执业科室
    private String serveNum;//套餐人数
    private String fansNum;//粉丝数

    @JsonIgnore
    public String docMobile;//手机号
    @JsonIgnore
    public String docIdcard;//身份证

    public boolean isLogin;//是否登录 登录为true

    @JsonIgnore
    public String electronicSignaturePic;//印章


    @JsonIgnore
    public String credentialsPic;//执业证

    @JsonIgnore
    public String majorPic;//专业资格证

    @JsonIgnore
    public String docIdcardAUrl; //身份证正面

    @JsonIgnore
    public String docIdcardBUrl; //身份证背面

    @JsonIgnore
    public String docLicenceUrl; //执业证

    @JsonIgnore
    public String rejectReason; //审核信息

    @JsonIgnore
    public String bankType;//银行类型

    @JsonIgnore
    public String accountBank;//银行户名

    @JsonIgnore
    public String bankNo;//银行账号

    public String loginTime;


    /**
     * Maps a null phone number to an empty string, so the masking code below can take its length
     * without a null check.
     */
    @JsonIgnoreProperties
    public String getDocPhone() {
        if (docMobile == null)
            return "";
        return docMobile;
    }


    /**
     * Keeps the first three and last four characters and inserts len - 10 stars between them. For
     * example, an 18-character id gives 3 + 8 + 4 = 15 characters. An empty or null id returns the
     * missing-text marker.
     */
    @JsonIgnore
    public String getHintCard() {
        if (TextUtils.isEmpty(getDocIdCard()))
            return "缺失";
        int len = getDocIdCard().length();
        String first = "";
        String last = "";
        if (len > 3) {
            first = getDocIdCard().substring(0, 3);
        }
        if (len > 7) {
            last = getDocIdCard().substring(len - 4, len);
        }
        // The loop runs only for ten or more characters. A 9-character value therefore shows its
        // first three and last four with no stars, and a 5-character value shows only its first
        // three.
        for (int i = 0; i < (len - 4 - 6); i++) {
            first += "*";
        }
        return first + last;
    }

    @JsonIgnore
    public String getDocIdCard() {
        if (docIdcard == null)
            return "";
        return docIdcard;
    }

    /**
     * Keeps the first three and last three characters with len - 6 stars between them. An 11-digit
     * number gives 3 + 5 + 3 = 11 characters. Values of six characters or fewer keep only their
     * first three characters.
     */
    @JsonIgnore
    public String getHintPhone() {
        if (TextUtils.isEmpty(getDocPhone())) return "";
        int len = getDocPhone().length();
        String first = "";
        String last = "";
        if (len > 3) {
            first = getDocPhone().substring(0, 3);
        }
        if (len > 6) {
            last = getDocPhone().substring(len - 3, len);
        }
        for (int i = 0; i < (len - 3 - 3); i++) {
            first += "*";
        }
        return first + last;
    }

    @JsonIgnore
    public String getIsDocNusText() {
        // The constant comes first in equals, so a null subDocType falls through to the doctor
        // text.
        if ("NURSE".equals(subDocType)) {
            return "护士";
        }
        return "医生";
    }

    @JsonIgnore
    public boolean getIsNus() {
        if ("NURSE".equals(subDocType)) {
            return true;
        } else {
            return false;
        }
    }


    public boolean getIsPhar() {
        return "PHAR".equals(subDocType);
    }


    /**
     * Stores the empty string back into the field, so later direct reads of docScoure see ""
     * rather than null.
     */
    public String getDocScoure() {
        if (TextUtils.isEmpty(docScoure))
            docScoure = "";
        return docScoure;
    }


    /**
     * Blank counts become "0" and stay stored in the field, so display code never sees null or an
     * empty string.
     */
    public String getServeNum() {
        if (TextUtils.isEmpty(serveNum))
            serveNum = "0";
        return serveNum;
    }

    public String getFansNum() {
        if (TextUtils.isEmpty(fansNum))
            fansNum = "0";
        return fansNum;
    }


    /**
     * Uses substring matching, so a value containing both OPEN and AUDIT makes this method and
     * isDocRecipeCheck both return true.
     */
    public boolean isDocRecipeAuth() {
        if (TextUtils.isEmpty(docRecipeAuthority)) return false;
        return docRecipeAuthority.contains("OPEN");
    }

    public boolean isDocRecipeCheck() {
        if (TextUtils.isEmpty(docRecipeAuthority)) return false;
        return docRecipeAuthority.contains("AUDIT");
    }

    /**
     * Does not read the object's state; it only maps null or empty text to "".
     */
    public String getEmptyInfo(String content) {
        if (TextUtils.isEmpty(content)) return "";
        return content;
    }

}
