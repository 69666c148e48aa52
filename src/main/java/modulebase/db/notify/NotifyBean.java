package modulebase.db.notify;

/**
 * The status-bar notification shown for one key (a consult, follow, appointment or order id).
 */
public class NotifyBean {
    public String consultId;
    public int notifyId;
}
