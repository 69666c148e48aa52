/*
 * Request body of reply: content, content type, duration for a consult.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

public class ConsultReplyReq extends MBaseReq {
    public String consultId;
    public String replyContent;
    public String replyContentType;
    public String duration;
}
