package com.igexin.sdk.message;

/**
 * STAND-IN for the Getui push SDK's pass-through message (com.igexin.sdk.message): its payload.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
