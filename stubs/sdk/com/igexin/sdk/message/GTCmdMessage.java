package com.igexin.sdk.message;

/**
 * STAND-IN for the Getui push SDK's command result (com.igexin.sdk.message); the app reads none of
 * it.
 */
public class GTCmdMessage {
}
