/*
 * Binds each entry to a row with a title, an optional summary, an icon and a checkbox, and checks
 * the box when the shared selected set holds the entry's title. While rows are bound it records
 * their checked positions in checkedPositions. getDisplaySummary reads those positions back to
 * pick one value from entryValues. The selected set belongs to the dialog builder, which swaps it
 * in by reference before calling notifyDataSetChanged.
 */
package app.multiselect;

import com.oplus.melody.R;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.Arrays;
import java.util.List;

public final class MultiSelectAdapter extends EntryAdapter {
    public androidx.collection.ArraySet selectedSet;
    /**
     * Holds positions only for rows bound so far: getView adds or removes a position each time it
     * binds that row, so rows never drawn are absent.
     */
    public final androidx.collection.ArraySet checkedPositions = new androidx.collection.ArraySet(0);

    public static final class ViewHolder {
        public COUICheckBox checkBox;
        public ImageView iconView;
        public TextView summaryView;
        public TextView titleView;
    }

    public MultiSelectAdapter(androidx.fragment.app.FragmentActivity activity, CharSequence[] entries, CharSequence[] entryValues, CharSequence[] entrySummaries, androidx.collection.ArraySet selectedSet) {
        super(activity, entries, entryValues, entrySummaries);
        this.selectedSet = selectedSet;
    }

    public final CharSequence getDisplaySummary() {
        int next;
        Integer num;
        List asList = Arrays.asList(this.entries);
        // Finds the first item of the inherited selectedValues list that appears among entries;
        // its index becomes next, or -1 when nothing matches or the list is empty.
        int index = 0;
        while (true) {
            if (index >= this.selectedValues.size()) {
                next = -1;
                break;
            }
            next = asList.indexOf(this.selectedValues.get(index));
            if (next >= 0) {
                break;
            }
            index++;
        }
        androidx.collection.ArraySet positions = this.checkedPositions;
        // With a match, scans for the first checked position that differs from next, e.g. {2, 5}
        // with next 2 gives 5. If every position equals next, the last one read is kept, and an
        // empty set leaves 0.
        if (next >= 0) {
            java.util.Iterator iterator = positions.iterator();
            num = 0;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                num = (Integer) iterator.next();
            } while (num == null || num.intValue() == next);
        } else {
            // Without a match, takes the smallest checked position, e.g. {4, 1, 3} gives 1, or
            // null when none is checked.
            java.util.Iterator iterator = positions.iterator();
            num = null;
            while (iterator.hasNext()) {
                Integer candidate = (Integer) iterator.next();
                if (candidate != null && (num == null || candidate.intValue() < num.intValue())) {
                    num = candidate;
                }
            }
        }
        if (num == null) {
            return null;
        }
        int intValue = num.intValue();
        CharSequence[] values = this.entryValues;
        if (values == null) {
            return null;
        }
        return values[intValue];
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            ViewHolder createdHolder = new ViewHolder();
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.melody_ui_two_title_single_checkbox_preference_layout, null);
            createdHolder.titleView = (TextView) inflate.findViewById(R.id.melody_common_recycler_title);
            createdHolder.summaryView = (TextView) inflate.findViewById(R.id.melody_common_recycler_summary);
            createdHolder.checkBox = (COUICheckBox) inflate.findViewById(R.id.melody_base_ui_common_recycler_checkbox);
            createdHolder.iconView = (ImageView) inflate.findViewById(R.id.melody_common_recycler_icon);
            inflate.setTag(createdHolder);
            viewHolder = createdHolder;
            view = inflate;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Hides the icon (GONE) on the last row, which also covers a single-row list, and shows it
        // (VISIBLE) on every other row.
        if (viewHolder.iconView != null) {
            if (getCount() == 1 || position == getCount() - 1) {
                viewHolder.iconView.setVisibility(8);
            } else {
                viewHolder.iconView.setVisibility(0);
            }
        }
        CharSequence[] values = this.entryValues;
        // Tags the row with its entry value, or null when there are no values, under a dedicated
        // key; every row shares the one click listener.
        view.setTag(R.id.melody_ui_list_item_value_tag, values == null ? null : values[position]);
        view.setOnClickListener(this.clickListener);
        viewHolder.checkBox.setClickable(false);
        CharSequence title = this.entries[position];
        viewHolder.titleView.setText(title);
        CharSequence[] summaries = this.entrySummaries;
        int length = summaries == null ? 0 : summaries.length;
        // Positions beyond a short or null summaries array get no summary, and an empty summary
        // hides its view.
        CharSequence summary = (position < 0 || position >= length) ? null : summaries[position];
        if (TextUtils.isEmpty(summary)) {
            viewHolder.summaryView.setVisibility(8);
        } else {
            viewHolder.summaryView.setVisibility(0);
            viewHolder.summaryView.setText(summary);
        }
        androidx.collection.ArraySet selected = this.selectedSet;
        androidx.collection.ArraySet positions = this.checkedPositions;
        // Matching is by title text, not by value; state 2 marks a selected row and state 0 an
        // unselected one.
        if (selected == null || !selected.contains(title)) {
            viewHolder.checkBox.setState(0);
            positions.remove(position);
        } else {
            viewHolder.checkBox.setState(2);
            positions.add(position);
        }
        return view;
    }
}
