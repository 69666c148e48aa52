/*
 * Request body of arrangeTime: a consult id and its chosen time.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

public class ArrangeTimeReq extends MBaseReq {
    public String consultId;
    public String consultTime;
}
