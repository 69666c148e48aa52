/*
 * Parsed common prescription as it arrives in CommonUsersRequest's list; unknown JSON fields are
 * skipped.
 */
package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * A doctor's common prescription: usedType is CHINESE_USED or WESTERN_USED.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeUsedOrder implements Serializable {
    public String id;
    public String usedName;
    public String usedCode;
    public String usedType;
    /**
     * The drug lines, of the same RecipeOrderInfo type that PreCommSaveReq and PreCommModifyReq
     * send.
     */
    public List<RecipeOrderInfo> usedOrderInfoList;
}
