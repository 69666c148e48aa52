package dranodor.net.req.income;

import modulebase.net.req.MBaseReq;

/** A photo of a bank card (base64) to be read. */
public class BankOcrReq extends MBaseReq {
    public String service = "smarthos.doc.bank.ocr";
    public String image;
}
