/*
 * Paged request keyed by diagnosisId; service has no default here, so the caller must set it.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

public class PrelllTagReq extends MBasePageReq {
    public String service;
    public String diagnosisId;
}
