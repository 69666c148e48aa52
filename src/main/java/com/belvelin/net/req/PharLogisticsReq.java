package com.belvelin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Request body pairing an order id with its logistics number.
 */
public class PharLogisticsReq extends MBaseReq{

    /**
     * 订单id
     */
    public String orderId;
    /**
     * 物流单号
     */
    public String logisticsNo;
}
