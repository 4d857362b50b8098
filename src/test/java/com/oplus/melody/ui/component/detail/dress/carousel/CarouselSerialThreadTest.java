package com.oplus.melody.ui.component.detail.dress.carousel;

import static org.junit.Assert.assertEquals;

import app.async.ThreadUtils;

import com.heytap.headset.Earphones;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The carousel list of connected earphones keeps the app's serial thread alive (the carousels' table is followed there). */
@RunWith(RobolectricTestRunner.class)
public class CarouselSerialThreadTest {
    @Test
    public void theSerialThreadRunsOnAfterTheCarouselListOpens() throws Exception {
        Earphones earphones = Earphones.connect();
        earphones.openRoute("/ui/carousel_dress");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("alive", CompletableFuture.supplyAsync(() -> "alive", ThreadUtils.serialThread()).get(10, TimeUnit.SECONDS));
        // The detail page, which posts to that thread, opens afterwards.
        earphones.openDetail();
    }
}
