/*
 * Runnable that does one of two unrelated jobs chosen by kind. Kind 0 loads the carousel dresses
 * of a product and color and posts them as DTOs to a LiveData. Kind 2 decides whether a dialog's
 * video has really reached its end or needs checking again. The generic owner, colorId, value and
 * callback fields are cast differently per kind, so each constructor's arguments must match the
 * kind it sets; any other kind does nothing.
 */
package carousel;

import androidx.lifecycle.MutableLiveData;



import app.cardconfig.CardPageConfig;

import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.app.discovery.DiscoveryDialogActivity;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.CarouselDressDao;
import com.oplus.melody.model.db.CarouselDressEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CarouselQueryRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final int colorId;
    public final Object value;
    public final Object callback;

    public CarouselQueryRunnable(Object owner, int colorId, Object value, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.colorId = colorId;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Shortcut for kind 0: value holds the product id and callback the LiveData that receives the
     * list.
     */
    public CarouselQueryRunnable(CarouselDressRepositoryImpl carouselDressRepositoryImpl, String productId, int colorId, MutableLiveData callback) {
        this.kind = 0;
        this.owner = carouselDressRepositoryImpl;
        this.value = productId;
        this.colorId = colorId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        List list;
        switch (this.kind) {
            case 0:
                CarouselDressRepositoryImpl carouselDressRepositoryImpl = (CarouselDressRepositoryImpl) this.owner;
                CarouselDressDao carouselDressDao = carouselDressRepositoryImpl.dressDao;
                // A missing DAO and a null query result both end up as an empty list, so observers
                // always receive a non-null value.
                List<CarouselDressEntity> collectionQueryList = carouselDressDao == null ? null : carouselDressDao.queryList(this.colorId, (String) this.value);
                if (collectionQueryList != null) {
                    // Presized to the query result's size, since it is a Collection.
                    list = new ArrayList(CollectionsKt.collectionSizeOrDefault(collectionQueryList, 10));
                    Iterator collectionIterator = collectionQueryList.iterator();
                    while (collectionIterator.hasNext()) {
                        list.add(CarouselDressRepositoryImpl.toDto((CarouselDressEntity) collectionIterator.next()));
                    }
                } else {
                    list = Collections.emptyList();
                }
                ((MutableLiveData) this.callback).postValue(list);
                return;
            case 2:
                DiscoveryDialogActivity activity = (DiscoveryDialogActivity) this.owner;
                long position = activity.videoView.getCurrentPosition();
                // In this kind colorId carries the expected end time in milliseconds.
                int expectedMillis = this.colorId;
                BackgroundCallback backgroundCallback = (BackgroundCallback) this.value;
                CardPageConfig cardPageConfig = (CardPageConfig) this.callback;
                // The check is posted again only while the player is ready and the position is
                // more than 16 ms short of the expected end. For example, with expected 1000,
                // position 900 gives 916 <= 1000 and the check is delayed again, while position
                // 990 gives 1006 and onVideoEnd runs.
                if (16L + position <= expectedMillis && activity.videoView.isReady()) {
                    LogUtil.d("DiscoveryDialogActivity", "onVideoEndDelayed expect " + expectedMillis + " but " + position);
                    activity.postVideoEndDelayed(backgroundCallback, cardPageConfig, expectedMillis);
                } else {
                    activity.onVideoEnd(cardPageConfig, backgroundCallback);
                }
                return;
        }
    }
}
