package com.oplus.melody.ui.component.detail.dress.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.detail4.DetailPageTest;
import app.dispatch4.DressItem;
import app.dispatch4.PersonalDressDetailFragment;
import app.ui.attrs3.MelodyUiUtils;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.dress.Dresses;
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailActivity;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The dress page's custom entry opens the custom dress page; its settings keep the name and, on the
 * save's confirm, the status and save. A picked picture or video is saved as a custom dress (its status
 * dialog's confirm too) and applied.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDressPageTest {
    @Before
    public void forgetEarlierMethods() throws Exception {
        Dresses.forgetEarlierMethods();
    }

    @Test
    public void theCustomPageKeepsItsNameAndSaves() throws Exception {
        ResourceServerStandIn server = Dresses.server();
        Earphones earphones = Earphones.connect(server, "{\"customDress\": 1}");
        server.putResource("popup", earphones.productIdHex(), popup());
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
        assertEquals(Boolean.TRUE, custom.mViewModel.isSaving().getValue());

        // A picture, then a video, picked through the page's album chooser: Save keeps each as a
        // custom dress of the picked type, and its apply makes it the earphones' pop-up dress.
        List<CustomDressActivity> pages = new java.util.ArrayList<>();
        for (String[] picked : new String[][]{{"mine.png", "image/png"}, {"mine.mp4", "video/mp4"}}) {
            Dresses.functions(page).findPreference("custom_dress").performClick();
            CustomDressActivity picking = (CustomDressActivity) AppStart.follow(page);
            pages.add(picking);
            DetailPageTest.await(() -> picking.pickResLayout.getVisibility() == View.VISIBLE);
            picking.pickResLayout.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // The album hands back the picked item.
            File file = new File(picking.getCacheDir(), picked[0]);
            Files.write(file.toPath(), png());
            Shadows.shadowOf(picking).receiveResult(Shadows.shadowOf(picking).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(FileProvider.getUriForFile(picking, "com.heytap.headset.fileProvider", file)));
            DetailPageTest.await(() -> picking.mViewModel.getSelectedDress().getValue() != null);
            // A second later (a tap right after another is taken for a double tap), Save.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            picking.mApplyBtn.performClick();
            DetailPageTest.await(() -> !picking.mViewModel.dressId.isEmpty() && !picking.mViewModel.getHasCustomImage());
            assertEquals(picked[1], MelodyUiUtils.getDressInfo(MelodyUiUtils.getDressDir(earphones.productIdHex(), "1", picking.mViewModel.dressId)).getBgType());
            // The status dialog's confirm saves it with the typed status (the picked config's flag already set).
            CustomAdjustPreferenceFragment status = (CustomAdjustPreferenceFragment) picking.getSupportFragmentManager()
                    .findFragmentById(com.oplus.melody.R.id.custom_dress_adjust);
            status.editText.setText(picked[0]);
            status.findPreference("custom_dress_save").performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            DetailPageTest.await(() -> status.saveFuture != null && status.saveFuture.isDone());
            assertEquals(picked[0], MelodyUiUtils.getDressInfo(MelodyUiUtils.getDressDir(earphones.productIdHex(), "1", picking.mViewModel.dressId))
                    .getDiscoveryStates().getConnectedState().getTitleRes().getText());
            picking.findViewById(com.oplus.melody.R.id.btn_reset).performClick();
            // The apply records it as their pop-up dress, then opens the pop-up (taken off the queue here).
            DetailPageTest.await(() -> Shadows.shadowOf(picking).getNextStartedActivity() != null);
            assertEquals(picking.mViewModel.dressId, Dresses.popTheme(earphones.address));
        }
        // The dress page gone back to lists both (it read them as it opened, before the saves).
        Dresses.functions(page).dressPreference.performClick();
        DetailPageTest.await(() -> customs(page).size() == 2);
        assertEquals(2, customs(page).size());
        // The dress page opened again lists both custom dresses, the one applied last in use.
        String applied = Dresses.popTheme(earphones.address);
        PersonalDressActivity again = Dresses.openDressPage(earphones);
        Dresses.functions(again).dressPreference.performClick();
        DetailPageTest.await(() -> customs(again).stream().anyMatch(DressItem::isCurrentTopic));
        assertEquals(2, customs(again).size());
        assertEquals(applied, customs(again).stream().filter(DressItem::isCurrentTopic).findFirst().get().getThemeId());
        // The applied one deleted through its page's top bar button: folder gone, page closed, the
        // earphones' pop-up dress back at "1"; it leaves both open dress pages' lists, and a dress page
        // opened again lists the other, none in use.
        CustomDressActivity last = pages.get(1);
        last.findViewById(com.oplus.melody.R.id.iv_dress_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailPageTest.await(() -> last.isFinishing() && customs(page).size() == 1 && customs(again).size() == 1);
        assertFalse(MelodyUiUtils.getDressDir(earphones.productIdHex(), "1", applied).exists());
        assertEquals("1", Dresses.popTheme(earphones.address));
        assertEquals(pages.get(0).mViewModel.dressId, customs(again).get(0).getThemeId());
        PersonalDressActivity third = Dresses.openDressPage(earphones);
        Dresses.functions(third).dressPreference.performClick();
        DetailPageTest.await(() -> "1".equals(third.viewModel.selectedId) && !customs(third).isEmpty());
        assertEquals(List.of(pages.get(0).mViewModel.dressId), customs(third).stream().map(DressItem::getThemeId).collect(Collectors.toList()));
        assertTrue(third.viewModel.dressListData.getValue().stream().flatMap(group -> group.dressList.stream()).noneMatch(DressItem::isCurrentTopic));
    }

    /** The custom dresses that the dress page's list shows. */
    private static List<DressItem> customs(PersonalDressActivity page) {
        return page.viewModel.dressListData.getValue() == null ? List.of() : page.viewModel.dressListData.getValue().stream()
                .filter(group -> group.groupId == PersonalDressViewModel.CUSTOM_GROUP).flatMap(group -> group.dressList.stream()).collect(Collectors.toList());
    }

    /**
     * A custom dress saved (not applied), then Sun applied from the dress list: the custom dress
     * tapped in the list and applied on its page becomes the earphones' pop-up dress, in use in the list.
     */
    @Test
    public void aCustomDressAppliesFromTheList() throws Exception {
        ResourceServerStandIn server = Dresses.server();
        Earphones earphones = Earphones.connect(server, "{\"customDress\": 1}");
        server.putResource("popup", earphones.productIdHex(), popup());
        PersonalDressActivity page = Dresses.openDressPage(earphones);
        Dresses.functions(page).findPreference("custom_dress").performClick();
        CustomDressActivity custom = (CustomDressActivity) AppStart.follow(page);
        DetailPageTest.await(() -> custom.pickResLayout.getVisibility() == View.VISIBLE);
        custom.pickResLayout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        File file = new File(custom.getCacheDir(), "moss.png");
        Files.write(file.toPath(), png());
        Shadows.shadowOf(custom).receiveResult(Shadows.shadowOf(custom).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(custom, "com.heytap.headset.fileProvider", file)));
        DetailPageTest.await(() -> custom.mViewModel.getSelectedDress().getValue() != null);
        ((CustomAdjustPreferenceFragment) custom.getSupportFragmentManager().findFragmentById(com.oplus.melody.R.id.custom_dress_adjust)).nameInput.setText("Moss");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        custom.mApplyBtn.performClick();
        DetailPageTest.await(() -> !custom.mViewModel.dressId.isEmpty() && !custom.mViewModel.getHasCustomImage());
        String moss = custom.mViewModel.dressId;
        custom.finish();
        PersonalDressActivity list = Dresses.openDressPage(earphones);
        Dresses.functions(list).dressPreference.performClick();
        Supplier<String> inUse = () -> list.viewModel.dressListData.getValue().stream().flatMap(group -> group.dressList.stream())
                .filter(DressItem::isCurrentTopic).map(DressItem::getThemeId).findFirst().orElse(null);
        for (String title : new String[]{"Sun", "Moss"}) {
            String dress = title.equals("Sun") ? "101" : moss;
            DetailPageTest.await(() -> AppStart.withText(list.getWindow().getDecorView(), title) != null);
            Dresses.clickRow(list.getWindow().getDecorView(), title);
            PersonalDressDetailActivity detail = (PersonalDressDetailActivity) AppStart.follow(list);
            PersonalDressDetailFragment fragment = (PersonalDressDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
            DetailPageTest.await(() -> fragment.mApplyBtn.isEnabled());
            fragment.mApplyBtn.performClick();
            DetailPageTest.await(() -> dress.equals(Dresses.popTheme(earphones.address)));
            assertEquals(dress, Dresses.popTheme(earphones.address));
            detail.finish();
        }
        // The list shows the custom dress in use and keeps it: a read of the earphones' dress asked
        // before Moss's apply and answered late doesn't mark Sun again.
        DetailPageTest.await(() -> moss.equals(inUse.get()));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            assertEquals(moss, inUse.get());
        }
        assertEquals(moss, Dresses.popTheme(earphones.address));
    }

    /** The product's pop-up resource: its config names the earphones' and the case's pictures. */
    private static byte[] popup() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(("{\"discoveryStates\": {\"mConnectedState\": {\"mBudsImageRes\": {\"path\": \"buds.png\"},"
                    + " \"mBoxImageRes\": {\"path\": \"box.png\"}}}}").getBytes(StandardCharsets.UTF_8));
            for (String picture : new String[]{"buds.png", "box.png"}) {
                out.putNextEntry(new ZipEntry(picture));
                out.write(png());
            }
        }
        return zip.toByteArray();
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
