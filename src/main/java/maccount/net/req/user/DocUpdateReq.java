package maccount.net.req.user;

import modulebase.net.req.MBaseReq;

/** Saves the doctor's profile (the avatar's URL). */
public class DocUpdateReq extends MBaseReq {
    public String docAvatar;

    public DocUpdateReq() {
        service = "smarthos.user.doc.info.update";
    }
}
