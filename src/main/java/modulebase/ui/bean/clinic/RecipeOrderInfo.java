package modulebase.ui.bean.clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

import modulebase.utile.other.MoneyFormat;

/**
 * One drug line of a prescription or a common prescription. Prices are in fen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfo implements Serializable, Cloneable {
    public String drugId;
    public String drugName;
    public String drugSpecification;
    //剂量及其单位
    public BigDecimal dosage = BigDecimal.ZERO;
    public String dosageUnit;
    //数量及其单位
    public int amount;
    public String drugUnit;
    //用法
    public String admission;
    public String drugAdmission;
    //频次
    public String frequency;
    public String frequencyName;
    public int useDays;
    public String remarks;
    public int drugUnitPrice;
    public int drugTotalPrice;

    /** Name, dosage and unit of a Chinese drug, e.g. "当归 10克". */
    public String getDrugInfo() {
        return drugName + " " + dosage.stripTrailingZeros().toPlainString() + (dosageUnit == null ? "" : dosageUnit);
    }

    public String getDrugTotalPrices() {
        return MoneyFormat.format(drugTotalPrice);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
