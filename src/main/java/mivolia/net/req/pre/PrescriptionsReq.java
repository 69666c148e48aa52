package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

public class PrescriptionsReq extends MBasePageReq {
    public String service = "smarthos.recipe.order.list.page";
}
