/*
 * One object serves three unrelated callbacks, and its three Object fields are cast to different
 * types depending on which callback fires, so an instance only works for the callback whose
 * argument types it was built with. A preference change is forwarded with holder, data and extra
 * as the popup item, context and settings view model. A confirm applies a personal dress through
 * the detail fragment, either directly or after opening an SPP connection, then writes 10 into a
 * shared IntRef. An insets change adjusts a bottom margin and scrolls a focused text field out
 * from under the keyboard.
 */
package app.dispatch4;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.preference.Preference;

import com.garberex.appcompat.scrollview.COUINestedScrollView;
import com.oplus.melody.app.discovery.DiscoveryLogUtil;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.popup.ReconnectPopupItem;
import app.dialog.DressDialogHelper;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.earphone.MultiTypeCallback;
import app.connection.ActionDispatcher;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Shared callback holder; what the three fields hold depends on the callback being served.
 */
public final class DressCallbacks implements DressDialogHelper.Callback, OnApplyWindowInsetsListener, Preference.OnPreferenceChangeListener {
    /**
     * Per callback: the ReconnectPopupItem, the PersonalDressDetailFragment, or the
     * MarginLayoutParams to adjust.
     */
    public final Object holder;
    /**
     * Per callback: the Context, the dress data to apply, or the View that receives the layout
     * params.
     */
    public final Object data;
    /**
     * Per callback: the MoreSettingViewModel, the Ref.IntRef written on confirm, or the
     * CustomDressActivity.
     */
    public final Object extra;

    /**
     * The objects are stored unchecked, so a wrong type only shows up as a ClassCastException when
     * the callback runs.
     */
    public DressCallbacks(Object obj, Object obj2, Object obj3) {
        this.holder = obj;
        this.data = obj2;
        this.extra = obj3;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return ReconnectPopupItem.handlePreferenceChange((ReconnectPopupItem) this.holder, (android.content.Context) this.data, (com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel) this.extra, preference, obj);
    }

    @Override
    public final void onConfirm() {
        int i = PersonalDressDetailFragment.INIT_MARKER;
        PersonalDressDetailFragment fragment = (PersonalDressDetailFragment) this.holder;
        // The connection state decides between applying the dress now and connecting first.
        boolean connected = fragment.isConnected();
        PersonalDressDTO.PersonalDressData dressData = (PersonalDressDTO.PersonalDressData) this.data;
        // A connected device gets the dress applied at once. Otherwise an SPP link is opened
        // first, and DressApplyCallback carries the same dress data so it can finish the job.
        if (connected) {
            fragment.applyPersonalDress(dressData);
        } else {
            PersonalDressDetailViewModel viewModel = fragment.mViewModel;
            // A missing view model throws UninitializedPropertyAccessException, so the following
            // throw null is never reached.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
            DiscoveryLogUtil.log("m_spp_le.setThemePopAndTone.directConnectSpp, addr: ", viewModel.address,
                    "PersonalDressDetailFragment", null);
            PersonalDressDetailViewModel viewModel2 = fragment.mViewModel;
            if (viewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
            // The IntRef in extra is set to 10 after either branch, without waiting for this
            // connection to finish.
            RenmeZoConnectSppManager.connectSpp(viewModel2.address, FeatureKeys.FeatureKey.PERSONAL_TONE, true, true, new DressApplyCallback(fragment, dressData));
        }
        ((Ref.IntRef) this.extra).element = 10;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat windowInsets) {
        int i = CustomDressActivity.INIT_MARKER;
        Intrinsics.checkNotNullParameter(v, "v");
        // imeHeight is the bottom inset of type 8, and a value of 0 skips the scroll below.
        int imeHeight = windowInsets.getInsets(8).bottom;
        int systemBarHeight = windowInsets.getInsets(7).bottom;
        // Below API 35 the layout params are left as they are.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.holder;
            marginParams.bottomMargin = systemBarHeight;
            ((View) this.data).setLayoutParams(marginParams);
        }
        CustomDressActivity activity = (CustomDressActivity) this.extra;
        View currentFocus = activity.getCurrentFocus();
        LogUtil.d("CustomDressActivity",
                MultiTypeCallback.concat(imeHeight, systemBarHeight, "imeHeight:", " systemBarHeight:", " editTextView:").append(currentFocus).toString());
        // Scrolling is considered only when that inset is positive and an EditText holds focus.
        if (imeHeight > 0 && currentFocus instanceof EditText) {
            int[] location = new int[2];
            View editText = (EditText) currentFocus;
            editText.getLocationOnScreen(location);
            int top = location[1];
            int editTextBottom = editText.getHeight() + top;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // Part of the focused field hidden behind the keyboard
            int coverHeight = editTextBottom - (screenHeight - imeHeight);
            ActionDispatcher.logWithIndex(MultiTypeCallback.concat(editTextBottom, screenHeight, "editTextBottom:", " screenHeight:", " coverHeight:"), coverHeight,
                    "CustomDressActivity");
            // Example: a screen of 2400 and an imeHeight of 900 leave 1500 visible. A field with
            // top 1500 and height 120 ends at 1620, so coverHeight is 120. A field ending at 1400
            // gives -100 and no scroll.
            if (coverHeight > 0) {
                View container = activity.findViewById(2131296637);
                Intrinsics.checkNotNullExpressionValue(container, "findViewById(...)");
                COUINestedScrollView scrollView = (COUINestedScrollView) container;
                // Scrolls smoothly by the covered height, clamped to the scroll range.
                scrollView.smoothScrollBy(0, coverHeight);
            }
        }
        // The insets are returned unchanged.
        return windowInsets;
    }
}
