/*
 * Hospital entry bound by Jackson with unknown properties ignored; it has the same yymc field as
 * YyghYyxx.
 */
package mpat.net.res.report;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A hospital (yymc: its name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HospitalRes implements Serializable {
    public String id;
    public String yymc;
}
