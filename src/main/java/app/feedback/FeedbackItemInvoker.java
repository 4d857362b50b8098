/*
 * A Kotlin Function1 bound to one FeedbackItem. Type 0 passes the Integer argument to
 * FeedbackItem.applySelection, and any other type passes it to applyValue.
 */
package app.feedback;

import kotlin.jvm.functions.Function1;

import com.oplus.melody.ui.component.detail.feedback.FeedbackItem;

public final class FeedbackItemInvoker implements Function1 {
    public final int type;
    public final FeedbackItem field;

    public FeedbackItemInvoker(FeedbackItem feedbackItem, int i) {
        this.type = i;
        this.field = feedbackItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // The argument is cast to Integer, so an argument of another type throws
                // ClassCastException.
                return FeedbackItem.applySelection(this.field, (Integer) obj);
            default:
                return FeedbackItem.applyValue(this.field, (Integer) obj);
        }
    }
}
