/*
 * View holder that registers itself as both click and long-click handler on its row and caches
 * child views by id. Only the first constructor inflates a layout and keeps a listener; the second
 * wraps an existing view and leaves the listener null. Both handlers do nothing unless a listener
 * is present.
 */
package app.recycler;

import app.hearing.HearingEnhancementAdapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final HearingEnhancementAdapter listener;
    public final SparseArray<View> views = new SparseArray<>();

    /**
     * Inflates the layout id i10 into the parent without attaching it.
     */
    public ClickableViewHolder(ViewGroup viewGroup, int i10, int i11, HearingEnhancementAdapter hearingEnhancementAdapter) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(i10, viewGroup, false));
        this.listener = hearingEnhancementAdapter;
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    public ClickableViewHolder(int i10, View view) {
        super(view);
        this.listener = null;
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
    }

    /**
     * A null lookup result is also stored, so an id that is absent from the row is searched again
     * each time.
     */
    public final <T extends View> T findView(int i10) {
        T t4 = (T) this.views.get(i10);
        if (t4 == null) {
            t4 = (T) this.itemView.findViewById(i10);
            this.views.put(i10, t4);
        }
        return t4;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            getLayoutPosition();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.listener != null) {
            getLayoutPosition();
        }
        // Returning false leaves the long press unconsumed, so it can still reach other handlers.
        return false;
    }
}
