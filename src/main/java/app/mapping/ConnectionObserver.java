/*
 * Forwards every Observable notification to the Handler as a message with what set to 1, ignoring
 * both the observable and its argument.
 */
package app.mapping;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

public final class ConnectionObserver implements Observer {
    public final Handler service2;

    public ConnectionObserver(Handler obj) {
        this.service2 = obj;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        Handler service2 = this.service2;
        service2.sendMessage(service2.obtainMessage(1));
    }
}
