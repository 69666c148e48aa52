package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The signing account of the signed-in doctor and the stamp image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreSignatureRes implements Serializable {
    public String openId;
    public String phoneNum;
    public String stamp;
}
