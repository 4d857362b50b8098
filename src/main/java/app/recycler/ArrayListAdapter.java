/*
 * Reports the item count from a shared, publicly assignable list; a null list is treated as empty,
 * so subclasses can bind before any data arrives.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ArrayListAdapter<T> extends RecyclerView.Adapter<ClickableViewHolder> {
    public ArrayList<T> items;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList<T> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }
}
