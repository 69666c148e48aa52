package mivolia.net.req.pre.drug;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * Asks whether drugs of a prescription exclude each other.
 */
public class DrugsExclusiveReq extends MBaseReq {
    public String service = "smarthos.recipe.drug.exclusion.check";
    public List<RecipeOrderInfo> drugList;
    public Integer tcmDosage;
    public String tcmAdmission;
    public String orderType;
}
