package dranodor.net.req.crisis;

import modulebase.net.req.MBaseReq;

/** The signed-in doctor's critical-value alerts. */
public class CrisisValueReq extends MBaseReq {
    public String service = "smarthos.crisis.value.list";
}
