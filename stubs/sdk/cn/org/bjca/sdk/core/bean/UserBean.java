package cn.org.bjca.sdk.core.bean;

/**
 * STAND-IN for the BJCA signing SDK's user info (cn.org.bjca.sdk), read from the callback's JSON
 * with Gson: the signer's openId and the days left before the certificate must be renewed.
 */
public class UserBean extends ResultBean {
    String openId;
    int certUpdateTipDay;

    public boolean success() {
        return "0".equals(status);
    }

    public String getOpenId() {
        return openId;
    }

    public int getCertUpdateTipDay() {
        return certUpdateTipDay;
    }
}
