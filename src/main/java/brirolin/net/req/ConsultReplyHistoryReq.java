/*
 * Paged request body of replyHistory for one consult's messages.
 */
package brirolin.net.req;

import modulebase.net.req.MBasePageReq;

public class ConsultReplyHistoryReq extends MBasePageReq {
    public String consultId;
}
