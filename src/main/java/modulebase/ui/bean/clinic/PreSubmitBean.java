package modulebase.ui.bean.clinic;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.user.Doc;

/**
 * The prescription being written, handed from screen to screen as the "bean" extra: the patient
 * and the consult it comes from, then the type, the diagnosis and, on a reopen, the old drugs.
 */
public class PreSubmitBean implements Serializable {
    public String orderType;
    public String orderTypeHint;
    public String bizType;
    public String bizId;
    public boolean reopenFlag;
    public String consultContent;
    public String illnessName;
    public String medicalInfo;
    public List<String> imageUrls;
    public Doc userDocVo;
    public String patId;
    public String compatId;
    public String compatName;
    public String compatGender;
    public int compatAge;
    public String compatMobile;
    public String compatAddress;
    public String orderId;
    public List<RecipeOrderInfo> drugList;
    public String diagnosis;
    public int tcmDosage;
    public String tcmAdmission;
    public String isdispensingGranules;
}
