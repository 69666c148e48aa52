/*
 * Event carrying one DrugsRes, one DurgUsageRes and a list of RecipeOrderInfo, with an int type.
 * It implements Serializable, and Java serialization needs each non-null field's type to be
 * serializable too.
 */
package mivolia.ui.event.pre;

import java.io.Serializable;
import java.util.List;

import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.model.BaseEvent;

public class PreDrugEvent extends BaseEvent implements Serializable {
    public int                   type;
    public DrugsRes              drugsRes;
    public DurgUsageRes          durgUsageRes;
    public List<RecipeOrderInfo> drugsResList;
}
