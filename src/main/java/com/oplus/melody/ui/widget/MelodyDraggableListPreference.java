/*
 * Keeps the entries in one shared list, items, which setItems fills, the adapter shows and the
 * drag callback reorders in place. onBindViewHolder wires a RecyclerView to an adapter, a vertical
 * layout manager and an ItemTouchHelper the first time a bound view has none. A drag moves entries
 * step by step. When the row is let go, onItemsChangeListener gets a copy of the new order, once
 * per drag.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.headset.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dispatch4.ClickHandler;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A list of entries the user orders by dragging and removes with the button at each row's end
 * (the carousel's chosen dresses). The page sets the entries and is told of a removal
 * (onItemRemoveListener, before the row goes) and of the new order (onItemsChangeListener).
 */
public class MelodyDraggableListPreference extends Preference {
    /**
     * The adapter and the drag callback both read this same instance. setItems replaces its
     * contents and never the list itself, so the adapter never holds a stale list.
     */
    public final List<DraggableItem> items = new ArrayList<>();
    public Function2<Item, Integer, ?> onItemRemoveListener;
    public Function1<List<DraggableItem>, ?> onItemsChangeListener;
    /**
     * Stays null until the first bind. Before then refreshView only updates visibility.
     */
    public RecyclerView.Adapter<ItemViewHolder> adapter;

    public MelodyDraggableListPreference(Context context) {
        this(context, null);
    }

    public MelodyDraggableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.melody_ui_draggable_list_preference);
        setSelectable(false);
    }

    /**
     * A null list clears the entries, so setItems(null) empties the list and hides the preference.
     */
    public void setItems(List<? extends DraggableItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        refreshView();
    }

    /** Redraws the rows; the preference hides itself while it has none. */
    public void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setVisible(!items.isEmpty());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        RecyclerView list = (RecyclerView) holder.findViewById(R.id.draggable_list);
        // A view that already has an adapter was wired on an earlier bind. Wiring it again would
        // attach a second ItemTouchHelper and replace the adapter.
        if (list == null || list.getAdapter() != null) {
            return;
        }
        adapter = new ItemAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(list);
    }

    /** An entry of the list, known by its id. */
    public static class DraggableItem {
        public final String id;

        public DraggableItem(String id) {
            this.id = id;
        }
    }

    /** An entry with the title it shows and the data it stands for. */
    public static class Item extends DraggableItem {
        public final String title;
        public final Object data;

        public Item(String id, String title, Object data) {
            super(id);
            this.title = title;
            this.data = data;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View remove;

        public ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.draggable_item_title);
            remove = view.findViewById(R.id.draggable_item_remove);
        }
    }

    private final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.melody_ui_draggable_list_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            // The remove listener is set once, when the holder is created, and not again on each
            // bind. The holder and this preference are handed to it.
            holder.remove.setOnClickListener(new ClickHandler(4, holder, MelodyDraggableListPreference.this));
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            DraggableItem item = items.get(position);
            // A plain DraggableItem has no title, so its row shows the id.
            holder.title.setText(item instanceof Item ? ((Item) item).title : item.id);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private final class DragCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * Set by any onMove and cleared in clearView. The order listener then fires once per drag
         * that changed the order, and not after a press released without a move.
         */
        private boolean moved;

        DragCallback() {
            // Only up and down drags are allowed. Swipe flags are 0, so ItemTouchHelper never
            // swipes, which is why onSwiped is empty.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPosition = from.getBindingAdapterPosition();
            int toPosition = to.getBindingAdapterPosition();
            // A holder without a binding position, such as one being removed or awaiting an
            // update, cannot be moved, so the move is refused.
            if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            // For example, with [A, B, C] and a drag from 0 to 2: remove(0) returns A and leaves
            // [B, C], then add(2, A) gives [B, C, A]. notifyItemMoved then keeps the rows in step
            // with the list.
            items.add(toPosition, items.remove(fromPosition));
            adapter.notifyItemMoved(fromPosition, toPosition);
            moved = true;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (moved) {
                moved = false;
                if (onItemsChangeListener != null) {
                    // The listener gets a copy, so it can keep or change what it receives without
                    // touching the adapter's list.
                    onItemsChangeListener.invoke(new ArrayList<>(items));
                }
            }
        }
    }
}
