package modulebase.net.req;

import java.io.Serializable;

/**
 * The body every request posts: service names the operation, the rest says who asks.
 */
public class MBaseReq implements Serializable {
    public String service;
    public String version;
    public String spid = "1001";
    public String oper = "android";
    public String channel = "APP";
    public String random;

    public void setVersion(String version) {
        this.version = version;
    }
}
