/*
 * Item click listener for two dress list adapters, where kind picks which adapter type the held
 * holder is cast to. It forwards the bound data object and its position to that adapter's
 * callback.
 */
package app.dispatch4;

import android.view.View;

import app.callbacks2.CarouselDressAdapter;
import app.callbacks2.CarouselDressSelectVO;

import kotlin.jvm.functions.Function2;

/* 列表项点击：把数据项和位置交给适配器的回调 */
public final class DelegatingClickListener implements View.OnClickListener {

    /**
     * Kind 0 expects a PersonalDressAdapter; any other value expects a CarouselDressAdapter, and a
     * mismatch throws ClassCastException on click.
     */
    public final int kind;
    public final androidx.recyclerview.widget.RecyclerView.Adapter holder;
    public final Object data;
    /**
     * Position captured at construction; if the list shifts afterwards, the callback still
     * receives this stored value.
     */
    public final int position;

    public DelegatingClickListener(androidx.recyclerview.widget.RecyclerView.Adapter holder, Object data, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PersonalDressAdapter personalDressAdapter = (PersonalDressAdapter) this.holder;
                Object listener = personalDressAdapter.listener;
                Object modelItem = this.data;
                ((Function2) listener).invoke(modelItem, Integer.valueOf(this.position));
                return;
            default:
                CarouselDressAdapter carouselDressAdapter = (CarouselDressAdapter) this.holder;
                Integer num = Integer.valueOf(this.position);
                CarouselDressSelectVO item = (CarouselDressSelectVO) this.data;
                // The carousel path casts the data to CarouselDressSelectVO before handing it and
                // the boxed position to the adapter's item-click function.
                carouselDressAdapter.getOnItemClick().invoke(item, num);
                return;
        }
    }
}
