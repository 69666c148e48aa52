/*
 * Addressed EventBus event telling consult screens to refresh, by type.
 */
package modulebase.ui.model;

public class ConsultRefreshEvent extends BaseEvent {
    public int type;
}
