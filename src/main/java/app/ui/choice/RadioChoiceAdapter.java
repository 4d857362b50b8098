/*
 * Binds one row of a single-choice list: a title with an optional trailing icon, a description, a
 * radio state, a dot, a count and a status marker. Callers set optional per-row arrays through the
 * public fields before rows are bound. A missing array, or one shorter than the position, simply
 * hides that element for the row. A row is checked when its entry text equals selectedValue, and
 * each row carries its value under a keyed tag next to the shared click listener.
 */
package app.ui.choice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class RadioChoiceAdapter
extends ChoiceArrayAdapter {
    /**
     * A dot is shown only where the flag at that position equals 1.
     */
    public int[] dotFlags;
    public int[] iconResIds;
    /**
     * Used only when a row has a non-zero icon resource.
     */
    public int iconPadding;
    public int[] numbers;
    /**
     * Compared with the row's entry text, not with its value.
     */
    public String selectedValue;
    public boolean soundEffectsEnabled;
    /**
     * A status of 2 shows the status text, 3 shows the status icon, and any other value hides
     * both.
     */
    public int[] statusTypes;

    public RadioChoiceAdapter(Context context, CharSequence[] entries, CharSequence[] values, CharSequence[] descriptions) {
        super(context, entries, values, descriptions);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        CharSequence description = null;
        View view = convertView;
        ViewHolder viewHolder;
        // The child views are looked up only when a view is first inflated, and the holder is kept
        // as the plain tag so recycled views skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            View inflated = LayoutInflater.from(context).inflate(2131493285, null);
            viewHolder.titleView = (TextView) inflated.findViewById(2131297804);
            viewHolder.summaryView = (TextView) inflated.findViewById(2131297835);
            viewHolder.radioButton = (RadioButton) inflated.findViewById(2131297454);
            viewHolder.dotView = inflated.findViewById(2131296710);
            viewHolder.countView = (TextView) inflated.findViewById(2131297839);
            viewHolder.statusTextView = (TextView) inflated.findViewById(2131297836);
            viewHolder.statusIconView = (ImageView) inflated.findViewById(2131296881);
            inflated.setTag(viewHolder);
            view = inflated;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every bind because a recycled view keeps whatever the last row left on it.
        view.setSoundEffectsEnabled(this.soundEffectsEnabled);
        CharSequence[] values = this.values;
        // This keyed tag sits apart from the plain tag that holds the ViewHolder, so both survive
        // on the same view.
        view.setTag(2131297180, values == null ? null : values[position]);
        view.setOnClickListener(this.clickListener);
        CharSequence title = this.entries[position];
        viewHolder.titleView.setText(title);
        // Clears any icon left by a previous row before deciding whether this row has one.
        viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        int[] iconResIds = this.iconResIds;
        if (iconResIds != null && position < iconResIds.length) {
            int iconResId = iconResIds[position];
            // A resource id of 0 means no icon for this row.
            if (iconResId != 0) {
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, iconResId), null);
                viewHolder.titleView.setCompoundDrawablePadding(this.iconPadding);
            }
        }
        CharSequence[] descriptions = this.descriptions;
        int descriptionCount = descriptions == null ? 0 : descriptions.length;
        // Descriptions may be shorter than entries; rows past its end get no summary.
        if (position >= 0 && position < descriptionCount) {
            description = descriptions[position];
        }
        // A null or empty description hides the summary entirely (GONE) instead of leaving a blank
        // line.
        if (!TextUtils.isEmpty(description)) {
            viewHolder.summaryView.setVisibility(0);
            viewHolder.summaryView.setText(description);
        } else {
            viewHolder.summaryView.setVisibility(8);
        }
        // The radio button is not clickable, so taps fall through to the row's click listener.
        viewHolder.radioButton.setClickable(false);
        // TextUtils.equals handles nulls; for example, a title of "High" is checked only while
        // selectedValue is "High", and a null selectedValue checks no row.
        if (TextUtils.equals(title, this.selectedValue)) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        int[] dotFlags = this.dotFlags;
        // Hidden first so that a recycled row keeps no dot when the flags array is missing or too
        // short.
        viewHolder.dotView.setVisibility(8);
        if (dotFlags != null && position < dotFlags.length) {
            if (dotFlags[position] == 1) {
                viewHolder.dotView.setVisibility(0);
            } else {
                viewHolder.dotView.setVisibility(8);
            }
        }
        int[] numbers = this.numbers;
        if (numbers != null && position < numbers.length) {
            viewHolder.countView.setVisibility(0);
            viewHolder.countView.setText(String.valueOf(this.numbers[position]));
        } else {
            viewHolder.countView.setVisibility(8);
        }
        int[] statusTypes = this.statusTypes;
        // For example, with statusTypes {0, 2, 3}, row 1 shows the text and hides the icon, row 2
        // shows the icon and hides the text, and row 0 hides both.
        if (statusTypes != null && position < statusTypes.length) {
            int statusType = statusTypes[position];
            if (statusType == 2) {
                viewHolder.statusTextView.setText(2131887477);
                viewHolder.statusTextView.setVisibility(0);
                viewHolder.statusIconView.setVisibility(8);
                return view;
            }
            if (statusType == 3) {
                viewHolder.statusIconView.setVisibility(0);
                viewHolder.statusTextView.setVisibility(8);
                return view;
            }
            viewHolder.statusIconView.setVisibility(8);
            viewHolder.statusTextView.setVisibility(8);
            return view;
        }
        // Reached when there is no statusTypes array or the position lies past its end; both
        // status views are hidden.
        viewHolder.statusIconView.setVisibility(8);
        viewHolder.statusTextView.setVisibility(8);
        return view;
    }

    /**
     * Caches a row's child views so rebinding avoids repeated lookups.
     */
    public static final class ViewHolder {
        public TextView countView;
        public View dotView;
        public RadioButton radioButton;
        public TextView statusTextView;
        public ImageView statusIconView;
        public TextView summaryView;
        public TextView titleView;
    }
}
