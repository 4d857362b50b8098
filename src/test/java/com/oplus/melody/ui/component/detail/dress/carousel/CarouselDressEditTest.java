package com.oplus.melody.ui.component.detail.dress.carousel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import app.callbacks2.CarouselDressSelectGroup;
import app.detail4.DetailPageTest;
import app.earphone.Router;
import carousel.DressCarouselService;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.ui.component.detail.dress.Dresses;
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity;
import com.oplus.melody.ui.widget.MelodyDraggableListPreference;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The carousel edit page of connected earphones shows a carousel's name and styles, and saves it renamed and reordered. */
@RunWith(RobolectricTestRunner.class)
public class CarouselDressEditTest {
    @Test
    public void theEditPageSavesARenamedReorderedCarousel() throws Exception {
        Earphones earphones = Earphones.connect(Dresses.server(), "{\"customDress\": 1}");
        String product = earphones.productIdHex();
        int color = earphones.standIn.colorId;
        // The dress page fetches the product's dresses (Sun and Moon of "Sky"); its list is not looked at, so nothing else gives the series their theme ids.
        PersonalDressActivity dressPage = Dresses.openDressPage(earphones);
        PersonalDressRepositoryServerImpl dresses = (PersonalDressRepositoryServerImpl) PersonalDressRepository.getInstance();
        DetailPageTest.await(() -> dresses.getPersonalDress(color, product) != null);
        // The carousel entry (no carousel yet) opens a new carousel's edit page: every group list that it shows, at once and in the seconds after, has the dresses under their series only
        // (so does the saved carousel's edit page below).
        List<List<String>> shown = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityPostCreated") && args[0] instanceof CarouselDressEditActivity) {
                        ((CarouselDressEditActivity) args[0]).getViewModel().dressGroups.observeForever(groups -> shown.add(groupTitles(groups)));
                    }
                    return null;
                }));
        Dresses.functions(dressPage).carouselPreference.performClick();
        AppStart.follow(dressPage);
        DetailPageTest.await(() -> !shown.isEmpty());
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Collections.nCopies(shown.size(), Collections.singletonList("Sky")), shown);
        long id = DressCarouselService.Companion.getInstance().updateCarouselDress(product, color, "Mine", 0, Arrays.asList("101", "102")).get();
        Activity page = AppStart.open(Router.build("/ui/carousel_dress_edit").withString("device_mac_info", earphones.address)
                .withString("device_name", Earphones.NAME).withString("product_id", product)
                .withString("product_color", String.valueOf(color)).withString("carousel_dress_id", String.valueOf(id))
                .withString("route_from", "CarouselDressListActivity").toIntent(earphones.home));
        CarouselDressEditFragment edit = (CarouselDressEditFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentById(com.oplus.melody.R.id.content);
        MelodyDraggableListPreference chosen = edit.draggableListPreference;
        DetailPageTest.await(() -> chosen.items.size() == 2 && "Mine".equals(edit.editText.getText().toString()));
        assertEquals("101", chosen.items.get(0).id);
        edit.editText.setText("Ours");
        // The user drags Moon above Sun: the list reports its new order.
        List<MelodyDraggableListPreference.DraggableItem> dragged = new ArrayList<>(chosen.items);
        Collections.reverse(dragged);
        chosen.onItemsChangeListener.invoke(dragged);
        page.findViewById(com.oplus.melody.R.id.add).performClick();
        DetailPageTest.await(() -> {
            List<CarouselDressDTO> saved = DressCarouselService.Companion.getInstance().getCarouselDressList(color, product);
            return saved.size() == 1 && "Ours".equals(saved.get(0).getName());
        });
        CarouselDressDTO saved = DressCarouselService.Companion.getInstance().getCarouselDressList(color, product).get(0);
        assertEquals("Ours", saved.getName());
        assertEquals(Arrays.asList("102", "101"), saved.getThemeIdList());
        assertEquals(Collections.nCopies(shown.size(), Collections.singletonList("Sky")), shown);
    }

    /** The titles of the edit page's dress groups: the series' names, "Custom" for the dresses outside any series. */
    private static List<String> groupTitles(List<CarouselDressSelectGroup> groups) {
        return groups.stream()
                .map(group -> group.getSeries() != null ? group.getSeries().getSeriesName() : "Custom").collect(Collectors.toList());
    }
}
