/*
 * Server record of one phrase: id identifies it, content holds its text, and unknown JSON fields
 * are skipped.
 */
package modulebase.net.res.language;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A doctor's common phrase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDocPhrases implements Serializable {
    public String id;
    public String content;
}
