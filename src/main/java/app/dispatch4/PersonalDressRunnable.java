/*
 * Runs one of two fragment updates picked by type, usually posted to the main thread. Type 0 shows
 * the apply progress view and hides the apply and in-use buttons, but only while the view model's
 * apply future is still running. Any other type stops the tone preview, which is how
 * DressCompletionListener ends a preview after playback.
 */
package app.dispatch4;

import android.view.View;

import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalDressRunnable implements Runnable {
    public final int type;

    public final PersonalDressDetailFragment fragment;

    public PersonalDressRunnable(PersonalDressDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PersonalDressDetailFragment f = fragment;
        // type 0: show the progress view while applying; otherwise: stop the tone preview
        switch (type) {
            case 0:
                PersonalDressDetailViewModel personalDressDetailViewModel = f.mViewModel;
                if (personalDressDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                CompletableFuture completableFuture = personalDressDetailViewModel.applyFuture;
                // A null or finished future leaves every view as it is; this runnable never
                // restores the buttons.
                if (completableFuture != null && !completableFuture.isDone()) {
                    View view = f.mApplyProgress;
                    // Reading a view that was never assigned throws
                    // UninitializedPropertyAccessException, so this must run only after the
                    // fragment's views are bound.
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mApplyProgress");
                        throw null;
                    }
                    // 0 is View.VISIBLE and 8, used below, is View.GONE, so the hidden buttons
                    // take no layout space.
                    view.setVisibility(0);
                    View view2 = f.mApplyBtn;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mApplyBtn");
                        throw null;
                    }
                    view2.setVisibility(8);
                    View view3 = f.mInUseBtn;
                    if (view3 != null) {
                        view3.setVisibility(8);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mInUseBtn");
                        throw null;
                    }
                }
                break;
            default:
                f.stopTonePreview();
                break;
        }
    }
}
