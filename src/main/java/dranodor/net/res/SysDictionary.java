package dranodor.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** An entry of a system dictionary. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDictionary implements Serializable {
    public String dicValue;
}
