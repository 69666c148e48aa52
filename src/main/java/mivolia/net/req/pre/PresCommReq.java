/*
 * Paged request body for CommonUsersRequest: a keyword plus the kind, CHINESE_USED or
 * WESTERN_USED.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

public class PresCommReq extends MBasePageReq {
    public String service = "smarthos.recipe.used.list.page";
    public String keyword;
    public String usedType;
}
