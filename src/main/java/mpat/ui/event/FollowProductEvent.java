package mpat.ui.event;

import modulebase.ui.model.BaseEvent;

/**
 * The patient and follow-up a product order is for (sticky, from a chat, for
 * ProductListActivity).
 */
public class FollowProductEvent extends BaseEvent {
    public String patId;
    public String commpatId;
    public String commpatName;
    public String commpatGender;
    public int commpatAge;
    public String commpatMobile;
    public String areaName;
    public String bizId;
    public String bizType;
    /** "1": after the order, back to ChatActivity. */
    public String type;
    public String followId;
}
