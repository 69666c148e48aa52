/*
 * Request body that saves a new common prescription: its name, its kind and its drug lines.
 */
package mivolia.net.req.pre;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class PreCommSaveReq extends MBaseReq {
    public String service = "smarthos.recipe.used.add";
    public String usedName;
    public String usedType;
    public List<RecipeOrderInfo> usedOrderInfoList;
}
