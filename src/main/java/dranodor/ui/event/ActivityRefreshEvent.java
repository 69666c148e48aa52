package dranodor.ui.event;

import modulebase.ui.model.BaseEvent;

/** Asks the screens it names to load their data again. */
public class ActivityRefreshEvent extends BaseEvent {
}
