/*
 * Builds text that contains a clickable link. The format is filled with the plain text and the
 * link text, and the link is located by its first occurrence. The given span and a touch listener
 * on the view are then tied to the callback, and the span is attached over that range.
 */
package app.hearing;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.channelswitch.DispatchAdapter;

import ui.span.LinkClickSpan;

public final class LinkTextHelper {
    @SuppressLint({"ClickableViewAccessibility"})
    public static SpannableStringBuilder formatLinkText(FragmentActivity activity, String format, String text, String linkText, TextView textView, LinkClickSpan linkClickSpan, ValueCallback valueCallback) {
        // Returns null without touching the view or the span when the activity, the view or the
        // format is missing.
        if (activity == null || textView == null || TextUtils.isEmpty(format)) {
            return null;
        }
        String formatted = String.format(format, text, linkText);
        int indexOf = formatted.indexOf(linkText);
        int length = linkText.length();
        linkClickSpan.listener = new DispatchAdapter(2, valueCallback, textView);
        // The touch listener gets the same start and length as the span, so both cover one range.
        textView.setOnTouchListener(new RangeTouchListener(textView, indexOf, length, valueCallback));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formatted);
        if (length > 0) {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does
            // not join the link; an empty link text adds no span at all.
            spannableStringBuilder.setSpan(linkClickSpan, indexOf, length + indexOf, 33);
        }
        return spannableStringBuilder;
    }
}
