package dranodor.net.req.income;

import modulebase.net.req.MBasePageReq;

/** A page of the doctor's income, with the settleable total. */
public class IncomeSourceReq extends MBasePageReq {
    public String service = "smarthos.doc.income.source.list.page";
}
