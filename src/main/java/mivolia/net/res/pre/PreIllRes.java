/*
 * Holds one diagnosis entry with its code, pinyin key, ICD-10 code and display flags.
 */
package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreIllRes implements Serializable {

    public String diagnosis;
    public String diagnosisCode;
    public String diagnosisPym;
    /**
     * Boxed, so it stays null when absent, while the primitive flags below default to false.
     */
    public Boolean enabled;
    public String icd10;
    public String id;
    public boolean isPreIll;
    public boolean tag;
    public boolean top;

}
