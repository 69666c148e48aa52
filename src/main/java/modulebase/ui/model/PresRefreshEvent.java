/*
 * Addressed EventBus event telling prescription screens to refresh, by type.
 */
package modulebase.ui.model;

public class PresRefreshEvent extends BaseEvent {
    public int type;
}
