/*
 * Builds a new product order: contact details, business keys and a list of product lines to
 * submit.
 */
package mivolia.net.req.food;

import java.util.List;

import modulebase.net.req.MBaseReq;

public class ProductSumbitReq extends MBaseReq {
    public String service = "smarthos.produce.add";
    public String bizId;
//	业务ID
    public String bizType;
//	业务类型
    public int compatAge;
//    联系人年龄
    public String compatGender;
//    联系人性别
    public String compatId;
    public String compatMobile;
//    联系人电话
    public String compatName;
//    联系人姓名
    public String orderType;
    public String patId;
    /**
     * Resolves to the request-side ProduceOrderInfos in this package, not the response type of the
     * same name.
     */
    public List<ProduceOrderInfos> produceOrderInfos;
//    商品信息
}
