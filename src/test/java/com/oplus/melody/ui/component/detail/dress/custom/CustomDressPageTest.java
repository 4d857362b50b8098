package com.oplus.melody.ui.component.detail.dress.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.dress.Dresses;
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dress page's custom entry opens the custom dress page; its settings keep the name and, on the save's confirm, the status and save. */
@RunWith(RobolectricTestRunner.class)
public class CustomDressPageTest {
    @Test
    public void theCustomPageKeepsItsNameAndSaves() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        PersonalDressActivity page = Dresses.openDressPage(earphones);
        Dresses.functions(page).findPreference("custom_dress").performClick();
        Activity opened = AppStart.follow(page);
        assertTrue(String.valueOf(opened), opened instanceof CustomDressActivity);
        CustomDressActivity custom = (CustomDressActivity) opened;
        DetailPageTest.await(() -> custom.mViewModel.appliedDressId != null);
        // Not the earphones' dress: it can be saved.
        assertTrue(custom.mApplyBtn.isEnabled());
        CustomAdjustPreferenceFragment adjust = (CustomAdjustPreferenceFragment) custom.getSupportFragmentManager()
                .findFragmentById(com.oplus.melody.R.id.custom_dress_adjust);
        adjust.nameInput.setText("Mine");
        assertEquals("Mine", custom.mViewModel.getSavedName().getValue());
        adjust.editText.setText("Ready");
        adjust.findPreference("custom_dress_save").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailPageTest.await(() -> adjust.saveFuture != null && adjust.saveFuture.isDone());
        assertEquals("Ready", custom.mViewModel.getStatusText().getValue());
        assertEquals(Boolean.FALSE, custom.mViewModel.isSaving().getValue());
    }
}
