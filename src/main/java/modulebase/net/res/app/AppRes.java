package modulebase.net.res.app;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The newest app version the server offers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppRes implements Serializable {
    public String appBuildVersion;
    /** Where the new version's APK is downloaded from. */
    public String appDownloadUrl;
}
