/*
 * Event for the chat screen; type picks the action, and examineBilling supplies type 4's message.
 */
package mpat.ui.event;

import modulebase.ui.model.BaseEvent;
import mpat.net.res.examine.ExamineBillingRes;

public class ExamineBillingEvent extends BaseEvent{
	/**
	 * type=1 修改备注
	 *      =4 代配检
	 */
	public int type;
	
	public ExamineBillingRes examineBilling;
}
