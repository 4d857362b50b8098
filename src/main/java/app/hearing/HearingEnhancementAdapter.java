/*
 * RecyclerView adapter for the list of saved hearing enhancement records, with an optional header
 * view shown as view type 1 at position 0. In selection mode 1 each row shows a switch, and in
 * mode 2 a checkbox. A switch is on only while switchOn is set and its record's uid matches
 * selectedEntity. Checked records live in selectedItems, which setSelectionMode clears before
 * telling the selection callback. Row and checkbox clicks go to two listeners that every row
 * shares, and each row's record is stored on its views as a tag.
 */
package app.hearing;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.DispatchClickListener;
import app.dispatch2.DispatchClickListener2;
import app.ui.attrs3.MelodyUiUtils;
import app.melody.dispatch.CallbackAdapter;
import app.recycler.ArrayListAdapter;
import app.recycler.ClickableViewHolder;
import app.service.speech.ObservableValue;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.ui.widget.MelodyCompatCheckBox;

import java.util.ArrayList;

public final class HearingEnhancementAdapter extends ArrayListAdapter {
    /**
     * When set, this view occupies position 0 and lowers the selectable count by one.
     */
    public View headerView;
    /**
     * This record is matched by uid against each row. Together with switchOn it decides which
     * switch is checked, and in mode 2 its row's checkbox is disabled and its texts change color.
     */
    public HearingEnhancementEntity selectedEntity;
    public boolean switchOn;
    public CallbackAdapter pendingLoader;
    public CallbackAdapter loadingState;
    public CallbackAdapter footerState;
    public SelectionListener selectionCallback;
    /**
     * Records checked in mode 2; membership follows the entities' equals, as ArraySet uses it.
     */
    public final ArraySet selectedItems;
    /**
     * Starts at 1; the bind code handles 1 and 2, and any other value changes neither the switch
     * nor the checkbox visibility.
     */
    public final ObservableValue<Integer> selectionMode;
    public final DispatchClickListener2 rowClickListener;
    public final DispatchClickListener checkClickListener;

    public HearingEnhancementAdapter() {
        items = null;
        setHasStableIds(false);
        selectedItems = new ArraySet<>(0);
        selectionMode = new ObservableValue<>(Integer.valueOf(1));
        rowClickListener = new DispatchClickListener2(this, 9);
        checkClickListener = new DispatchClickListener(this, 6);
        // Ids are adapter positions (see getItemId), so an id follows a position rather than a
        // record.
        setHasStableIds(true);
    }

    /** The records in the list (the header row not counted). */
    public final int getDataCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public final int getSelectionMode() {
        ObservableValue<Integer> selectionMode = this.selectionMode;
        // An unset value reads as -1, which matches neither mode in onBindViewHolder.
        if (selectionMode.getValue() == null) {
            return -1;
        }
        return selectionMode.getValue().intValue();
    }

    // Item count without the header view
    public final int getSelectableCount() {
        int itemCount = getItemCount();
        if (this.headerView != null) {
            // The zero check keeps the result from going negative. Example: with a header set and
            // getItemCount returning 4, the result is 3.
            if (itemCount == 0) {
                return 0;
            }
            itemCount--;
        }
        return itemCount;
    }

    public final void setSelectionMode(int selectionMode) {
        // The mode is updated before the set is cleared, so the callback sees the new mode
        // together with an empty selection.
        this.selectionMode.updateValue(Integer.valueOf(selectionMode));
        ArraySet selectedItems = this.selectedItems;
        selectedItems.clear();
        SelectionListener selectionListener = this.selectionCallback;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItems);
        }
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only position 0 becomes the header type, and only while a header view is set; every
        // other position uses the parent's type.
        if (position == 0 && this.headerView != null) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int rawPosition) {
        ClickableViewHolder holder = (ClickableViewHolder) viewHolder;
        ArrayList items = this.items;
        // A null list or an out-of-range position yields null, so the entity block is skipped and
        // only the card placement below is set; items is indexed by the raw adapter position.
        Object entity = (items == null || items.size() <= rawPosition || rawPosition < 0) ? null : items.get(rawPosition);
        if (entity instanceof HearingEnhancementEntity) {
            HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) entity;
            TextView textView = (TextView) holder.findView(2131296684);
            TextView nameText = (TextView) holder.findView(2131296685);
            View deviceNameLayout = holder.findView(2131296889);
            View checkboxTouchLayout = holder.findView(2131296918);
            View divider = holder.findView(2131296710);
            MelodyCompatCheckBox melodyCompatCheckBox = (MelodyCompatCheckBox) holder.findView(2131296505);
            COUISwitch couiSwitch = (COUISwitch) holder.findView(2131297679);
            // Stops any loading state left on a recycled switch before its checked state is set.
            couiSwitch.stopLoading();
            // With a name, the second text shows it; without one, that text is INVISIBLE and so
            // still keeps its space in the layout.
            if (!TextUtils.isEmpty(hearingEnhancementEntity.getName())) {
                textView.setText(hearingEnhancementEntity.getDisplayName(2131887758));
                nameText.setText(hearingEnhancementEntity.getName());
                nameText.setVisibility(View.VISIBLE);
            } else {
                textView.setText(hearingEnhancementEntity.getDisplayName(2131887758));
                nameText.setVisibility(View.INVISIBLE);
            }
            int mode = getSelectionMode();
            if (mode == 1) {
                couiSwitch.setVisibility(View.VISIBLE);
                melodyCompatCheckBox.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else if (mode == 2) {
                couiSwitch.setVisibility(View.INVISIBLE);
                melodyCompatCheckBox.setVisibility(View.VISIBLE);
                divider.setVisibility(View.INVISIBLE);
            }
            // Matching by uid rather than by identity means a reloaded copy of the selected record
            // still counts as selected.
            boolean selected = this.selectedEntity != null && TextUtils.equals(this.selectedEntity.getUid(), hearingEnhancementEntity.getUid());
            couiSwitch.setChecked(this.switchOn && selected);
            // Checkbox state is 2 for a checked record and 0 otherwise; jumping the drawables
            // skips the state-change animation when a view is rebound.
            melodyCompatCheckBox.setState(this.selectedItems.contains(entity) ? 2 : 0);
            melodyCompatCheckBox.jumpDrawablesToCurrentState();
            if (getSelectionMode() == 2 && selected) {
                textView.setTextColor(textView.getContext().getResources().getColor(2131102635, textView.getContext().getTheme()));
                nameText.setTextColor(textView.getContext().getResources().getColor(2131102635, textView.getContext().getTheme()));
                melodyCompatCheckBox.setEnabled(false);
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(2131102596, textView.getContext().getTheme()));
                nameText.setTextColor(textView.getContext().getResources().getColor(2131102595, textView.getContext().getTheme()));
                melodyCompatCheckBox.setEnabled(true);
            }
            // Each row stores its record under the same tag key on both touch areas, while the two
            // click listeners are shared by every row.
            deviceNameLayout.setTag(2131297180, entity);
            deviceNameLayout.setOnClickListener(this.rowClickListener);
            checkboxTouchLayout.setTag(2131297180, entity);
            checkboxTouchLayout.setOnClickListener(this.checkClickListener);
            View finalView6 = holder.findView(2131297006);
            if (finalView6 != null) {
                // This view is hidden only on the row whose position equals getSelectableCount().
                // Example: with a header and 3 records in positions 1 to 3, that is position 3,
                // the last row.
                if (rawPosition == getSelectableCount()) {
                    finalView6.setVisibility(View.GONE);
                } else {
                    finalView6.setVisibility(View.VISIBLE);
                }
            }
        }
        // When only one row is selectable, it gets the fixed placement 4 and skips the position
        // calculation.
        if (getSelectableCount() == 1) {
            MelodyUiUtils.setListPosition(4, holder.itemView);
            return;
        }
        // With a header, position 1 is passed as 0, the same value a list without a header passes
        // for its first row; other positions pass unchanged, alongside the full item count.
        int n1 = this.headerView != null && rawPosition == 1 ? 0 : rawPosition;
        View itemView = holder.itemView;
        MelodyUiUtils.setListPosition(MelodyUiUtils.getCardPosition(getItemCount(), n1), itemView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header type reuses the stored header view instead of inflating a layout.
        if (viewType == 1) {
            View headerView = this.headerView;
            return new ClickableViewHolder(viewType, headerView);
        }
        int layoutId = viewType == 1 ? -1 : 2131493230;
        return new ClickableViewHolder(viewGroup, layoutId, viewType, this);
    }
}
