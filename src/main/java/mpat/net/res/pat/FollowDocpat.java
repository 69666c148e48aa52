package mpat.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A doctor's follow of a patient: the conversation's id, the name the doctor gives the patient
 * and the patient's VIP status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {
    public String id;
    public String patId;
    public String patDisplayname;
    public boolean vipStatus;

    public boolean getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public void setPatDisplayname(String patDisplayname) {
        this.patDisplayname = patDisplayname;
    }
}
