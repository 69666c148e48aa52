/*
 * Holds one product entry with name, price, stock, origin and usage text. All values are kept as
 * strings, and unknown JSON keys are skipped.
 */
package mivolia.net.res.food;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialFoodListRes implements Serializable {
    public String id;
    public String intro;
    public String inventory;
    public String presentation;
    public String produceAdmission;
    public String produceCode;
    public String produceName;
    public String produceNum;
    public String produceOrigin;
    public String producePrice;
    public String produceRemarks;
    public String produceType;
    public String specification;
    public String unit;

}
