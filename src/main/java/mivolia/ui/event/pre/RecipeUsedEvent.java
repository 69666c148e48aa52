/*
 * Event carrying a RecipeUsedOrder and an int type.
 */
package mivolia.ui.event.pre;

import mivolia.net.res.pre.RecipeUsedOrder;

import modulebase.ui.model.BaseEvent;

public class RecipeUsedEvent extends BaseEvent {
    public RecipeUsedOrder recipeUsedOrder;
    public int             type;
}
