package mpat.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The patient a follow is for, as the product order takes it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatPatRes implements Serializable {
    public String id;
    public String patId;
    public String commpatName;
    public String commpatGender;
    public Integer commpatAge;
    public String commpatMobile;
    public String areaName;
}
