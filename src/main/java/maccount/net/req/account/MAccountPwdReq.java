package maccount.net.req.account;

import modulebase.net.req.MBaseReq;

/**
 * Description: 重置密码或更换手机号: the captcha the phone got, and the new password or phone.
 */
public class MAccountPwdReq extends MBaseReq {
    public String docMobile;
    public String docPassword;
    public String captcha;
    public String cid;
}
