package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The envelope of every answer: code "0" is success, any other code a failure that msg tells.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MBaseResult implements Serializable {
    public static final String SUCCESS = "0";
    public String code;
    public String msg;

    @JsonIgnore
    public boolean isSucc() {
        return SUCCESS.equals(code);
    }
}
