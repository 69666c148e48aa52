/*
 * Request for the details of one product order, chosen by orderId.
 */
package mivolia.net.req.food;

import modulebase.net.req.MBaseReq;

public class OtherOrderDetailsReq extends MBaseReq {
    public String orderId;
    public String service = "smarthos.produce.order.info";
}
