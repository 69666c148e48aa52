package dranodor.net.req;

import modulebase.net.req.MBasePageReq;

/** A page of the doctor's message box of one type. */
public class MessageboxReq extends MBasePageReq {
    public String service = "smarthos.system.messagebox.list.page";
    public String boxType;
}
