package com.belvelin.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * Paged request carrying a status filter and an order id.
 */
public class MatchsReq extends MBasePageReq {

    /**
     * 状态
     */
    public String status;
    /**
     * 订单id
     */
    public String id;

}
