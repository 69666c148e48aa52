/*
 * Paged request for a patient's prescription history; orderOrigin starts as an empty list, so
 * callers can add origins without a null check.
 */
package mivolia.net.req.pre;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBasePageReq;

public class HistorsPresReq extends MBasePageReq {
    public String service = "smarthos.recipe.order.history.list.page";
    public String patId;
    public String compatId;
    public List<String> orderOrigin = new ArrayList<>();
    public String orderType;
}
