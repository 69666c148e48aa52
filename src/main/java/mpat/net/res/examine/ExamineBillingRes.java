/*
 * The same four fields as ChatExamine, bound by Jackson with unknown properties ignored;
 * Serializable, so it can go into a Bundle.
 */
package mpat.net.res.examine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An examination billed for a patient.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamineBillingRes implements Serializable {
    public String id;
    public String type;
    public String inspectionItemName;
    public String inspectionTypeName;
}
