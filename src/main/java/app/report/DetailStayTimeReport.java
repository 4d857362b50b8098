package app.report;

import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import app.dispatch.DispatchRunnable;
import app.earbuds.WearTimeReport;
import app.track2.TrackUtils;
import track.TrackEvent;

/**
 * Reports, off the main thread, how long the detail screen of a device stayed open (kind 1): the
 * device's product, address and version with the stay time in milliseconds.
 */
public final class DetailStayTimeReport implements Runnable {
    public final int kind;
    public final long durationMillis;
    public final String address;

    public DetailStayTimeReport(int kind, long durationMillis, String address) {
        this.kind = kind;
        this.durationMillis = durationMillis;
        this.address = address;
    }

    @Override
    public void run() {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(this.address);
        String productId = earphone != null ? earphone.getProductId() : null;
        // Like the other reports, nothing is sent without a product id and an address that
        // TrackUtils accepts.
        if (TextUtils.isEmpty(productId) || !TrackUtils.isValidAddress(productId, this.address)) {
            LogUtil.w("AppTrackHelper", "trackDetailStayTime, someone is null, earbudsId: " + productId);
            return;
        }
        WearTimeReport report = new WearTimeReport(productId, this.address, EarphoneUtils.getVersion(earphone), this.durationMillis, 0L);
        new DispatchRunnable(25, report, new TrackEvent("melody_detail_stay", "10610001")).run();
    }
}
