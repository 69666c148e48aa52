/*
 * Asks the chat screen showing followId to reload its history when type is 1.
 */
package mpat.ui.event;

import modulebase.ui.model.BaseEvent;

public class FollowRefreshEvent extends BaseEvent{
	/**
	 * type=1 重新加载聊天记录
	 */
	public int type;
	public String followId;
}
