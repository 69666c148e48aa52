/*
 * Event carrying a RecipeOrderInfo, a text string and an int type.
 */
package mivolia.ui.event.pre;

import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.model.BaseEvent;

public class RecipeOrderEvent extends BaseEvent {
    public RecipeOrderInfo recipeOrder;
    public int type;
    public String text;
}
