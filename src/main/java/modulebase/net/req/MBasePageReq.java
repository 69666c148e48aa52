package modulebase.net.req;

/**
 * A paged request: the page asked for (from 1) and its size.
 */
public class MBasePageReq extends MBaseReq {
    public int pageNo = 1;
    public int pageSize = 20;
}
