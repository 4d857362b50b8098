/*
 * Caps an edit field at 42 characters and enables its confirm button only while the field holds
 * text. Overlong input is cut back with a toast; an empty field greys out and disables the button.
 */
package app.melvalio;

import com.oplus.melody.common.util.ToastUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.garberex.appcompat.edittext.COUIEditText;

public final class LimitedTextWatcher implements TextWatcher {
    public final Button button;
    public final MelvaLioFragment fragment;
    public final COUIEditText editText;
    public final int textColor;

    public LimitedTextWatcher(MelvaLioFragment fragment, COUIEditText editText, Button button, int textColor) {
        this.fragment = fragment;
        this.editText = editText;
        this.button = button;
        this.textColor = textColor;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Truncate to 42 characters and show a hint when the limit is exceeded.
        if (s.length() > 42) {
            // If this watcher is attached to editText, setText re-enters afterTextChanged with 42
            // characters, so that nested pass skips this branch.
            editText.setText(s.subSequence(0, 42));
            ToastUtil.show(fragment.getActivity(), fragment.getActivity().getString(2131887459));
        }
        // A null button is allowed; then only the length limit applies.
        Button confirmButton = button;
        if (confirmButton != null) {
            // Reads the field rather than s, so the check sees the text after any truncation
            // above.
            if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
                confirmButton.setTextColor(fragment.getActivity().getColor(2131102554));
                confirmButton.setEnabled(false);
                return;
            }
            confirmButton.setTextColor(textColor);
            confirmButton.setEnabled(true);
        }
    }
}
