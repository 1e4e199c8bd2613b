// Stand-in for the Getui push SDK's GTIntentService (com.igexin, not served here): the service the
// SDK hands what the push server sends to. PushManager starts it with one delivery; it calls the
// matching callback, on the main thread, and stops.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_TYPE = "com.igexin.sdk.type";
    static final String EXTRA_DATA = "com.igexin.sdk.data";
    static final int CLIENT_ID = 1;
    static final int MESSAGE_DATA = 2;
    static final int NOTIFICATION_ARRIVED = 3;

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // In this stub only client ids, message data and arrived notifications reach a
            // callback; the other four abstract callbacks are never called, whereas the SDK calls
            // them for its own events.
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case CLIENT_ID:
                    onReceiveClientId(this, intent.getStringExtra(EXTRA_DATA));
                    break;
                case MESSAGE_DATA:
                    onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_DATA));
                    break;
                case NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
