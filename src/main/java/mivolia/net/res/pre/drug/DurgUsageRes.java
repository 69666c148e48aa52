/*
 * Holds the server's usage (admission) and frequency lists as DrugUseRes key/value entries; both
 * start empty, so a response missing either list still leaves a list to loop over.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The drug usage (admission) and frequency dictionaries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DurgUsageRes implements Serializable {
    public List<DrugUseRes> drugAdmissionList = new ArrayList<>();
    public List<DrugUseRes> drugFrequencyList = new ArrayList<>();
}
