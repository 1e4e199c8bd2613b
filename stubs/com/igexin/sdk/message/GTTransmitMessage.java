// Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin, not served here): a message
// from the push server with the app's own payload.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
