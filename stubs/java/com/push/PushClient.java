// Stand-in for the push SDK of the app (its client id is what login sends as "clientId"). There is
// no push service: a server in the same process (the server stand-in) hands a message to
// deliver(clientId, payload), which reaches the receiver the app registered, on the main thread,
// when clientId is this install's id.
//
// The order payload the app's receiver expects is the order as a JSON object:
// {"orderId":"10001","serviceType":1,"phone":"13800000000","orderTime":1700000000000,
//  "departure":"pickup address","depLatitude":25.04,"depLongitude":102.71,
//  "destination":"destination address","desLatitude":25.02,"desLongitude":102.68}
// serviceType 1 is a ride billed by distance, any other value a taxi ride; orderTime is in epoch
// milliseconds.
package com.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PushClient {
    /** The app's side of the channel. */
    public interface Receiver {
        void onReceive(Context context, String payload);
    }

    private static Context appContext;
    private static Receiver receiver;
    private static String clientId;

    private PushClient() {
    }

    /** Connects this install to the channel: makes its client id (kept across starts) and sets the receiver. */
    public static synchronized void register(Context context, Receiver pushReceiver) {
        appContext = context.getApplicationContext();
        receiver = pushReceiver;
        SharedPreferences prefs = appContext.getSharedPreferences("push_client", Context.MODE_PRIVATE);
        clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
    }

    /** This install's client id; null until register is called. */
    public static synchronized String getClientId() {
        return clientId;
    }

    /** Called by the sender: a message for the install with this client id. */
    public static void deliver(String targetClientId, String payload) {
        final Context context;
        final Receiver target;
        synchronized (PushClient.class) {
            if (clientId == null || !clientId.equals(targetClientId) || receiver == null) {
                return;
            }
            context = appContext;
            target = receiver;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onReceive(context, payload));
    }
}
