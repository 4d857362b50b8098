/*
 * Dialog wrapper whose own window is never built: create does nothing, and show assembles an
 * AlertDialog through the builder and keeps it in dialog. dismiss closes that inner dialog, but
 * only while it is showing. The title id, summary, entries and button listeners are stored first
 * and applied to the builder on each show. show casts itself to MultiSelectDialogBuilder, so that
 * is the only subclass it can serve.
 */
package app.multiselect;

import com.oplus.melody.R;

import app.melvalio.DialogDismissListener;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.callbacks2.ClickDispatcher;
import app.zaldario.SettingsCallback;
import app.recycler.AlertDialogBuilder;
import ui.callback.DialogClickListener;

public abstract class MultiSelectDialogBase extends AppCompatDialog {
    public AlertDialogBuilder builder;
    public ClickDispatcher negativeListener;
    public DialogClickListener positiveListener;
    public CharSequence[] entries;
    public androidx.fragment.app.FragmentActivity context;
    public CharSequence[] entryValues;
    public boolean initialized;
    public androidx.appcompat.app.AlertDialog dialog;
    public SettingsCallback selectionListener;
    public String summary;
    public int titleResId;
    public CharSequence[] entrySummaries;

    public MultiSelectDialogBase(Context context) {
        super(context);
    }

    @Override // androidx.appcompat.app.AppCompatDialog
    public final void create() {
    }

    @Override // androidx.appcompat.app.AppCompatDialog
    public final void dismiss() {
        androidx.appcompat.app.AlertDialog shownDialog = this.dialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public abstract void onSelectionChanged();

    @Override // androidx.appcompat.app.AppCompatDialog
    public final void setTitle(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override // androidx.appcompat.app.AppCompatDialog
    public final void show() {
        androidx.appcompat.app.AlertDialog shownDialog = this.dialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            // Calling show while the inner dialog is up does nothing, so it never opens twice.
            return;
        }
        if (TextUtils.isEmpty(null)) {
            int resId = this.titleResId;
            // A zero title id leaves the builder's title unset.
            if (resId != 0) {
                this.builder.setTitle(resId);
            }
        } else {
            this.builder.setTitleText(null);
        }
        if (!TextUtils.isEmpty(this.summary)) {
            this.builder.setMessage(this.summary);
        }
        this.builder.setPositiveButton(R.string.melody_common_ui_save, this.positiveListener);
        this.builder.setNegativeButton(R.string.melody_common_ui_cancel, this.negativeListener);
        this.builder.setOnDismissListener(new DialogDismissListener(this, 5));
        MultiSelectDialogBuilder multiSelectDialogBuilder = (MultiSelectDialogBuilder) this;
        CharSequence[] entries = multiSelectDialogBuilder.entries;
        CharSequence[] entryValues = multiSelectDialogBuilder.entryValues;
        CharSequence[] entrySummaries = multiSelectDialogBuilder.entrySummaries;
        androidx.collection.ArraySet selectedValues = multiSelectDialogBuilder.selectedValues;
        androidx.fragment.app.FragmentActivity activity = multiSelectDialogBuilder.context;
        // A new adapter is built on every show; it reads the builder's selectedValues set by
        // reference and is linked back to the builder as its owner.
        MultiSelectAdapter multiSelectAdapter = new MultiSelectAdapter(activity, entries, entryValues, entrySummaries, selectedValues);
        multiSelectDialogBuilder.adapter = multiSelectAdapter;
        multiSelectAdapter.owner = multiSelectDialogBuilder;
        // The null passes no item callback to the builder; row clicks go through the listener the
        // adapter sets on each row.
        this.builder.setAdapter(multiSelectAdapter, null);
        androidx.appcompat.app.AlertDialog created = this.builder.show();
        this.dialog = created;
        created.setCanceledOnTouchOutside(true);
    }
}
