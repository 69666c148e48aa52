package mivolia.net.req.exa;

import modulebase.net.req.MBasePageReq;

/**
 * The doctor's ordered checks ("1") or tests ("2"), by page.
 */
public class ExaMeDataReq extends MBasePageReq {
    public String service = "smarthos.examine.billing.list.page";
    public String type;
}
