package app.dispatch4;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.media3.session.U0_2;
import androidx.media3.session.b1_2;
import androidx.media3.session.f1_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.n0_2;
import androidx.media3.session.u0_2;
import androidx.preference.Preference;

import com.garberex.appcompat.scrollview.COUINestedScrollView;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.y_2;
import com.oplus.melody.app.discovery.EarphoneAuditionAdapter;
import com.oplus.melody.app.discovery.DiscoveryConnectedViewState;
import com.oplus.melody.app.discovery.DeviceInfo;
import com.oplus.melody.app.discovery.DiscoveryLogUtil;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.popup.ReconnectPopupItem;
import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.task.TaskRunnable;
import app.dispatch.DispatchTask;
import app.earphone.MultiTypeCallback;
import app.connection.ActionDispatcher;
import mediautil.MediaUtil;
import ui.span.LinkClickSpan;
import coreview.OnApplyWindowInsetsListener;
import coreview.WindowInsetsCompat;
import scroll.OverScrollerCompat;
import feature.FeatureType;
import debug.DebugLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Shared callback holder; what the three fields hold depends on the callback being served.
 */
public final class DressCallbacks implements EventSource.Listener, OnApplyWindowInsetsListener, u0_2.f_2, AsyncFunction, EventSource.RenmeZoFilterCallback, Preference.OnPreferenceChangeListener {
    /**
     * Which callback interface is being served decides the runtime types of these three fields. A
     * cast in the wrong method throws ClassCastException.
     */
    public final Object holder;
    public final Object data;
    public final Object extra;

    public DressCallbacks(Object obj, Object obj2, Object obj3) {
        this.holder = obj;
        this.data = obj2;
        this.extra = obj3;
    }

    @Override
    public ListenableFuture apply(final Object obj) {
        h0_2.e_2 sessionCallbackInfo = (h0_2.e_2) obj;
        n0_2 mediaNotificationManager = (n0_2) this.holder;
        Handler handler = mediaNotificationManager.l;
        U0_2.d_2 notificationProvider = (U0_2.d_2) this.extra;
        DispatchTask dispatchTask = new DispatchTask(mediaNotificationManager, notificationProvider, sessionCallbackInfo, 12);
        h0_2.d_2 controllerInfo = (h0_2.d_2) this.data;
        androidx.media3.session.s_2 sessionTask = new androidx.media3.session.s_2(mediaNotificationManager, controllerInfo, dispatchTask);
        f1_2 result = new f1_2(0);
        String tag = MediaUtil.TAG;
        y_2 future = new y_2<>();
        MediaUtil.postOrRun(handler, new TaskRunnable(future, sessionTask, result, 14));
        return future;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Here the fields must hold a ReconnectPopupItem, a Context and a MoreSettingViewModel, in
        // that order.
        return ReconnectPopupItem.handlePreferenceChange((ReconnectPopupItem) this.holder, (android.content.Context) this.data, (com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel) this.extra, preference, obj);
    }

    @Override
    public final void onConfirm() {
        int i = PersonalDressDetailFragment.INIT_MARKER;
        PersonalDressDetailFragment fragment = (PersonalDressDetailFragment) this.holder;
        boolean connected = fragment.isConnected();
        PersonalDressDTO.PersonalDressData dressData = (PersonalDressDTO.PersonalDressData) this.data;
        // A connected device gets the dress applied at once. Otherwise an SPP link is opened
        // first, and DressApplyCallback carries the same dress data so it can finish the job.
        if (connected) {
            fragment.applyPersonalDress(dressData);
        } else {
            PersonalDressDetailViewModel viewModel = fragment.mViewModel;
            // Each read of mViewModel is checked separately and throws if the property was never
            // initialized.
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
            RenmeZoConnectSppManager.directConnectSpp(viewModel2.address, FeatureKeys.Feature.PERSONAL_TONE, true, true, new DressApplyCallback(fragment, dressData));
        }
        ((Ref.IntRef) this.extra).element = 10;
    }

    @Override
    public final void g(h0_2.d_2 controller) {
        u0_2 mediaSessionController = (u0_2) this.holder;
        Bundle bundle = (Bundle) this.extra;
        // A null extras bundle is replaced with Bundle.EMPTY, so o always receives a non-null
        // bundle.
        if (bundle == null) {
            mediaSessionController.getClass();
            bundle = Bundle.EMPTY;
        }
        mediaSessionController.g.o(controller, (b1_2) this.data, bundle);
    }

    @Override
    public final void onResult(boolean needReminderTone) {
        DiscoveryConnectedViewState viewState = (DiscoveryConnectedViewState) this.holder;
        viewState.getClass();
        FirmwareDTO firmware = (FirmwareDTO) this.data;
        LogUtil.d("DiscoveryViewStateConnectedImpl", "mFirmwareObserver.onChanged, canDisabled: " + needReminderTone + ", show " + firmware);
        // The firmware hint is built only when needReminderTone is false. Otherwise the view state
        // is left unchanged.
        if (!needReminderTone) {
            Object[] formatArgs = new Object[1];
            Context context = viewState.mContext;
            String moduleId = context.getString(2131886714);
            formatArgs[0] = moduleId;
            String text = context.getString(2131886715, formatArgs);
            SpannableStringBuilder message = new SpannableStringBuilder(text);
            LinkClickSpan linkClickSpan = new LinkClickSpan(context);
            // The formatted text must contain moduleId. If indexOf returned -1, setSpan would get
            // a negative start and throw. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            int startIndex = text.indexOf(moduleId);
            message.setSpan(linkClickSpan, startIndex, moduleId.length() + startIndex, 33);
            // For example, version "1.2.3" becomes ":1.2.3". The same string is logged and passed
            // to the hint action.
            String stringBuilder = ":" + firmware.getSoftwareVersion();
            DeviceInfo deviceInfo = (DeviceInfo) this.extra;
            String productId = deviceInfo.getProductId();
            String id = deviceInfo.getId();
            String softwareVersion = deviceInfo.getSoftwareVersion();
            FeatureType featureType = FeatureType.NOISE_REDUCE;
            com.google.android.play.core.appupdate.c_2.S(42, productId, id, softwareVersion, DebugLog.format("3", stringBuilder));
            // Both hint fields are set before refreshView so the refresh sees a consistent pair.
            viewState.mFirmwareHint = message;
            viewState.mFirmwareHintAction = new EarphoneAuditionAdapter(viewState, deviceInfo, stringBuilder);
            viewState.refreshView();
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat windowInsets) {
        int i = CustomDressActivity.INIT_MARKER;
        Intrinsics.checkNotNullParameter(v, "v");
        WindowInsetsCompat.Impl impl = windowInsets.mImpl;
        // Type 8 is the IME inset, and type 7 is systemBars (status, navigation and caption bars).
        int imeHeight = impl.getInsets(8).bottom;
        int systemBarHeight = impl.getInsets(7).bottom;
        // From API 35 the window is drawn edge to edge, so the bottom margin is set to the system
        // bar height to keep content clear of it.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.holder;
            marginParams.bottomMargin = systemBarHeight;
            ((View) this.data).setLayoutParams(marginParams);
        }
        CustomDressActivity activity = (CustomDressActivity) this.extra;
        View currentFocus = activity.getCurrentFocus();
        LogUtil.d("CustomDressActivity",
                MultiTypeCallback.joinParts(imeHeight, systemBarHeight, "imeHeight:", " systemBarHeight:", " editTextView:").append(currentFocus).toString());
        // Scrolling is considered only while the keyboard is showing and an EditText has focus.
        if (imeHeight > 0 && currentFocus instanceof EditText) {
            int[] location = new int[2];
            View editText = (EditText) currentFocus;
            editText.getLocationOnScreen(location);
            int top = location[1];
            int editTextBottom = editText.getHeight() + top;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // Part of the focused field hidden behind the keyboard
            int coverHeight = editTextBottom - (screenHeight - imeHeight);
            ActionDispatcher.logWithIndex(MultiTypeCallback.joinParts(editTextBottom, screenHeight, "editTextBottom:", " screenHeight:", " coverHeight:"), coverHeight,
                    "CustomDressActivity");
            if (coverHeight > 0) {
                View container = activity.findViewById(2131296637);
                Intrinsics.checkNotNullExpressionValue(container, "findViewById(...)");
                COUINestedScrollView scrollView = (COUINestedScrollView) container;
                if (scrollView.getChildCount() != 0) {
                    // Smooth scroll, unless the last scroll request was less than 250 ms ago
                    if (AnimationUtils.currentAnimationTimeMillis() - scrollView.h0 > 250L) {
                        View childAt = scrollView.getChildAt(0);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                        int childHeight = childAt.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                        int viewportHeight = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
                        int scrollY = scrollView.getScrollY();
                        // The target offset is clamped to [0, maximum scroll]. For example, child
                        // 3000 and viewport 2000 give a maximum of 1000. With scrollY 950 and
                        // cover 100 the target is 1000, so dy is 50.
                        int dy = Math.max(0, Math.min(coverHeight + scrollY, Math.max(0, childHeight - viewportHeight))) - scrollY;
                        OverScrollerCompat overScroller = scrollView.j0;
                        if (overScroller != null) {
                            overScroller.startScroll(scrollView.getScrollX(), scrollY, 0, dy, 250);
                        }
                        scrollView.C(false);
                    } else {
                        // Within 250 ms of the previous request, any running fling is stopped and
                        // the view jumps by the full cover height.
                        OverScrollerCompat overScroller = scrollView.j0;
                        if (overScroller != null && !overScroller.isFinished()) {
                            scrollView.c0 = scrollView.j0.getCurrVelocity() != 0.0F ? scrollView.T : 0.0F;
                            scrollView.u();
                            if (scrollView.E0) {
                                scrollView.E0 = false;
                            }
                        }
                        scrollView.scrollBy(0, coverHeight);
                    }
                    // The time is recorded after either path, so the next inset change within 250
                    // ms jumps instead of animating.
                    scrollView.h0 = AnimationUtils.currentAnimationTimeMillis();
                }
            }
        }
        // The insets are returned unconsumed, so other listeners and children still receive them.
        return windowInsets;
    }
}
