/*
 * Request body naming the single order that PreRecallsManager recalls.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBaseReq;

public class PreRecallsReq extends MBaseReq {
    public String service = "smarthos.recipe.order.recall";
    public String orderId;
}
