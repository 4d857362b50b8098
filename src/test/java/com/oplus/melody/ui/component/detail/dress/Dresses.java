package com.oplus.melody.ui.component.detail.dress;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewParent;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.R;

import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/** The dress tests' resource server (two dresses, 101 and 102, of one series) and row clicks. */
public final class Dresses {
    private Dresses() {
    }

    /**
     * Statics that outlive a test method: FileProvider's roots (each method's are at its own data folder)
     * and the last click times (each method's clock starts again, so a tap would count as a double tap).
     */
    public static void forgetEarlierMethods() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        app.melody.FastClickUtils.lastClickTimes.clear();
    }

    /** The resource server with the product's dresses "Sun" (101) and "Moon" (102) of the series "Sky" (7), their files served. */
    public static ResourceServerStandIn server() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        StringBuilder dresses = new StringBuilder("[");
        String[][] themes = {{"101", "Sun"}, {"102", "Moon"}};
        for (String[] theme : themes) {
            byte[] anim = ("anim of " + theme[1]).getBytes(StandardCharsets.UTF_8);
            String url = server.putFile("anim_" + theme[0], anim);
            dresses.append(dresses.length() > 1 ? "," : "").append("{\"id\": \"").append(theme[0])
                    .append("\", \"themeIdentifier\": \"").append(theme[0]).append("\", \"title\": \"").append(theme[1])
                    .append("\", \"animUrl\": \"").append(url).append("\", \"animSHA256\": \"")
                    .append(ResourceServerStandIn.sha256(anim)).append("\"}");
        }
        dresses.append("]");
        return server.putDresses(dresses.toString(),
                "[{\"id\": 7, \"identifyId\": \"7\", \"seriesName\": \"Sky\", \"summary\": \"Day and night\", \"priority\": 1, \"themeCount\": 2}]")
                .putSeriesDresses(7, dresses.toString());
    }

    /**
     * Opens the dress page of the earphones from their detail page: its styles item, listed once
     * the earphones' dresses are in and enabled once their first commands are answered, is tapped.
     */
    public static PersonalDressActivity openDressPage(Earphones earphones) throws Exception {
        DetailMainActivity detail = earphones.openDetail();
        DetailPageTest.await(() -> item(detail) != null && item(detail).isEnabled());
        assertTrue("the styles item is listed and enabled: " + item(detail), item(detail) != null && item(detail).isEnabled());
        item(detail).performClick();
        PersonalDressActivity page = (PersonalDressActivity) AppStart.follow(detail);
        DetailPageTest.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return page;
    }

    private static Preference item(DetailMainActivity detail) {
        return DetailPageTest.items(detail).findPreference(PersonalDressItem.ITEM_NAME);
    }

    /** The dress page's first page (its styles, carousel and custom entries). */
    public static PersonalDressFunctionFragment functions(PersonalDressActivity page) {
        return (PersonalDressFunctionFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The earphones' pop-up dress as the app recorded it (read off the main thread, as the app reads it). */
    public static String popTheme(String address) {
        return java.util.concurrent.CompletableFuture.supplyAsync(
                () -> com.oplus.melody.model.repository.personaldress.PersonalDressRepository.getInstance().getPopTheme(address)).join();
    }

    /** Clicks the list row (the RecyclerView's child) that shows the text. */
    public static void clickRow(View root, String text) {
        View view = AppStart.withText(root, text);
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
