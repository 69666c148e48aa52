package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of the usage or frequency dictionary.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugUseRes implements Serializable {
    public String dictKey;
    public String dictValue;
}
