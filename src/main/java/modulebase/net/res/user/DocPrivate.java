/*
 * Holds a doctor's private data read from JSON: mobile number, id document and its type,
 * certificate images, bank account and the silent-notification window. UserInfo.setDocPrivate
 * copies most of these into the matching ignored fields of Doc.
 */
package modulebase.net.res.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocPrivate implements Serializable {
    /**
     * This field, docIdcardType, the silent-time fields and isSilentUsed are not copied into Doc.
     */
    public  String id;
    public  String docMobile;//手机号
    public  Date  silentStarttime;//静默通知开始时间
    public  Date  silentEndtime;//静默通知结束时间
    public  boolean  isSilentUsed;// 是否启用静默通知
    public String docIdcard;//身份证
    public String electronicSignaturePic;//印章

    public String docIdcardType; //证件类型

    public String credentialsPic;//执业证

    public String majorPic;//专业资格证

    public String docIdcardAUrl; //身份证正面

    public String docIdcardBUrl; //身份证背面

    public String docLicenceUrl; //执业证

    public String rejectReason; //审核信息

    public String bankType;//银行类型

    public String accountBank;//银行户名

    public String bankNo;//银行账号

}
