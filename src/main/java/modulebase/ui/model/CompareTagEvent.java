/*
 * Addressed EventBus event whose type field carries the sender's code.
 */
package modulebase.ui.model;

public class CompareTagEvent extends BaseEvent {
    public int type;
}
