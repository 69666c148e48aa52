package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.MBaseResultObject;

/**
 * The exclusion check: obj.exclusionFlag and obj.exclusionRemark.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugsExclusivRes extends MBaseResultObject<RecipeOrderVO> {
}
