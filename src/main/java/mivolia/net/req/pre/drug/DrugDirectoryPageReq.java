/*
 * Paged drug directory search, narrowed by a drug name keyword and the prescription orderType.
 */
package mivolia.net.req.pre.drug;

import modulebase.net.req.MBasePageReq;

public class DrugDirectoryPageReq extends MBasePageReq {
    public String service = "smarthos.recipe.pharmacy.drug.list.page";
    public String keyword;
//    药品名
    public String orderType;
//    处方类型
}
