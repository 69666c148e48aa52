package modulebase.ui.model;

/**
 * A reply picked for the chat (type 1 in the chat, 3 in the consult: an article in data).
 */
public class ReplyEvent extends BaseEvent {
    public int type;
    public Object data;
}
