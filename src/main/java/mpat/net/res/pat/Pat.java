/*
 * Patient data bound by Jackson, unknown properties ignored; ChatOtherRes.getName falls back to
 * patName.
 */
package mpat.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** A patient's account. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pat implements Serializable {
    public String id;
    public String patName;
    public String patAvatar;
    public String patGender;
}
