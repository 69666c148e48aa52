package modulebase.ui.bean.clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** PLACEHOLDER of the prescribing area's drug line (only the type the net beans name); the lead keeps the owner's version. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfo implements Serializable {
}
