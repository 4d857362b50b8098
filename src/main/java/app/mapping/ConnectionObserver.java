package app.mapping;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.util.Observable;
import java.util.Observer;

public final class ConnectionObserver implements Observer {
    public final HeadsetCoreService.CoreHandler service2;

    public ConnectionObserver(HeadsetCoreService.CoreHandler obj) {
        this.service2 = obj;
    }

    @Override
    public final void update(Observable observable, Object obj) {
        HeadsetCoreService.CoreHandler service2 = this.service2;
        service2.sendMessage(service2.obtainMessage(1));
        // After message 1 is posted, the handler no longer holds a reference to this observer.
        service2.pendingObserver = null;
    }
}
