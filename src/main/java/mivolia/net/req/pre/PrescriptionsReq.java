package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

/**
 * The prescriptions' calls: the doctor's list by status, the audit list by type (0 to audit,
 * 1 audited) and the pharmacist's approval of one order; each sends the fields it sets.
 */
public class PrescriptionsReq extends MBasePageReq {
    public String service = "smarthos.recipe.order.list.page";
    public String status;
    public Integer type;
    public String orderId;
}
