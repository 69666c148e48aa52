package mpat.net.req.chat;

import modulebase.net.req.MBasePageReq;

/**
 * The follow-up chat's requests: a page of a conversation (followId), a message sent to it
 * (msgType, msgContent), a patient's details (patId); one class, the service tells them apart.
 */
public class ChatReq extends MBasePageReq {
    public String followId;
    public String msgType;
    public String msgContent;
    public String patId;
}
