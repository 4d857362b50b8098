/*
 * Watches the rename field of a DetailMainFragment. After each edit it caps the field's line count
 * once the dialog has grown close to its maximum height. It enables the confirm button only when
 * the text is non-empty.
 */
package app.detail4;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class InputTextWatcher implements TextWatcher {
    public final DetailMainFragment holder;

    /**
     * Makes the line cap apply only once per watcher; later edits never change maxLines again.
     */
    public boolean maxLinesApplied = false;

    public InputTextWatcher(DetailMainFragment holder) {
        this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        DetailMainFragment holder = this.holder;
        // maxLines需要根据dialog高度进行设定
        if (Math.abs(holder.renameDialog.getDialogHeight() - holder.renameDialog.getDialogMaxHeight()) < holder.nameEditText.getLineHeight() && !maxLinesApplied) {
            // For example, with a line height of 50 and the dialog 30 below its maximum, the
            // current line count becomes the limit.
            holder.nameEditText.setMaxLines(holder.nameEditText.getLineCount());
            maxLinesApplied = true;
        }

        // 处理确认按钮
        if (holder.nameEditText.getText() == null || TextUtils.isEmpty(holder.nameEditText.getText().toString())) {
            if (holder.confirmButton != null) {
                holder.confirmButton.setEnabled(false);
            }
        } else {
            // Set on any non-empty edit and never cleared here, even if the text is later emptied.
            holder.renameInProgress = true;
            if (holder.confirmButton != null) {
                holder.confirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }
}
