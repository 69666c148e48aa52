/*
 * Login request body whose service field is fixed to the doctor login operation; the caller fills
 * the other fields.
 */
package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * Description: 医生登录请求
 */
public class MAccountLoginReq extends MBaseReq {
    public String service = "smarthos.user.doc.login";
    public String docMobile;
    /** SHA-256 of the password. */
    public String docPassword;
    public String deviceId;
    public String sign;
}
