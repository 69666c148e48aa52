package mivolia.net.res.contin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.loading.AttaRes;

/**
 * A patient's request to continue a chronic prescription, with its pictures and the
 * prescriptions written for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationsRes implements Serializable {
    public String id;
    public String hosId;
    public String patId;
    public String compatId;
    public String commpatName;
    public String compatGender;
    public int compatAge;
    public String compatMobile;
    public String compatAreaName;
    public String remark;
    public String status;
    public Date createTime;
    public List<AttaRes> attaList;
    public List<RecipeOrderVO> recipeOrders;
}
