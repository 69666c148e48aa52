package mpat.ui.event;

import modulebase.ui.model.BaseEvent;

/**
 * The patient of a follow conversation that products are ordered for (sticky, for
 * ProductListActivity). type "1": after ordering, back to the chat of followId.
 */
public class FollowProductEvent extends BaseEvent {
	public String patId;
	public String commpatId;
	public String commpatName;
	public String commpatGender;
	public Integer commpatAge;
	public String commpatMobile;
	public String areaName;
	public String bizId;
	public String bizType;
	public String type;
	public String followId;
}
