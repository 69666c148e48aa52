package modulebase.db.bean;

/**
 * A patient follow as the chat keeps it: display name and VIP status.
 */
public class FollowBean {
    private String id;
    private String patDisplayname;
    private boolean vipStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatDisplayname() {
        return patDisplayname;
    }

    public void setPatDisplayname(String patDisplayname) {
        this.patDisplayname = patDisplayname;
    }

    public boolean getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }
}
