/*
 * Holds one drug entry from the server, read from JSON by Jackson, which skips properties with no
 * matching field because of ignoreUnknown. Most fields map straight to JSON keys. The two price
 * getters are the only behaviour: each hands its stored integer amount to MoneyFormat.format and
 * returns the resulting string.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugDirectoryPageRes implements Serializable {
    //药品编码
    public String drugCode;
    public String id;
    //药品名称
    public String drugName;
    //规格
    public String drugSpecification;
    //数量
    public Integer inventory;
    //剂型
    public String dosageForm;
    //售价
    public Integer price;
    //剂量单位
    public String dosageUnit;
    //单位
    public String drugUnit;
    //药品产地
    public String drugOrigin;
    //说明
    public String description;
    //是否已添加
    public boolean isHave;
    //途径
    public String drugAdmission;
    //商品名
    public String commodityName;
    //五笔助记码
    public String speedyCodeWubi;
    //拼音助记码
    public String speedyCodePinyin;
    //其他助记码
    public String speedyCodeOther;
    //药品类型
    public String drugType;
    //英文商品名
    public String drugEnglishName;
    //流通价格
    public Integer pharmacyPrice;
    public String drugOrgId;
    public String creatorId;
    public long createTime;
    public String creatorType;
    public String modifierId;
    public long modifyTime;
    public String modifierType;
    public String drugCodeType;

    /**
     * The getter returns a String while the field is an Integer, so code reading the getter gets
     * the formatted form and code reading the field gets the raw amount.
     */
    public String getPrice() {
        return MoneyFormat.format(price);
    }

    public String getPharmacyPrice() {
        return MoneyFormat.format(pharmacyPrice);
    }
}
