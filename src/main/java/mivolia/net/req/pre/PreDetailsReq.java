/*
 * Request body asking for the full details of one prescription order.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBaseReq;

public class PreDetailsReq extends MBaseReq {
    public String service = "smarthos.recipe.order.details";
    public String orderId;
}
