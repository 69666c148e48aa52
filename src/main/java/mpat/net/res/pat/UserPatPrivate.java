package mpat.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A patient's private data: ID card, phone and the hospital's card type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPatPrivate implements Serializable {
    public String idcard;
    public String mobile;
    public String hisCardType;

    public String getHisCardType() {
        return hisCardType;
    }
}
