/*
 * Request body for an auditor's verdict on one order, with a status and a reason.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBaseReq;

public class PreCheckReq extends MBaseReq {
    public String service = "smarthos.recipe.order.audit";
    public String orderId;
    public String status;
    public String reason;
}
