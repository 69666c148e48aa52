package mivolia.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An online outpatient room visit: the patient and the illness they described.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetRoomDetailsRes implements Serializable {
    public String id;
    public String diseaseDescription;
    public String compatName;
    public String compatGender;
    public int compatAge;
    public String compatMobile;
    public String areaName;
}
