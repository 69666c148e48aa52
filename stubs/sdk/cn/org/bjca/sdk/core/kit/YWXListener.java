package cn.org.bjca.sdk.core.kit;

/**
 * STAND-IN for the BJCA signing SDK's callback (cn.org.bjca.sdk): the result as JSON.
 */
public interface YWXListener {
    void callback(String result);
}
