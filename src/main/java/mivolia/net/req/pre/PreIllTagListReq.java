/*
 * Paged request for the diagnosis list; it carries no filter fields of its own.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

public class PreIllTagListReq extends MBasePageReq {
    public String service="smarthos.recipe.diagnosis.doc.list";
}
