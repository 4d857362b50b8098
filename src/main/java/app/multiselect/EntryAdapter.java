/*
 * Abstract list adapter over three parallel arrays: entries, entry values and entry summaries. It
 * also holds a shared row click listener, a selection list and a link to its owning dialog
 * builder. The row count comes from entries alone and items come from entryValues; a null array
 * reads as zero rows or a null item, and subclasses supply getView.
 */
package app.multiselect;

import android.widget.BaseAdapter;

import app.dispatch2.DispatchClickListener;

import java.util.ArrayList;

public abstract class EntryAdapter extends BaseAdapter {
    public final CharSequence[] entries;
    public final CharSequence[] entrySummaries;
    public final CharSequence[] entryValues;
    public final DispatchClickListener clickListener = new DispatchClickListener(this, 26);
    public final ArrayList selectedValues = new ArrayList();
    /**
     * Set by MultiSelectDialogBase.show to the builder that created this adapter.
     */
    public MultiSelectDialogBuilder owner;
    public long selectedId = 0;
    public final androidx.fragment.app.FragmentActivity activity;

    public EntryAdapter(androidx.fragment.app.FragmentActivity activity, CharSequence[] entries, CharSequence[] entryValues, CharSequence[] entrySummaries) {
        this.activity = activity;
        this.entries = entries;
        this.entryValues = entryValues;
        this.entrySummaries = entrySummaries;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        CharSequence[] entries = this.entries;
        if (entries == null) {
            return 0;
        }
        return entries.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        CharSequence[] values = this.entryValues;
        if (values == null) {
            return null;
        }
        // The position is bounded by entries, so entryValues must be at least as long as entries.
        return values[position];
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return 0L;
    }
}
