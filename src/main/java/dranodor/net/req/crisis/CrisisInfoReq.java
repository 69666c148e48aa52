package dranodor.net.req.crisis;

import modulebase.net.req.MBaseReq;

/** The doctor confirms having seen one critical value. */
public class CrisisInfoReq extends MBaseReq {
    public String service = "smarthos.crisis.value.look";
    public String criticalNo;
}
