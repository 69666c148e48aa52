/*
 * Wraps the doctor's public profile and private data as they arrive together in one JSON object.
 * setDocPrivate copies the private fields into Doc, where Jackson ignores them, so callers can
 * read both parts from a single Doc.
 */
package modulebase.net.res.user;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements Serializable {

    public Doc doc;//医生信息
    public DocPrivate docPrivate;

    /**
     * Does nothing unless both parts are present, so call it after deserialization. Each copied
     * field overwrites what Doc held, including with nulls.
     */
    @JsonIgnore
    public void setDocPrivate() {
        if (doc == null || docPrivate == null) return;
        doc.docMobile = docPrivate.docMobile;
        doc.docIdcard = docPrivate.docIdcard;
        doc.electronicSignaturePic = docPrivate.electronicSignaturePic;
        doc.bankNo = docPrivate.bankNo;
        doc.bankType = docPrivate.bankType;
        doc.accountBank = docPrivate.accountBank;
        doc.rejectReason = docPrivate.rejectReason;
        doc.docIdcardAUrl = docPrivate.docIdcardAUrl;
        doc.docIdcardBUrl = docPrivate.docIdcardBUrl;
        doc.docLicenceUrl = docPrivate.docLicenceUrl;
        doc.credentialsPic = docPrivate.credentialsPic;
        doc.majorPic = docPrivate.majorPic;
    }

}
