/*
 * Function callbacks selected by kind. Kind 0 is set only by the Message constructor and finishes
 * a server request: it logs the outcome, then replies to the request with an error message and
 * code derived from the Throwable passed in. Every other kind comes from the DiscoveryViewState
 * constructor and passes arg and a set of views to ViewAnimations.setViewsVisibility. Kinds 1 and
 * 2 hide views with GONE (8), and any other kind shows them with VISIBLE (0).
 */
package app.async;

import android.os.Message;

import app.view.ViewAnimations;

import com.oplus.melody.app.discovery.DiscoveryCloseStateView;
import com.oplus.melody.app.discovery.DiscoveryViewState;
import com.oplus.melody.app.discovery.AccountBindingPresenter;
import com.oplus.melody.app.discovery.PairingStateHandler;
import com.oplus.melody.ui.widget.MelodyCompatTextView;

import java.util.function.Function;

import com.oplus.melody.common.util.LogUtil;

public final class MessageMapper implements Function {
    public final int kind;
    public final int arg;
    public final Object owner;

    public MessageMapper(int arg, Message message) {
        this.kind = 0;
        this.arg = arg;
        this.owner = message;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        Throwable cause;
        int i = this.arg;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) input;
                int what = ((Message) owner).what;
                int arg1 = ((Message) owner).arg1;
                int arg2 = ((Message) owner).arg2;
                StringBuilder builder = new StringBuilder("complete ");
                // Example: arg 3 for a message with what 7, arg1 1200 and arg2 5 logs "complete 3
                // END 7 id=1200_5".
                builder.append(i).append(" END ").append(what).append(" id=");
                builder.append(arg1).append("_").append(arg2);
                if (error != null) {
                    // Only the cause is logged, so a null error, or an error without a cause, logs
                    // no throwable.
                    cause = error.getCause();
                } else {
                    cause = null;
                }
                // 5 is the warning priority
                LogUtil.log(5, "MelodyMessengerServerHelper", builder.toString(), cause);
                SerialExecutor serialExecutor = MessengerServerHelper.logger;
                String errorMessage = ErrorFactory.errorMessageOf(error);
                // replyError runs for every input, including null, so each request completed
                // through this path gets a reply.
                MessengerServerHelper.replyError((Message) owner, errorMessage, ErrorFactory.errorCodeOf(error));
                return null;
            case 1:
                return ViewAnimations.setViewsVisibility(i, 8, ((AccountBindingPresenter) owner).contentView);
            case 2:
                DiscoveryViewState viewState = (PairingStateHandler) owner;
                MelodyCompatTextView textView = viewState.textView;
                // If the state has no text view, the content view is hidden instead.
                return ViewAnimations.setViewsVisibility(i, 8, textView == null ? viewState.contentView : textView);
            default:
                MelodyCompatTextView melodyCompatTextView = ((DiscoveryCloseStateView) owner).secondaryTextView;
                // Unlike kinds 1 and 2, this makes the content view, the secondary text and the
                // confirm button visible.
                return ViewAnimations.setViewsVisibility(i, 0, ((DiscoveryCloseStateView) owner).contentView, melodyCompatTextView, ((DiscoveryCloseStateView) owner).confirmButton);
        }
    }

    public MessageMapper(DiscoveryViewState discoveryViewState, int arg, int kind) {
        this.kind = kind;
        this.owner = discoveryViewState;
        this.arg = arg;
    }
}
