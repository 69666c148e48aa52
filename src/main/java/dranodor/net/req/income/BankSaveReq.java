package dranodor.net.req.income;

import modulebase.net.req.MBaseReq;

/** Binds a bank card to the doctor. */
public class BankSaveReq extends MBaseReq {
    public String service = "smarthos.doc.bank.save";
    public String bankType;
    public String bankNo;
    public String accountBank;
}
