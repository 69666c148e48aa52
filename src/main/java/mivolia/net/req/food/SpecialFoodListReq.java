/*
 * Paged product search request, narrowed by the keyword and produceType fields.
 */
package mivolia.net.req.food;

import modulebase.net.req.MBasePageReq;

public class SpecialFoodListReq extends MBasePageReq {
    public String service = "smarthos.recipe.produce.list.page";
    public String keyword;
//    商品名
    public String produceType;
}
