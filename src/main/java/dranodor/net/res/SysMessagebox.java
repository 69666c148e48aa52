package dranodor.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A message of the doctor's message box. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysMessagebox implements Serializable {
    public String msgType;
    public String messageBody;
}
