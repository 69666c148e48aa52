/*
 * Request body of consultDetails: consult id, illness name, disagree reason.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

public class ConsultDetailsReq extends MBaseReq {
    public String consultId;
    public String illnessName;
    public String disagreeReason;
}
