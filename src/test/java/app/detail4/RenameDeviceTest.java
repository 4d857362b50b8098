package app.detail4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rename of connected earphones from their detail page's menu (their own class: one connect a process). */
@RunWith(RobolectricTestRunner.class)
public class RenameDeviceTest {
    @Test
    public void renameShowsTheNameAndGivesTheEarphonesTheTypedOne() throws Exception {
        Earphones earphones = Earphones.connect();
        DetailMainActivity page = earphones.openDetail();
        String tag = "DetailMainFragment" + earphones.address;
        DetailMainFragment main = (DetailMainFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        DetailPageTest.await(() -> main.optionsMenu != null && main.optionsMenu.findItem(R.id.melody_ui_menu_rename) != null);
        // The menu's Rename item, as the user taps it (the page's handler reports it unhandled).
        main.optionsMenu.performIdentifierAction(R.id.melody_ui_menu_rename, 0);

        // The dialog opens with the earphones' name in its field.
        assertTrue(main.renameDialog != null && main.renameDialog.isShowing());
        assertEquals(Earphones.NAME, main.nameEditText.getText().toString());

        main.nameEditText.setText("My Buds");
        TextView confirm = AppStart.withText(main.renameDialog.getWindow().getDecorView(), page.getString(R.string.melody_ui_rename_complete_next));
        assertNotNull(confirm);
        confirm.performClick();

        // The phone keeps the typed name as the earphones' alias, and the page reloads it.
        assertFalse(main.renameDialog.isShowing());
        assertEquals("My Buds", earphones.device.getAlias());
        DetailPageTest.await(() -> "My Buds".equals(main.viewModel.aliasName));
        assertEquals("My Buds", main.viewModel.aliasName);
    }
}
