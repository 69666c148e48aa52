/*
 * Request body of giveReply; every instance sets its service on construction.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

public class ConsultGiveRelpyReq extends MBaseReq {
    {
        service = "smarthos.consult.reply.give";
    }

    public String consultId;
    public int giveReplyNumber;
}
