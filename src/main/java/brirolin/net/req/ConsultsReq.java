/*
 * Paged request body of consultList: status and type lists, two flags, department id.
 */
package brirolin.net.req;

import java.util.List;

import modulebase.net.req.MBasePageReq;

public class ConsultsReq extends MBasePageReq {
    public List<String> statusList;
    public List<String> consultTypeList;
    public Boolean openRecipeFlag;
    public String deptId;
    public Boolean isChoice;
}
