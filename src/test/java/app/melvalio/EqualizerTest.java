package app.melvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.detail4.DetailPageTest;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.alive.service.MelodyAliveService;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqActivity;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import standin.earphone.EarphoneStandIn;

/**
 * The custom EQ page ("/ui/custom_eq") of connected earphones: it shows the earphones' EQs, the
 * one in use checked, and a renamed EQ reaches the earphones. The EQ repository of the main
 * process sends its commands as intents to the app's background service, which the system starts
 * with them (here: the test hands them to it).
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private static MelodyAliveService alive;

    @Test
    public void pageShowsTheEarphonesEqsAndRenamesOne() throws Exception {
        Earphones earphones = Earphones.connect();
        synchronized (earphones.standIn) {
            earphones.standIn.eqs.put(1, EarphoneStandIn.eq(1, "Bass", new int[]{100, 1000}, new int[]{4, 0}));
            earphones.standIn.eqs.put(2, EarphoneStandIn.eq(2, "Voice", new int[]{100, 1000}, new int[]{0, 3}));
            earphones.standIn.selectedEq = 1;
        }
        alive = Robolectric.buildService(MelodyAliveService.class).create().get();
        assertTrue(Router.build("/ui/custom_eq").withString("device_mac_info", earphones.address)
                .withString("device_name", Earphones.NAME).withString("product_id", earphones.productIdHex())
                .navigate(earphones.home));
        Activity page = AppStart.follow(earphones.home);
        assertTrue(String.valueOf(page), page instanceof CustomEqActivity);
        View root = page.getWindow().getDecorView();
        await(() -> row(root, "Bass") != null && row(root, "Voice") != null);
        MelvaLioFragment fragment = (MelvaLioFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("MelvaLioFragment");
        assertEquals(AppStart.texts(page).toString(), 2, fragment.preferenceGroup.getPreferenceCount());
        // The EQ in use is the checked one.
        assertTrue(((CustomEqPreference) fragment.preferenceGroup.getPreference(0)).isChecked());

        // Edit, check "Voice", Rename, type the new name, OK.
        ((RoboMenuItem) menu(fragment).getItem(0)).click();
        ShadowLooper.idleMainLooper();
        row(root, "Voice").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CustomEqPreference) fragment.preferenceGroup.getPreference(1)).isChecked());
        ((RoboMenuItem) menu(fragment).getItem(1)).click();
        AlertDialog dialog = (AlertDialog) fragment.renameDialog;
        assertNotNull(dialog);
        AppStart.first(dialog.getWindow().getDecorView(), EditText.class).setText("Vocal");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> "Vocal".equals(earphones.standIn.eqName(2)) && row(root, "Vocal") != null);
        assertEquals("Vocal", earphones.standIn.eqName(2));
        assertEquals("Bass", earphones.standIn.eqName(1));
        assertNotNull(AppStart.texts(page).toString(), row(root, "Vocal"));
    }

    /** The options menu that the page's toolbar shows. */
    private static RoboMenu menu(MelvaLioFragment fragment) {
        RoboMenu menu = new RoboMenu(fragment.requireContext());
        fragment.onCreateOptionsMenu(menu, fragment.requireActivity().getMenuInflater());
        return menu;
    }

    /** Waits, while the system starts the app's background service with each command intent. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        DetailPageTest.await(() -> {
            Intent intent;
            while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (intent.getComponent() != null
                        && MelodyAliveService.class.getName().equals(intent.getComponent().getClassName())) {
                    alive.onStartCommand(intent, 0, 0);
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** The list's row whose title is the text, or null. */
    private static View row(View root, String title) {
        View view = AppStart.withText(root, title);
        while (view != null && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view != null && view.getParent() instanceof RecyclerView ? view : null;
    }
}
