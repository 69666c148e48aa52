/*
 * Holds a help entry's id and title; unknown JSON fields are skipped while deserializing.
 */
package maccount.net.res.help;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** One help entry. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpRes implements Serializable {
    public String id;
    public String title;
}
