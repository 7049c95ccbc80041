package com.healthcare.gemflower.application.component;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.healthcare.gemflower.models.components.AbsComponent;

import io.reactivex.Observable;

/**
 * Network state: whether the device is online, and a stream of connectivity changes.
 */
public class NetworkComponent extends AbsComponent {

    public NetworkComponent(Application app) {
        super(app);
    }

    public boolean isOn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a toast and returns true when offline. Call it on the main thread.
     */
    public boolean checkNetOffAndShowToast() {
        if (isOn()) {
            return false;
        }
        Toast.makeText(app, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Emits isOn() on the main thread at each connectivity change while subscribed; the receiver
     * is unregistered on dispose.
     */
    public Observable<Boolean> observeNetworkChange() {
        return Observable.create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The sticky broadcast delivered on registration is the current state, not a
                    // change.
                    if (!isInitialStickyBroadcast()) {
                        emitter.onNext(isOn());
                    }
                }
            };
            app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(() -> app.unregisterReceiver(receiver));
        });
    }
}
