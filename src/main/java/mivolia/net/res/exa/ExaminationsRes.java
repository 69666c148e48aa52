package mivolia.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * An orderable check or test: a kind (with its items) or one item of a kind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExaminationsRes implements Serializable {
    public String id;
    public String name;
    public List<ExaminationsRes> items;
}
