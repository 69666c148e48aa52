package dranodor.net.res.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One of the doctor's services: whether it is open, and its price in yuan.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingServeState implements Serializable {
    public boolean isUsed;
    public boolean isSilentUsed;
    public String servePrice;
}
