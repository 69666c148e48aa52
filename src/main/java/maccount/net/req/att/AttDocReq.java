/*
 * Holds a doctor authentication upload request: a fixed service name, the doctor id, practice site
 * and department, name, ID card number and fields for the supporting pictures.
 */
package maccount.net.req.att;

import modulebase.net.req.MBaseReq;

public class AttDocReq extends MBaseReq {

    public String service = "smarthos.user.doc.authentication.up";
    public String docId;

    public String firstPracticeDept;
    public String firstPracticeSite;
    public String docName;
    public String docIdcard;

    public String credentialsPic;
    public String docIdcardAUrl;
    public String docIdcardBUrl;
    public String docLicenceUrl;

    public String electronicSignaturePic;
    public String majorPic;


}
