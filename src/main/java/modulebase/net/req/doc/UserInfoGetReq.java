/*
 * Request body for the signed-in doctor's info, with no extra fields.
 */
package modulebase.net.req.doc;

import modulebase.net.req.MBaseReq;

public class UserInfoGetReq extends MBaseReq {
    public String service = "smarthos.user.doc.info.get";
}
