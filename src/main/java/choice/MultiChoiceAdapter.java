package choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * The rows of a choice dialog: each entry's title (with its summary, when given, on a second
 * line), its checked state and, when optionIcons has a non-zero entry for it, an icon at its start.
 * With multiple false, a click checks only the clicked row.
 */
public class MultiChoiceAdapter extends BaseAdapter {
    public final Context context;
    public final int layoutId;
    public final CharSequence[] entries;
    public final CharSequence[] summaries;
    public final boolean[] checkedStates;
    public final boolean multiple;
    public int[] optionIcons;

    public MultiChoiceAdapter(Context context, int layoutId, CharSequence[] entries, CharSequence[] summaries,
            boolean[] checkedStates, boolean multiple) {
        this.context = context;
        this.layoutId = layoutId;
        this.entries = entries;
        this.summaries = summaries;
        this.checkedStates = checkedStates;
        this.multiple = multiple;
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.length;
    }

    @Override
    public CharSequence getItem(int position) {
        return entries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isChecked(int position) {
        return checkedStates != null && position >= 0 && position < checkedStates.length && checkedStates[position];
    }

    /** Checks the row (and, for a single choice, unchecks the others). */
    public void setChecked(int position, boolean checked) {
        if (checkedStates == null || position < 0 || position >= checkedStates.length) {
            return;
        }
        if (!multiple && checked) {
            java.util.Arrays.fill(checkedStates, false);
        }
        checkedStates[position] = checked;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        TextView textView = view.findViewById(android.R.id.text1);
        CharSequence title = entries[position];
        CharSequence summary = summaries != null && position < summaries.length ? summaries[position] : null;
        textView.setText(summary == null || summary.length() == 0 ? title : title + "\n" + summary);
        int icon = optionIcons != null && position < optionIcons.length ? optionIcons[position] : 0;
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        if (textView instanceof CheckedTextView) {
            ((CheckedTextView) textView).setChecked(isChecked(position));
        }
        return view;
    }
}
