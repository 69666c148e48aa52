/*
 * Paged request body for the diagnosis search run by PreIllManager.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

public class PreIllsReq extends MBasePageReq {
    public String service = "smarthos.recipe.diagnosis.list.page";
    public String keyword;
}
