/*
 * Shows the discovery card's pairing state. On entry it chooses a pairing hint and falls back
 * through three sources in order. It first uses the resource text if already loaded. Otherwise it
 * uses the whitelist entry's pairing mode tip, and failing that, the whitelist type with its
 * box-pairing flags. The hint goes into the tips view, with the title loaded into the description,
 * when both the tips view and a device exist; otherwise it goes into the description. Entry and
 * leave then chain follow-up functions onto the base class futures.
 */
package com.oplus.melody.app.discovery;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import app.async.MessageMapper;
import app.async.ThreadUtils;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyCompatTextView;

import java.util.concurrent.CompletableFuture;

public final class PairingStateHandler extends DiscoveryViewState {
    @Override
    public final CardPageConfig selectPageConfig(ConnectionStateConfig connectionStateConfig) {
        return connectionStateConfig.getPairingState();
    }

    @Override
    public final CompletableFuture<Integer> enterState(int i10, BackgroundCallback backgroundCallback) {
        this.contentView.setOnClickListener(new CardClickListener(this, 3));
        DiscoveryDialogDeviceInfo deviceInfo = this.getDevice();
        CompletableFuture<MelodyResourceDO> melodyResourceFuture = this.loadResource();
        // Stays null when neither the resource text nor the whitelist yields a hint, for example
        // with no whitelist entry or function, or an unlisted type.
        String str = null;
        // getNow(null) only uses the resource if it has already finished loading; a pending load
        // falls through to the whitelist.
        MelodyResourceDO melodyResourceDO = melodyResourceFuture.getNow(null);
        MelodyCompatTextView textView = this.descView;
        String str2;
        if (melodyResourceDO == null || TextUtils.isEmpty(melodyResourceDO.getText())) {
            Resources resources = textView.getResources();
            WhitelistConfigDTO whitelistConfig = getWhitelistConfig(this.productId);
            if (whitelistConfig != null && whitelistConfig.getFunction() != null) {
                WhitelistConfigDTO.Function function = whitelistConfig.getFunction();
                // Tips 1 to 5 each pick a fixed hint. Tips 1, 2 and 4 use the same strings as the
                // type-based paths below for T1/O1, for T2/O2 with open-box pairing and no
                // hold-in-box, and for T2/O2 with both flags.
                int tip = function.getPairingModeTip();
                if (tip != 1) {
                    if (tip != 2) {
                        if (tip != 3) {
                            if (tip != 4) {
                                if (tip != 5) {
                                    // no explicit tip: fall back to the whitelist type
                                    if (!"T1".equalsIgnoreCase(whitelistConfig.getType()) && !"O1".equalsIgnoreCase(whitelistConfig.getType())) {
                                        if ("T2".equalsIgnoreCase(whitelistConfig.getType()) || "O2".equalsIgnoreCase(whitelistConfig.getType())) {
                                            // Open-box pairing defaults to true and hold-in-box to
                                            // false when unset. An unset T2 or O2 entry therefore
                                            // gets the open-box hint without hold-in-box.
                                            if (WhitelistUtils.toBoolean(function.getOpenBoxPairing(), true)) {
                                                if (WhitelistUtils.toBoolean(function.getHoldInBoxPairing(), false)) {
                                                    str2 = resources.getString(2131886480);
                                                } else {
                                                    str2 = resources.getString(2131886478);
                                                }
                                            } else {
                                                str2 = resources.getString(2131887960);
                                            }
                                            str = str2;
                                        }
                                    } else {
                                        str = resources.getString(2131886477);
                                    }
                                } else {
                                    Resources activityResources = this.activity.getResources();
                                    // Tip 5 formats its hint with two quantity strings built for
                                    // the counts 15 and 4, each passed as both the plural count
                                    // and the format argument.
                                    str = resources.getString(2131887050, new Object[]{activityResources.getQuantityString(2131755013, 15, new Object[]{15}), this.activity.getResources().getQuantityString(2131755013, 4, new Object[]{4})});
                                }
                            } else {
                                str = resources.getString(2131886480);
                            }
                        } else {
                            str = resources.getString(2131886479);
                        }
                    } else {
                        str = resources.getString(2131886478);
                    }
                } else {
                    str = resources.getString(2131886477);
                }
            }
        } else {
            str = melodyResourceDO.getText();
        }
        TextView showTipsDescView = this.tipsView;
        if (showTipsDescView != null && deviceInfo != null) {
            // The title is written into the description view on the main executor, while the hint
            // text goes into the tips view right away.
            resourceSource.loadTitle(deviceInfo).thenAcceptAsync(new DiscoveryResultConsumer2(textView, 2), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new DiscoveryErrorHandler(6));
            showTipsDescView.setText(str);
        } else {
            textView.setText(str);
        }
        // The base entry runs after the text is set, so the text is already in place when the
        // chained follow-up runs.
        return super.enterState(i10, backgroundCallback).thenCompose(new DiscoveryActionFunction(this, i10, 4));
    }


    @Override
    public final CompletableFuture<Integer> leaveState(int i10) {
        // On leaving, the base leave is followed by a MessageMapper built from this handler, the
        // state id and 2.
        return super.leaveState(i10).thenCompose(new MessageMapper(this, i10, 2));
    }


    public PairingStateHandler(DiscoveryDialogActivity discoveryDialogActivity, int i10) {
        super(discoveryDialogActivity, i10);
    }
}
