/*
 * Requests the explanatory text for one drug, chosen by drugId.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

public class DrugInstructionsReq extends MBasePageReq {

    public String service = "smarthos.recipe.drug.explain";
    public String drugId;
//    药品Id

}
