// Stand-in for the Getui push SDK's GTNotificationMessage (com.igexin, not served here): a
// notification from the push server.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
    private final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
