package dranodor.net.req.income;

import modulebase.net.req.MBasePageReq;

/** A page of the doctor's withdrawals. */
public class ExtractRecordReq extends MBasePageReq {
    public String service = "smarthos.doc.income.extract.list.page";
}
