/*
 * Base adapter that inflates one layout for every row and hands each position's item to the
 * subclass through bindItem. Subclasses supply the layout through getLayoutId and the per-row
 * filling through bindItem. The item list may be null or replaced directly through the public
 * field, and every read checks it for null first.
 */
package app.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BindingListAdapter<T> extends RecyclerView.Adapter<BindingListAdapter.ItemViewHolder> {
    public List<T> items;

    /**
     * Holds one inflated row and caches child views by id so that repeated binds of a recycled row
     * skip the view-tree search.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_DEFAULT = 0;
        public final View rootView;
        public final SparseArray<View> views = new SparseArray<>();

        public ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
        }

        /**
         * Looks the id up in the cache first and falls back to findViewById on the root, storing
         * whatever that returns, even null, so a missing id is searched again on every call.
         */
        public final <T extends View> T findView(int i10) {
            T t4 = (T) this.views.get(i10);
            if (t4 == null) {
                t4 = this.rootView.findViewById(i10);
                this.views.put(i10, t4);
            }
            return t4;
        }
    }

    public BindingListAdapter(List<T> list) {
        this.items = list;
    }

    public abstract void bindItem(ItemViewHolder itemViewHolder, T t4, int i10);

    public abstract int getLayoutId();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List<T> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder itemViewHolder, int i10) {
        // With a null list nothing is bound, and the row keeps whatever content it showed before
        // recycling.
        List<T> list = this.items;
        if (list != null) {
            bindItem(itemViewHolder, list.get(i10), i10);
        }
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i10) {
        // Passes false for attachToRoot because RecyclerView attaches the row itself; the view
        // type is ignored, so every row uses the same layout.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false));
    }
}
