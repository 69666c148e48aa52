package com.igexin.sdk.message;

/**
 * STAND-IN for the Getui push SDK's notification message (com.igexin.sdk.message); the app reads
 * none of it.
 */
public class GTNotificationMessage {
}
