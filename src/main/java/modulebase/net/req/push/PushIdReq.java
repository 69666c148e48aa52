/*
 * Request body that sends this device's id for push.
 */
package modulebase.net.req.push;

import modulebase.net.req.MBaseReq;

public class PushIdReq extends MBaseReq {
    public String service = "smarthos.user.doc.push.device.set";
    public String deviceId;
}
