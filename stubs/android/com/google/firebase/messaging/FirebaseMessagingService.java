/*
 * Stand-in for Firebase's FirebaseMessagingService (not served, no push service here): when the
 * host creates the service it hands on this install's token, as a token refresh would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FirebaseMessagingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        InstanceIdResult result = FirebaseInstanceId.getInstance().getInstanceId().getResult();
        onNewToken(result.getToken());
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
