/*
 * Paged request for the product order list; the paging fields come from MBasePageReq.
 */
package mivolia.net.req.food;

import modulebase.net.req.MBasePageReq;

public class OtherOrderReq extends MBasePageReq {
    public String service="smarthos.produce.order.list.page";
}
