package maccount.net.req.user;

import modulebase.net.req.MBaseReq;

/** The help titles of the app. */
public class HelpListReq extends MBaseReq {
    public HelpListReq() {
        service = "smarthos.user.help.list";
    }
}
