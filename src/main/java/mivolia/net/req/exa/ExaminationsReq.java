package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * The orderable checks ("1") or tests ("2").
 */
public class ExaminationsReq extends MBaseReq {
    public String service = "smarthos.examine.item.list";
    public String type;
}
