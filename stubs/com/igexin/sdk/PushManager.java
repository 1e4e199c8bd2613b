// Stand-in for the Getui push SDK's PushManager (com.igexin, not served here). A push service
// sends from its server to devices, so this is a plain stand-in: no server is reached and no
// client id is made here. What the server would send (a client id, a message, a notification) is
// handed in through the deliver methods, which start the registered intent service with it the
// way the SDK hands its messages to GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private String clientId;
    private Tag[] tags;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service, as the SDK does. */
    public void initialize(Context context, Class<?> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
    }

    /** The service the push messages go to. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    /** The client id delivered last; null before any. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Keeps the tags this device is pushed under; 0 tells they were taken. */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags;
        return 0;
    }

    public Tag[] getTags() {
        return tags;
    }

    /** Stand-in only: the push server gives this device its client id. */
    public void deliverClientId(Context context, String clientId) {
        this.clientId = clientId;
        deliver(context, GTIntentService.CLIENT_ID, clientId);
    }

    /** Stand-in only: the push server sends a message with a payload. */
    public void deliverMessage(Context context, GTTransmitMessage message) {
        deliver(context, GTIntentService.MESSAGE_DATA, message);
    }

    /** Stand-in only: a notification from the push server arrives. */
    public void deliverNotification(Context context, GTNotificationMessage message) {
        deliver(context, GTIntentService.NOTIFICATION_ARRIVED, message);
    }

    private void deliver(Context context, int type, Serializable data) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_TYPE, type)
                    .putExtra(GTIntentService.EXTRA_DATA, data));
        }
    }
}
