/*
 * Event carrying only an int type.
 */
package mivolia.ui.event.pre;

import modulebase.ui.model.BaseEvent;

public class PreTypeEvent extends BaseEvent {
    public int type;
}
