/*
 * ServiceConnection that reacts when the platform binds or unbinds the broker service. It updates
 * the l_2 client's broker reference under the client's goto_ lock, then hands the outcome to the
 * client's case_ handler as a message instead of acting on it directly.
 */
package app.service.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.l_2;

public final class ServiceConnectionListener implements ServiceConnection {

    public final l_2 client;
    public final int attempt;

    public ServiceConnectionListener(l_2 client, int attempt) {
        this.client = client;
        this.attempt = attempt;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceBrokerProxy serviceBrokerProxy;
        l_2 client = this.client;
        // A null binder posts message 5 and sets return_ when final_ reads 3; otherwise it posts
        // message 4. Both carry switch_.get() and 16 as arguments, not this listener's attempt.
        if (iBinder == null) {
            int what;
            synchronized (client.else_) {
                what = client.final_;
            }
            if (what == 3) {
                client.return_ = true;
                what = 5;
            } else {
                what = 4;
            }
            client.case_.sendMessage(client.case_.obtainMessage(what, client.switch_.get(), 16));
            return;
        }
        synchronized (this.client.goto_) {
            l_2 target = this.client;
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            // An existing ServiceBrokerProxy registered for the descriptor is reused; anything
            // else is wrapped in a new ServiceBrokerProxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceBrokerProxy)) {
                serviceBrokerProxy = new ServiceBrokerProxy(iBinder);
            } else {
                serviceBrokerProxy = (ServiceBrokerProxy) queryLocalInterface;
            }
            target.this_ = serviceBrokerProxy;
        }
        l_2 connected = this.client;
        int i = this.attempt;
        PendingCallTask task = new PendingCallTask(connected, 0);
        Handler handler = connected.case_;
        // Message 7 carries this listener's attempt number, -1, and a new PendingCallTask with id
        // 0 as its object.
        handler.sendMessage(handler.obtainMessage(7, i, -1, task));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        l_2 client;
        synchronized (this.client.goto_) {
            client = this.client;
            // this_ is cleared under the same goto_ lock that onServiceConnected uses to set it,
            // and only then is message 6 posted with the attempt number.
            client.this_ = null;
        }
        Handler handler = client.case_;
        handler.sendMessage(handler.obtainMessage(6, this.attempt, 1));
    }
}
