package cn.org.bjca.sdk.core.values;

/**
 * STAND-IN for the BJCA signing SDK's server choice (cn.org.bjca.sdk): test or production.
 */
public enum EnvType {
    INTEGRATE, PUBLIC
}
