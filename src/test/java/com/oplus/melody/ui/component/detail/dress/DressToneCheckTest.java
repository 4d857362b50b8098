/*
 * Applies a dress that has a tone from its detail page and checks the bytes the earphones receive
 * for the tone's check: id 0, size, CRC32 and the name "tone". The dress JSON points at animation
 * and tone files put on a local resource server, each with its SHA-256. The route
 * "/ui/dress/detail" opens the page, and the test picks the first choice in the apply dialog.
 * Commands to the earphones go through MelodyAliveService. The local await hands every intent that
 * starts that service to one service instance built in the test. The test ends by sending the
 * check request itself and requiring the returned future to finish without an exception.
 */
package com.oplus.melody.ui.component.detail.dress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callback.SupplierDispatch;
import app.detail4.DetailPageTest;
import app.dispatch4.PersonalDressDetailFragment;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.alive.service.MelodyAliveService;
import com.oplus.melody.btsdk.api.data.ToneFileVertifyInformation;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.resource.ResourceServerStandIn;

/**
 * A dress's page ("/ui/dress/detail") of connected earphones: applying a dress with a tone sends
 * the tone's check (id, size, CRC32, name) to the earphones through the app's background service
 * (code 1063), which the system starts with the command intent (here: the test hands it over).
 */
@RunWith(RobolectricTestRunner.class)
public class DressToneCheckTest {
    /**
     * Static because the static await helper must reach it; it is assigned in the test before
     * await is first called.
     */
    private static MelodyAliveService alive;

    @Test
    public void applyingADressSendsItsToneCheckToTheEarphones() throws Exception {
        // The resource server serves the dress's files, whose URLs go into the dress JSON below.
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server);
        alive = Robolectric.buildService(MelodyAliveService.class).create().get();
        byte[] anim = "waves animation".getBytes(StandardCharsets.UTF_8);
        byte[] tone = "waves tone".getBytes(StandardCharsets.UTF_8);
        // Each URL comes with the SHA-256 of the same bytes, so the downloaded animation and tone
        // match what the dress declares.
        String dress = new JSONObject().put("themeId", "7").put("title", "Waves")
                .put("animUrl", server.putFile("waves_anim", anim)).put("animSHA256", ResourceServerStandIn.sha256(anim))
                .put("toneUrl", server.putFile("waves_tone", tone)).put("toneSHA256", ResourceServerStandIn.sha256(tone)).toString();
        // navigate returns whether the route was handled, so a route that isn't found fails here
        // rather than at the fragment lookup.
        assertTrue(Router.build("/ui/dress/detail").withString("device_mac_info", earphones.address)
                .withString("product_id", earphones.productIdHex()).withString("product_color", String.valueOf(earphones.standIn.colorId))
                .withString("dress_data", dress).navigate(earphones.home));
        // AppStart.follow turns the activity intent started from the home screen into the running
        // activity.
        Activity page = AppStart.follow(earphones.home);
        PersonalDressDetailFragment detail = null;
        // Every fragment is scanned, and the last PersonalDressDetailFragment found is kept;
        // detail stays null if there is none.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            detail = f instanceof PersonalDressDetailFragment ? (PersonalDressDetailFragment) f : detail;
        }
        // An effectively final copy, needed by the lambda below.
        PersonalDressDetailFragment fragment = detail;
        // The button becomes usable only once tone support is known, so the test waits for both
        // before clicking.
        DetailPageTest.await(() -> fragment.isToneSupported() && fragment.mApplyBtn.isEnabled());

        // Apply, and in the dialog (the dress's look and its tone) the first choice: the dress.
        fragment.mApplyBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        // The expected check is built the same way from the same bytes. For "waves tone", the size
        // is 10 bytes (UTF-8), and the CRC32 is computed over those 10 bytes.
        CRC32 crc = new CRC32();
        crc.update(tone);
        byte[] check = new ToneFileVertifyInformation(0, tone.length, crc.getValue(), "tone").getData();
        // This is the class's own await, which starts the background service with each pending
        // command intent; without it, the tone check would never reach the earphones.
        await(() -> earphones.standIn.toneCheck.length > 0);
        assertArrayEquals(check, earphones.standIn.toneCheck);

        // The tone check request itself (startToneTransfer's) ends with the earphones' answer.
        CompletableFuture<?> answer = (CompletableFuture<?>) new SupplierDispatch(7,
                new ToneFileVerifyInformationDTO(0, tone.length, crc.getValue(), "tone"), earphones.address).get();
        // The same await keeps feeding service intents, since the earphones' answer travels that
        // way too.
        await(answer::isDone);
        assertFalse(answer.isCompletedExceptionally());
    }

    /** Waits, while the system starts the app's background service with each command intent. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The drain runs inside each poll of the condition, so intents started while waiting are
        // handled before the condition is checked again.
        DetailPageTest.await(() -> {
            Intent intent;
            // getNextStartedService removes each intent as it is read, so each command is handed
            // to the service exactly once.
            while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Intents for other components are taken off the queue and dropped; only those
                // naming MelodyAliveService are handed over.
                if (intent.getComponent() != null
                        && MelodyAliveService.class.getName().equals(intent.getComponent().getClassName())) {
                    // Flags and start id are 0, with the intent given as the system would pass it.
                    alive.onStartCommand(intent, 0, 0);
                }
            }
            // Checked after the drain, so the condition sees the effect of every command handled
            // so far.
            return condition.getAsBoolean();
        });
    }
}
