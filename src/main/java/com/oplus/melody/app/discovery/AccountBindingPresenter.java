/*
 * Drives the account-binding step of the discovery dialog. It picks the connecting page from a
 * connection config and fills the primary and secondary text views from a resource, an account
 * lookup or fixed strings. It chains the base class's state futures through BindingStateFunction,
 * using mode 0 when loading and mode 1 when applying, to set the text views' visibility. Its two
 * public callbacks move the dialog to another state or close it.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;
import android.widget.TextView;

import app.async.ThreadUtils;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyCompatTextView;

import java.util.concurrent.CompletableFuture;

public final class AccountBindingPresenter extends DiscoveryViewState {
    @Override
    public final CardPageConfig toConnectingState(ConnectionStateConfig state) {
        return state.getConnectingState();
    }

    @Override
    public final CompletableFuture<Integer> applyDialogState(int position, BackgroundCallback callback) {
        actionView.setOnClickListener(new DiscoveryClickListener(this, 1));
        // getNow(null) never waits: if the resource future has not finished yet, the fallback
        // string resource below is used instead.
        MelodyResourceDO resource = getResourceFuture().getNow(null);
        MelodyCompatTextView textView = this.primaryTextView;
        String text;
        if (resource != null && !TextUtils.isEmpty(resource.getText())) {
            text = resource.getText();
        } else {
            text = textView.getResources().getString(2131886473);
        }
        DiscoveryDialogDeviceInfo deviceInfo = getDeviceInfo();
        DiscoveryDialogViewModel viewModel = this.viewModel;
        // Binding state 1, with an account already bound or a binding in progress, shows one fixed
        // string, and the text chosen above goes unused.
        if (deviceInfo != null && deviceInfo.getAccountBindingState() == 1 && (viewModel.isAccountBound() || viewModel.isBindingInProgress())) {
            textView.setText(2131886503);
        } else {
            TextView infoView = this.secondaryTextView;
            if (infoView != null && deviceInfo != null) {
                // The fetched account text reaches the primary view later, on the main executor,
                // while the secondary view gets the chosen text at once; any failure of the chain
                // is passed to DiscoveryMapper(4).
                viewModel.fetchAccountText(deviceInfo).thenAcceptAsync(new DiscoveryResultConsumer2(textView, 2), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new DiscoveryMapper(4));
                infoView.setText(text);
            } else {
                textView.setText(text);
            }
        }
        return super.applyDialogState(position, callback).thenCompose(new BindingStateFunction(this, position, 1));
    }

    @Override
    public final CompletableFuture<Integer> loadState(int position) {
        return super.loadState(position).thenCompose(new BindingStateFunction(this, position, 0));
    }

    public AccountBindingPresenter(DiscoveryDialogActivity activity, int mode) {
        super(activity, mode);
    }

    /** After the account answer: goes on to the given state of the dialog. */
    public void goToState(int state) {
        moveToState(state);
    }

    /** The binding is over (the result code and dialog state are set): the dialog closes. */
    public void complete() {
        mActivity.dismissDialog();
    }
}
