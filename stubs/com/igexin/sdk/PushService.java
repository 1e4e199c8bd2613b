// Stand-in for the Getui push SDK's PushService (com.igexin, not served here): the service the app
// runs the SDK in. With no push server to keep a connection to, it has nothing to do.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
