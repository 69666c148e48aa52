/*
 * Holds one row for TabDrugFrequencyDao. The id stays null until an insert, when the DAO stores
 * the new row id in it. Key and value may both be null.
 */
package modulebase.db.bean;

/**
 * One row of the drug frequency dictionary (table TAB_DRUG_FREQUENCY).
 */
public class DrugFrequencyBean {
    private Long id;
    private String key;
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
