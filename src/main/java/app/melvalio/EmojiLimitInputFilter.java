/*
 * Decides, for each edit of a text field, whether the inserted text is dropped, kept whole or cut
 * short. Any emoji match drops the whole insertion and shows a reused toast, throttled by a
 * timestamp kept across calls. Otherwise the estimated UTF-8 size of the untouched field text plus
 * the insertion is held to maxBytes, cutting the insertion at a character boundary.
 */
package app.melvalio;

import com.oplus.melody.R;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.oplus.melody.common.util.AppContextHolder;

import java.util.regex.Pattern;

// Rejects emoji input and limits the text to a maximum number of UTF-8 bytes.
public final class EmojiLimitInputFilter implements InputFilter {
    /**
     * Ceiling on the estimated UTF-8 size of the whole field after the edit.
     */
    public final int maxBytes = 1024;
    /**
     * Time in milliseconds of the last toast actually shown; kept across calls for throttling.
     */
    public long lastToastTime = 0;

    /**
     * Flags 66 are CASE_INSENSITIVE (2) plus UNICODE_CASE (64).
     */
    public final Pattern emojiPattern = Pattern.compile("\u2b55|\u2b50|[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd00-\ud83e\uddff]|[\u2300-\u23ff]|[\u2500-\u25ff]|[\u2b00-\u2bff]|[\u2d06]|[\u3030]|[\u2049]|[\u203c]|[\u2934\ufe0f]|[\u2935]|[\u3299]|[\u303d]|[\u2150-\u21ff]|[#*0-9]\ufe0f?\u20e3|[\ud83e\ude00-\ud83e\udeff]", 66);

    /**
     * Created from the application context on the first rejection, then reused with only its text
     * reset.
     */
    public Toast toast = null;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Toast toast;
        // find() scans the whole source, not just start..end, and one match rejects the entire
        // insertion.
        if (this.emojiPattern.matcher(source).find()) {
            Toast toast2 = this.toast;
            if (toast2 == null) {
                Context context2 = AppContextHolder.appContext;
                this.toast = Toast.makeText(context2, context2.getString(R.string.melody_ui_ban_input_emoji), 0);
            } else {
                toast2.setText(R.string.melody_ui_ban_input_emoji);
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Within 2200 ms of the last shown toast the input is still dropped silently; the
            // timestamp is not advanced, so the window counts from the last toast shown.
            if (currentTimeMillis - this.lastToastTime <= 2200) {
                return "";
            }
            this.lastToastTime = currentTimeMillis;
            toast = this.toast;
            toast.show();
            return "";
        }
        // Byte estimate per char: under 128 is 1, under 2048 is 2, else 3; each surrogate half
        // counts 3, so a supplementary character counts 6.
        int sourceBytes = 0;
        for (int i = start; i < end; i++) {
            char charAt = source.charAt(i);
            sourceBytes += charAt < 128 ? 1 : charAt < 2048 ? 2 : 3;
        }
        int length = dest.length();
        int destBytes = 0;
        for (int j = 0; j < length; j++) {
            // The range dstart..dend is being replaced, so it is not counted.
            if (j < dstart || j >= dend) {
                char charAt2 = dest.charAt(j);
                destBytes += charAt2 < 128 ? 1 : charAt2 < 2048 ? 2 : 3;
            }
        }
        int bytesLeft = this.maxBytes - destBytes;
        // Returning "" drops the insertion when the untouched text already fills the limit.
        if (bytesLeft <= 0) {
            return "";
        }
        if (bytesLeft >= sourceBytes) {
            // Null tells the framework to keep the insertion as typed.
            return null;
        }
        // Example: 4 bytes left and source "aé€" (1, 2, 3 bytes) leaves 3, then 1, then -2 at the
        // euro sign, so "aé" is kept.
        int keepFrom = start;
        while (start < end) {
            char charAt3 = source.charAt(start);
            bytesLeft -= charAt3 < 128 ? 1 : charAt3 < 2048 ? 2 : 3;
            // The limit is hit exactly before the last char, so this char is kept too.
            if (bytesLeft == 0 && start < end - 1) {
                int keepEnd = start + 1;
                return source.subSequence(keepFrom, keepEnd);
            }
            // This char overflows the limit, so only the chars before it are kept.
            if (bytesLeft <= 0) {
                return source.subSequence(keepFrom, start);
            }
            start++;
        }
        return null;
    }
}
