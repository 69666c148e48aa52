package dranodor.net.res.crisis;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 危急值: a patient's test result past its critical limit, reported to the doctor until seen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrisisValueRes implements Serializable {
    public String criticalNo;
    public String patName;
    public String itemName;
    public String itemResult;
    public Date reportTime;
    public boolean looked;

    public String getCriticalNo() {
        return criticalNo;
    }
}
