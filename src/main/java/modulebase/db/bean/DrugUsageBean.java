package modulebase.db.bean;

/**
 * One row of the drug usage dictionary (table TAB_DRUG_USAGE); the same entry may be stored more than once.
 */
public class DrugUsageBean {
    private Long id;
    private String key;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
