/*
 * Request body that deletes one common prescription by its id.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBaseReq;

public class PreCommDelReq extends MBaseReq {
    public String service = "smarthos.recipe.used.delete";
    public String id;
}
