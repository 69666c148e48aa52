/*
 * Request body for a system config value, looked up by key.
 */
package modulebase.net.req;

public class SysCommentReq extends MBaseReq {
    public String service = "smarthos.system.config.value.get";
    public String key;
    public String defaultString;
}
