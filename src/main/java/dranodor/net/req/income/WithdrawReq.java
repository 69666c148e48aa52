package dranodor.net.req.income;

import modulebase.net.req.MBaseReq;

/** Withdraws an amount (in fen) to the doctor's bank card. */
public class WithdrawReq extends MBaseReq {
    public String service = "smarthos.doc.income.extract.add";
    public int amount;
}
