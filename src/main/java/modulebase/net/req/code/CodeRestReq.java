/*
 * Captcha request body; cid carries the id a CaptchaVo gave.
 */
package modulebase.net.req.code;

import modulebase.net.req.MBaseReq;

public class CodeRestReq extends MBaseReq {
    public String mobile;
    public boolean isTokenNull;
    public String cid;
    public String captcha;
}
