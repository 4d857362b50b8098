package app.ui.events;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garberex.appcompat.panel.COUIPanelFragment;

import java.lang.ref.WeakReference;

import app.buildconfig.TimestampedHolder;
import app.ui.choice.RadioChoiceAdapter;

/**
 * Bottom-sheet panel listing the modes of a setting (noise reduction, equalizer...) as radio rows:
 * the caller fills title, summary (the current mode), entries, entryValues, entrySummaries,
 * dotFlags and iconResIds before it is shown. A tap on a row (ChoiceArrayAdapter's click) selects
 * the mode, updates the panel's header and posts a SelectionItemInfo on the event bus.
 */
public class NoiseReductionDialogFragment extends COUIPanelFragment {
    public String title;
    public String summary;
    public String tag;
    public boolean enableSelection = true;
    public int mChoiceType;
    public String mSelectedValue;
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public CharSequence[] entrySummaries;
    public int[] dotFlags;
    public int[] iconResIds;

    public TextView titleView;
    public TextView modeTitleView;
    public TextView modeSummaryView;
    public ImageView modeIconView;
    /** The list's adapter; the Kotlin callers name it adapter, the Java ones mAdapter. */
    public RadioChoiceAdapter adapter;
    public RadioChoiceAdapter mAdapter;

    @Override
    public void initView(View rootView) {
        ViewGroup content = (ViewGroup) getContentView();
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(requireContext());
        titleView.setText(title);
        page.addView(titleView);
        modeTitleView = new TextView(requireContext());
        modeSummaryView = new TextView(requireContext());
        modeIconView = new ImageView(requireContext());
        page.addView(modeTitleView);
        page.addView(modeSummaryView);
        page.addView(modeIconView);

        RadioChoiceAdapter choices = new RadioChoiceAdapter(requireContext(), entries, entryValues, entrySummaries);
        choices.dotFlags = dotFlags;
        choices.iconResIds = iconResIds;
        choices.soundEffectsEnabled = true;
        choices.listener = this;
        if (mSelectedValue == null) {
            mSelectedValue = summary;
        }
        // With selection turned off the list only shows the modes: no row is marked.
        choices.selectedValue = enableSelection ? mSelectedValue : null;
        adapter = choices;
        mAdapter = choices;
        ListView list = new ListView(requireContext());
        list.setAdapter(choices);
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(page);
        if (mSelectedValue != null) {
            updateModeTitle(mSelectedValue);
            updateModeSummary(mSelectedValue);
            updateModeIcon(mSelectedValue);
        }
    }

    private int indexOf(String value) {
        CharSequence[] values = entryValues != null ? entryValues : entries;
        if (values == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.equals(values[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /** The header shows the selected mode's title. */
    public void updateModeTitle(String value) {
        summary = value;
        if (modeTitleView != null) {
            int index = indexOf(value);
            modeTitleView.setText(index >= 0 && entries != null && index < entries.length ? entries[index] : value);
        }
    }

    /** The header shows the selected mode's summary, or none. */
    public void updateModeSummary(String value) {
        if (modeSummaryView == null) {
            return;
        }
        int index = indexOf(value);
        CharSequence text = index >= 0 && entrySummaries != null && index < entrySummaries.length ? entrySummaries[index] : null;
        modeSummaryView.setText(text);
        modeSummaryView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The header shows the selected mode's icon, if it has one. */
    public void updateModeIcon(String value) {
        if (modeIconView == null) {
            return;
        }
        int index = indexOf(value);
        int icon = index >= 0 && iconResIds != null && index < iconResIds.length ? iconResIds[index] : 0;
        if (icon != 0) {
            modeIconView.setImageResource(icon);
            modeIconView.setVisibility(View.VISIBLE);
        } else {
            modeIconView.setVisibility(View.GONE);
        }
    }

    /** A chosen mode has been seen: its new-feature dot goes, and the rows are redrawn. */
    public void updateModeState(String value) {
        int index = indexOf(value);
        if (dotFlags != null && index >= 0 && index < dotFlags.length) {
            dotFlags[index] = 0;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** A row was chosen in the panel (an event-bus event): whether it changed, its value, the list's choice type. */
    public static final class SelectionItemInfo extends TimestampedHolder<String> {
        public final boolean changed;
        public final int choiceType;
        public final String tag;
        public final WeakReference<NoiseReductionDialogFragment> fragmentRef;

        public SelectionItemInfo(boolean changed, String value, int choiceType, NoiseReductionDialogFragment fragment) {
            super(value);
            this.changed = changed;
            this.choiceType = choiceType;
            this.tag = fragment != null ? fragment.tag : null;
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }
}
