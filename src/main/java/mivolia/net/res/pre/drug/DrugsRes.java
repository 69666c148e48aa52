/*
 * Holds one drug row of a list response, deserialized by Jackson, which skips extra JSON
 * properties. The three price getters build a display label from the formatted amount, then 元/,
 * then the unit.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utile.other.MoneyFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugsRes implements Serializable {
    //药品名称
    public String drugName;
    //药品编码
    public String drugCode;
    //售价
    public Integer price;
    public String id;
    //五笔助记码
    public String speedyCodeWubi;
    //剂量单位
    public String dosageUnit;
    //单位
    public String drugUnit;
    //库存
    public Integer inventory;
    //药品规格
    public String drugSpecification;
    //用法
    public String drugAdmission;
    //产地
    public String drugOrigin;
    //说明
    public String description;
    //拼音助记码
    public String speedyCodePinyin;
    //是否已添加
    public boolean isHave;
    //药品类型
    public String drugType;
    //其他助记码
    public String speedyCodeOther;
    //流通价格
    public Integer pharmacyPrice;
    //英文名
    public String drugEnglishName;
    //高储量
    public Integer highStorage;
    //低储量
    public Integer lowStorage;

    public String getDrugPrice() {
        // A null price is replaced by 0 in the field itself, not only locally, so later reads of
        // price also see 0 and the label is never built from null.
        if (price == null) price = 0;
        // For example, with drugUnit 盒 the result is MoneyFormat's text for the amount followed by
        // 元/盒; a null drugUnit is appended as the text null.
        return MoneyFormat.format(price) + "元/" +drugUnit;
    }

    public String getPrice() {
        if (price == null) price = 0;
        return MoneyFormat.format(price) + "元/" +drugUnit;
    }

    public String getPharmacyPrice() {
        if (pharmacyPrice == null) pharmacyPrice = 0;
        return MoneyFormat.format(pharmacyPrice) + "元/" +drugUnit;
    }
}
