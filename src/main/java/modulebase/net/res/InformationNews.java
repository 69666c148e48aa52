/*
 * A news item read from the server's JSON, with its title and creation time, where unknown fields
 * are skipped.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationNews implements Serializable {
    public String title;
    public Date createTime;
}
