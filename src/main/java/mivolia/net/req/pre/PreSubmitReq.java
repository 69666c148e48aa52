/*
 * Carries a new prescription order: contact and patient details, diagnosis, herbal dosing and
 * usage, allergy and exclusion notes, and the drugs as RecipeOrderInfo items. dosageForm starts
 * with a preset form label and exclusionFlag starts false, so both have values even if never
 * assigned.
 */
package mivolia.net.req.pre;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class PreSubmitReq extends MBaseReq {

    public String service = "smarthos.recipe.order.add";
    public String bizId;
//    业务Id
    public String bizType;
//    业务类型
    public String compatAddress;
//    收货地址
    public int compatAge;
//    年龄
    public String compatGender;
//    性别
    public String compatId;
    public String compatMobile;
//    联系电话
    public String compatName;
//    联系人名字
    public String diagnosis;
//    诊断
    public String dosageForm = "饮片";
//    剂型
    public String orderId;
//    订单Id
    public String orderType;
//    处方类型
    public String patId;
    /**
     * Boxed so it can stay null, unlike compatAge, which is a primitive and holds 0 when unset.
     */
    public Integer tcmDosage;
//    中药剂数
    public String tcmAdmission;
//    服药用法
    public String isdispensingGranules;
//    是否需要配颗粒
    public String allergyHistory;
//    过敏史
    public boolean exclusionFlag;
//    用药禁忌标志
    public String exclusionRemark;
//    禁忌说明
    public List<RecipeOrderInfo>drugList;
}
