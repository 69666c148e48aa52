package maccount.net.req.user;

import modulebase.net.req.MBaseReq;

/** Checks the signed-in doctor's password (encrypted as at login). */
public class PwdCheckReq extends MBaseReq {
    public String docPassword;

    public PwdCheckReq() {
        service = "smarthos.user.doc.password.check";
    }
}
