/*
 * Receives refreshed Firebase Cloud Messaging registration tokens, logs each one at debug level
 * and passes it to a private registration method.
 */
package com.telvimex.ramazan_imsakiye;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token){
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token){

    }
}
