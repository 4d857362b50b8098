/*
 * Text watcher that checks a name typed for a hearing profile on every change and updates the
 * confirm button, the field's stroke colour and a hint text. It first rejects a name that matches
 * the display name of another entry in the fragment's detection list. After that, whitespace-only
 * input, more than 40 characters, or fewer than 2 characters each disable the button. Any other
 * name enables the button and keeps the normal colour.
 */
package app.hearing;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.garberex.appcompat.edittext.COUIEditText;
import com.heytap.headset.R;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class HearingNameTextWatcher implements TextWatcher {
    public final HearingEnhancementDetectFragment fragment;
    public final COUIEditText inputEditText;
    public final Button confirmButton;
    public final TextView errorView;
    public final int normalStrokeColor;

    public HearingNameTextWatcher(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, COUIEditText cOUIEditText, Button button, TextView textView, int normalStrokeColor) {
        this.fragment = hearingEnhancementDetectFragment;
        this.inputEditText = cOUIEditText;
        this.confirmButton = button;
        this.errorView = textView;
        this.normalStrokeColor = normalStrokeColor;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        COUIEditText cOUIEditText = this.inputEditText;
        // A null editor text is treated as empty, which gives length 0.
        String obj = cOUIEditText.getText() != null ? cOUIEditText.getText().toString() : null;
        // This sets the button from emptiness alone. Every path below then sets the final state
        // again.
        this.confirmButton.setEnabled(!TextUtils.isEmpty(obj));
        int length = TextUtils.isEmpty(obj) ? 0 : obj.length();
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        List<HearingEnhancementEntity> list = hearingEnhancementDetectFragment.detectionListData;
        TextView textView = this.errorView;
        if (list != null && hearingEnhancementDetectFragment.detectionInfo != null) {
            Iterator<HearingEnhancementEntity> it = list.iterator();
            while (it.hasNext()) {
                HearingEnhancementEntity next = it.next();
                // The entry being edited is skipped by uid, so keeping its own name is not a
                // duplicate. This check runs only when both the list and the current detection
                // info exist.
                if (!TextUtils.equals(next.getUid(), hearingEnhancementDetectFragment.detectionInfo.getUid()) && TextUtils.equals(obj, next.getDisplayName(2131887758))) {
                    cOUIEditText.setBoxStrokeColor(Color.RED);
                    HearingEnhancementDetectFragment.setTitleText(hearingEnhancementDetectFragment, textView, hearingEnhancementDetectFragment.getString(R.string.melody_hearing_enhancements_user_name_exist));
                    this.confirmButton.setEnabled(false);
                    return;
                }
            }
        }
        int i = this.normalStrokeColor;
        // Whitespace-only input disables the button but keeps the normal colour and the count
        // text, unlike the red errors below.
        if (length > 0 && TextUtils.isEmpty(obj.trim())) {
            this.confirmButton.setEnabled(false);
            cOUIEditText.setBoxStrokeColor(i);
            hearingEnhancementDetectFragment.setNameCountText(textView, obj);
        } else if (length > 40) {
            HearingEnhancementDetectFragment.setTitleText(hearingEnhancementDetectFragment, textView, hearingEnhancementDetectFragment.getString(R.string.melody_hearing_enhancements_user_name_too_much, String.format(Locale.getDefault(), "%d", Integer.valueOf(length))));
            cOUIEditText.setBoxStrokeColor(Color.RED);
            this.confirmButton.setEnabled(false);
        } else if (length < 2) {
            this.confirmButton.setEnabled(false);
            cOUIEditText.setBoxStrokeColor(Color.RED);
            HearingEnhancementDetectFragment.setTitleText(hearingEnhancementDetectFragment, textView, hearingEnhancementDetectFragment.getString(R.string.melody_hearing_enhancements_user_name_not_enough, String.format(Locale.getDefault(), "%d", Integer.valueOf(length))));
        } else {
            // A name of 2 to 40 characters containing some non-space text passes.
            this.confirmButton.setEnabled(true);
            cOUIEditText.setBoxStrokeColor(i);
            hearingEnhancementDetectFragment.setNameCountText(textView, obj);
        }
    }
}
