/*
 * Event carrying a text string and an int type.
 */
package mivolia.ui.event.pre;

import modulebase.ui.model.BaseEvent;

public class PreTextEvent extends BaseEvent {
    public String text;
    public int    type;
}
