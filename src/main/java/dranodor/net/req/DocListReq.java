package dranodor.net.req;

import modulebase.net.req.MBaseReq;

/** Asks for the signed-in doctor's items of one list; service names the list. */
public class DocListReq extends MBaseReq {
}
