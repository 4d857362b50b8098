/*
 * Serves a choice list from three parallel arrays: the row count comes from entries, each item
 * comes from values at the same index, and descriptions are kept for subclasses that build the row
 * views. All rows share a single click listener, and callers assign the dialog listener through
 * the public field.
 */
package app.ui.choice;

import android.content.Context;
import android.widget.BaseAdapter;

import app.dispatch2.DispatchClickListener2;
import app.ui.events.NoiseReductionDialogFragment;

import java.util.ArrayList;

public abstract class ChoiceArrayAdapter extends BaseAdapter {
    public final Context context;
    public final CharSequence[] descriptions;
    public final CharSequence[] entries;
    public final DispatchClickListener2 clickListener = new DispatchClickListener2(this, 4);
    public final ArrayList items = new ArrayList();
    public NoiseReductionDialogFragment listener;
    public final CharSequence[] values;

    public ChoiceArrayAdapter(Context context, CharSequence[] entries, CharSequence[] values, CharSequence[] descriptions) {
        this.context = context;
        this.entries = entries;
        this.values = values;
        this.descriptions = descriptions;
    }

    @Override
    public final int getCount() {
        CharSequence[] charSequenceArray = this.entries;
        // With no entries the list reports zero rows, so getView is never asked for a position.
        if (charSequenceArray != null) return charSequenceArray.length;
        return 0;
    }

    @Override
    public final Object getItem(int n) {
        CharSequence[] charSequenceArray = this.values;
        // Positions follow entries, so a values array shorter than entries throws here, while a
        // missing values array yields null.
        if (charSequenceArray != null) return charSequenceArray[n];
        return null;
    }

    @Override
    public final long getItemId(int n) {
        // Every row reports id 0.
        return 0L;
    }
}
