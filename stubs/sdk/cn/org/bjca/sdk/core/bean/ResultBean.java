package cn.org.bjca.sdk.core.bean;

/**
 * STAND-IN for the BJCA signing SDK's result (cn.org.bjca.sdk), read from the callback's JSON with
 * Gson: status "0" is success, other statuses are error codes.
 */
public class ResultBean {
    protected String status;
    protected String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
