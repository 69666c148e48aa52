package mivolia.ui.event;

import java.util.ArrayList;

import modulebase.net.res.user.Doc;
import modulebase.ui.model.BaseEvent;

/**
 * The patient and business a product order is for (sticky, from a consult, for
 * ProductListActivity).
 */
public class ProductEvent extends BaseEvent {
    public String bizType;
    public String bizId;
    public String patId;
    public String compatId;
    public String compatName;
    public String compatGender;
    public int compatAge;
    public String compatMobile;
    public String compatAddress;
    /** "1": after the order, back to ChatActivity; else to MDocConsultDetailsActivity. */
    public String startFlag;
    public String consultContent;
    public String illnessName;
    public ArrayList<String> imageUrls;
    public Doc userDocVo;
    public String medicalInfo;
}
