package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * How many of the doctor's prescriptions stand in each state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeCountRes implements Serializable {
    public int allRecipeCount;
    public int auditRecipeCount;
    public int issueRecipeCount;
    public int refuseRecipeCount;
    public int recallRecipeCount;
    public int waitSignRecipeCount;
}
