/*
 * Holds one card state of the discovery dialog: the activity and view model it works with, the
 * device it shows, and the card's views. enter binds the views from the activity's root view, then
 * runs the entering chain, which marks the state active and shows the content view. The product's
 * card config is loaded through the view model and cached in configFuture until a device with
 * another product is bound. getPageConfig picks this state's page from that config through
 * selectPageConfig, which subclasses override; the page's title resource comes from loadResource.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyCompatButton;
import com.oplus.melody.ui.widget.MelodyCompatTextView;

import java.util.concurrent.CompletableFuture;

import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import config.SupportConfigProvider;
import report.FailReason;

/**
 * One state of the discovery dialog (init, pairing, connecting, connected, error...). The dialog
 * activity keeps one per state number; entering a state runs enterState -> refreshState ->
 * applyDialogState, leaving it runs leaveState -> loadState -> prepareViews, so a state overrides
 * the step it needs and calls super to go on.
 */
public abstract class DiscoveryViewState {
    /**
     * These four fields all hold the same activity, as viewModel and resourceSource hold the same
     * view model.
     */
    public final DiscoveryDialogActivity activity;
    public final DiscoveryDialogActivity mActivity;
    public final DiscoveryDialogActivity host;
    public final DiscoveryDialogActivity owner;
    public final String name;
    public final DiscoveryDialogViewModel viewModel;
    public final DiscoveryDialogViewModel resourceSource;
    public final int state;
    /**
     * When null, getDeviceInfo falls back to the activity's device info.
     */
    public DiscoveryDialogDeviceInfo deviceInfo;
    public String productId;
    public String targetName;
    public FailReason failReason;
    public boolean active;
    /**
     * Cached result of loadConfig; bindEarphone clears it when the bound device's product changes.
     */
    public CompletableFuture<BackgroundCallback> configFuture;

    /**
     * These view fields stay null until bindViews runs on enter, and several of them hold the same
     * view.
     */
    public View contentView;
    public View actionView;
    public View closeButton;
    public View detailView;
    public MelodyCompatButton actionButton;
    public MelodyCompatButton positiveButton;
    public MelodyCompatButton negativeButton;
    public MelodyCompatTextView primaryTextView;
    public MelodyCompatTextView secondaryTextView;
    public MelodyCompatTextView descView;
    public MelodyCompatTextView textView;
    public MelodyCompatTextView titleView;
    public MelodyCompatTextView summaryView;
    public TextView messageView;
    public TextView mNameView;
    public TextView statusText;
    public TextView tipsView;

    public DiscoveryViewState(DiscoveryDialogActivity activity, int state) {
        this.activity = activity;
        this.mActivity = activity;
        this.host = activity;
        this.owner = activity;
        // For example, DiscoveryViewStateConnectedImpl built with state 6 is named
        // "DiscoveryViewStateConnectedImpl(6)".
        this.name = getClass().getSimpleName() + "(" + state + ")";
        this.viewModel = activity.viewModel;
        this.resourceSource = activity.viewModel;
        this.state = state;
    }

    /** The name the whitelist knows a device by: the advertised name without surrounding blanks. */
    public static String resolveName(String name) {
        // A null name stays null; otherwise leading and trailing whitespace is removed.
        return name == null ? null : name.trim();
    }

    /** The per-state button config; none by default. */
    public CardPageConfig getStateConfig(ConnectionStateConfig buttonStateSource) {
        return null;
    }

    /** This state's page in the product's card config. */
    public CardPageConfig selectPageConfig(ConnectionStateConfig connectionStateConfig) {
        // The default goes to toConnectingState, which returns null here, so a state that
        // overrides neither method has no page.
        return toConnectingState(connectionStateConfig);
    }

    public CardPageConfig toConnectingState(ConnectionStateConfig connectionStateConfig) {
        return null;
    }

    public CardPageConfig getPageConfig(BackgroundCallback backgroundCallback) {
        // Null is returned before selectPageConfig runs, so overrides such as the connected
        // state's can read their argument without a null check.
        ConnectionStateConfig states = backgroundCallback == null ? null : backgroundCallback.getDiscoveryStates();
        return states == null ? null : selectPageConfig(states);
    }

    /** This state's page in the given card config (the one a video segment was cut for). */
    public CardPageConfig getConfigFor(BackgroundCallback backgroundCallback) {
        return getPageConfig(backgroundCallback);
    }

    /** The product's card config (loaded once for this state's device). */
    public CompletableFuture<BackgroundCallback> loadConfig() {
        if (this.configFuture == null) {
            DiscoveryDialogDeviceInfo info = getDeviceInfo();
            // This result is not cached, so a later call tries again once device info is
            // available.
            if (info == null) {
                return CompletableFuture.completedFuture(null);
            }
            // The view model resolves the resources from the device's colour, product and address
            // (its id).
            this.configFuture = this.viewModel.loadResource(info.getProductColorId(), info.getProductId(), info.getId());
        }
        return this.configFuture;
    }

    /** The text resource of this state's page. */
    public CompletableFuture<MelodyResourceDO> loadResource() {
        // This is null when there is no config or no page for this state.
        return loadConfig().thenApply(callback -> {
            CardPageConfig config = getPageConfig(callback);
            return config == null ? null : config.getTitleRes();
        });
    }

    public CompletableFuture<MelodyResourceDO> getResourceFuture() {
        return loadResource();
    }

    public DiscoveryDialogDeviceInfo getDeviceInfo() {
        return this.deviceInfo != null ? this.deviceInfo : this.activity.getDeviceInfo();
    }

    public DiscoveryDialogDeviceInfo getDevice() {
        return getDeviceInfo();
    }

    public void setDeviceInfo(DiscoveryDialogDeviceInfo deviceInfo) {
        bindDevice(deviceInfo);
    }

    public void bindDevice(DiscoveryDialogDeviceInfo deviceInfo) {
        bindEarphone(deviceInfo);
    }

    public void bindEarphone(DiscoveryDialogDeviceInfo deviceInfo) {
        // The cache is cleared only when both the old and the new info are present and their
        // product ids differ. Binding null keeps the cached future and the previous productId and
        // targetName.
        if (deviceInfo != null && this.deviceInfo != null && !TextUtils.equals(deviceInfo.getProductId(), this.deviceInfo.getProductId())) {
            this.configFuture = null;
        }
        this.deviceInfo = deviceInfo;
        if (deviceInfo != null) {
            this.productId = deviceInfo.getProductId();
            this.targetName = deviceInfo.getName();
        }
    }

    public WhitelistConfigDTO getWhitelistConfig(String productId) {
        DiscoveryDialogDeviceInfo info = getDeviceInfo();
        // Looks the config up by the device's id. Without device info the result is null.
        return info == null ? null : SupportConfigProvider.getInstance().getWhitelistConfig(info.getId());
    }

    /** Entered by the dialog's moveToStateAsync once the card config is loaded. */
    public CompletableFuture<Integer> enter(int viewFlags, BackgroundCallback backgroundCallback) {
        // Views are bound before enterState, so overrides such as the connected state's
        // refreshState can use statusText and the buttons. This needs the activity's rootView to
        // be set.
        bindViews(this.activity.rootView);
        return enterState(viewFlags, backgroundCallback);
    }

    /**
     * Looks up the card's views: every state shows its texts and buttons in the same card, under
     * the names it uses for them.
     */
    public void bindViews(View root) {
        // findViewById gives null for an id missing from the layout. animateEnter guards
        // contentView against that case.
        this.contentView = root.findViewById(R.id.melody_ui_discovery_content);
        this.titleView = root.findViewById(R.id.melody_ui_discovery_title);
        // The title view doubles as the primary text and the name view. The summary view serves
        // below as secondary text, description, text and message.
        this.primaryTextView = this.titleView;
        this.mNameView = this.titleView;
        this.summaryView = root.findViewById(R.id.melody_ui_discovery_summary);
        this.secondaryTextView = this.summaryView;
        this.descView = this.summaryView;
        this.textView = this.summaryView;
        this.messageView = this.summaryView;
        this.tipsView = root.findViewById(R.id.melody_ui_discovery_tips);
        this.statusText = root.findViewById(R.id.melody_ui_discovery_status);
        this.detailView = root.findViewById(R.id.melody_ui_discovery_detail);
        this.closeButton = root.findViewById(R.id.melody_ui_discovery_close);
        this.actionButton = root.findViewById(R.id.melody_ui_discovery_button_action);
        this.actionView = this.actionButton;
        this.positiveButton = root.findViewById(R.id.melody_ui_discovery_button_positive);
        this.negativeButton = root.findViewById(R.id.melody_ui_discovery_button_negative);
    }

    public CompletableFuture<Integer> enterState(int state, BackgroundCallback backgroundCallback) {
        return refreshState(state, backgroundCallback);
    }

    public CompletableFuture<Integer> refreshState(int state, BackgroundCallback backgroundCallback) {
        return applyDialogState(state, backgroundCallback);
    }

    public CompletableFuture<Integer> applyDialogState(int state, BackgroundCallback backgroundCallback) {
        // The int passed in is logged as the state this one is entered from; this.state is this
        // state's own number.
        LogUtil.d("DiscoveryDialogActivity", "enter state " + this.state + " from " + state);
        // The state is marked active before the content shows.
        this.active = true;
        animateEnter(true, backgroundCallback);
        // The future completes at once with the int passed in, so callers get it back after the
        // chain.
        return CompletableFuture.completedFuture(state);
    }

    public CompletableFuture<Integer> leaveState(int state) {
        return loadState(state);
    }

    public CompletableFuture<Integer> loadState(int state) {
        return prepareViews(state);
    }

    public CompletableFuture<Integer> prepareViews(int state) {
        LogUtil.d("DiscoveryDialogActivity", "leave state " + this.state + " to " + state);
        // The state is marked inactive and gets no further handling here.
        this.active = false;
        return CompletableFuture.completedFuture(state);
    }

    /** Shows this state's content view. */
    public void animateEnter(boolean shouldAnimate, BackgroundCallback backgroundCallback) {
        if (this.contentView != null) {
            this.contentView.setVisibility(View.VISIBLE);
        }
    }

    public void onActiveChanged(boolean active, BackgroundCallback backgroundCallback) {
        this.active = active;
    }

    /** The background (video or image) is shown or failed; the page may now show its content. */
    public void onBackgroundReady(boolean shown, BackgroundCallback backgroundCallback) {
        // A background that failed to show (false) marks the state inactive.
        onActiveChanged(shown, backgroundCallback);
    }

    /** Two buttons side by side: a missing or hidden one leaves the other alone. */
    public void layoutButtons(MelodyCompatButton secondary, MelodyCompatButton primary) {
        // Buttons are only made visible here; neither one is hidden.
        if (secondary != null) {
            secondary.setVisibility(View.VISIBLE);
        }
        if (primary != null) {
            primary.setVisibility(View.VISIBLE);
        }
    }

    public void moveToState(int state) {
        // The activity moves to the state asynchronously; this call does not wait for it.
        this.activity.moveToStateAsync(state);
    }

    public void updateState(int state) {
        this.activity.updateState(state);
    }
}
