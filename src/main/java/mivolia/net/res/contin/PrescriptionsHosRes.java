/*
 * Holds one prescription record with its drug list, decoded from JSON. It also offers a helper
 * that formats the audit time for history display.
 */
package mivolia.net.res.contin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * Unknown JSON keys are skipped instead of failing the decode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionsHosRes implements Serializable {

    public String compatName;
    public String hosId;
    public String deptId;
    public String docId;
    public List<RecipeOrderInfo> drugList;
    public String id;
    public String orderNo;
    public String orderType;
    public String status;
    public String diagnosis;
    /**
     * Kept as text here, while PreSubmitReq sends tcmDosage as an Integer.
     */
    public String tcmDosage;
    public String tcmAdmission;
    public String compatGender;
    public String compatAge;
    public Date auditTime;

    /**
     * Formats auditTime with DateUtils.FORMAT_HISTORY; the result for a null auditTime depends on
     * DateUtils.
     */
    public String historicalData(){
        return DateUtils.formatDate(auditTime,DateUtils.FORMAT_HISTORY);
    }
}
