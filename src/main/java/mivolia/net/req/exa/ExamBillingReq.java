/*
 * Request body for ordering one check or test item for a patient; the service name is fixed, and
 * every other field is sent as the caller sets it.
 */
package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * Orders a check or test item for a patient.
 */
public class ExamBillingReq extends MBaseReq {
    public String service = "smarthos.examine.billing.add";
    public String type;
    public String itemId;
    public String diagnosis;
    public String patId;
    public String patName;
    public String mobile;
    public String idcard;
    public String consultId;
    public String followDocpatId;
    public String source;
}
