/*
 * Event carrying integer ids and a type; ids starts as an empty list, not null.
 */
package mivolia.ui.event.continuation;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.model.BaseEvent;

public class IdListEvent extends BaseEvent {
    public int type;
    public List<Integer> ids = new ArrayList<>();
}
