/*
 * Event carrying a recipe order and continuation data, together with an int type that the senders
 * and receivers interpret.
 */
package mivolia.ui.event.continuation;

import mivolia.net.res.contin.ContinuationsRes;
import mivolia.net.res.pre.RecipeOrderVO;

import modulebase.ui.model.BaseEvent;

public class ContinuationOrderEvent extends BaseEvent {
    public int                type;
    public RecipeOrderVO      recipeOrder;
    public ContinuationsRes   continuations;
}
