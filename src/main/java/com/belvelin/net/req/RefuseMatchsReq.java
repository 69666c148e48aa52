package com.belvelin.net.req;

import modulebase.net.req.MBasePageReq;

/**
 * describe：拒绝复审
 */
public class RefuseMatchsReq extends MBasePageReq {

    /**
     * 驳回理由
     */
    public String shopRefuseReason;
    /**
     * 订单id
     */
    public String orderId;

}
