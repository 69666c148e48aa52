package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * One ordered check or test.
 */
public class ExamDetailsReq extends MBaseReq {
    public String service = "smarthos.examine.billing.info";
    public String id;
    public String type;
}
