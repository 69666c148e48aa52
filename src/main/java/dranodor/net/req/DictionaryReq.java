package dranodor.net.req;

import modulebase.net.req.MBaseReq;

/** The entries of one system dictionary. */
public class DictionaryReq extends MBaseReq {
    public String service = "smarthos.system.dictionary.list";
    public String dicType;
}
