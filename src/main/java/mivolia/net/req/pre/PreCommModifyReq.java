/*
 * Request body that rewrites an existing common prescription, found by id, with a new name, code,
 * kind and drug lines.
 */
package mivolia.net.req.pre;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class PreCommModifyReq extends MBaseReq {
    public String service = "smarthos.recipe.used.modify";
    public String id;
    public String usedName;
    public String usedCode;
    public String usedType;
    public List<RecipeOrderInfo> usedOrderInfoList;
}
