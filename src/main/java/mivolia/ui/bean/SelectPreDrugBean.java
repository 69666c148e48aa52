package mivolia.ui.bean;

import java.io.Serializable;
import java.util.List;

/** The diagnoses already chosen, handed to RadicIllActivity. */
public class SelectPreDrugBean implements Serializable {
    public List<String> preDrug;
}
