/*
 * Declares an empty event type that extends BaseEvent without adding anything.
 */
package maccount.ui.dialog;

import modulebase.ui.model.BaseEvent;

public class ActivityJumpEvent extends BaseEvent {
}
