/*
 * Request body naming the single order that OrderSignManager marks as signed.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBaseReq;

public class PreSignReq extends MBaseReq {
    public String service = "smarthos.recipe.order.sign";
    public String orderId;
}
