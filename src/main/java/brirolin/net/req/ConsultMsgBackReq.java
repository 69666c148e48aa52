/*
 * Request body of msgBack, naming the message id to recall.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

public class ConsultMsgBackReq extends MBaseReq {
    {
        service = "smarthos.consult.message.back";
    }

    public String messageId;
}
