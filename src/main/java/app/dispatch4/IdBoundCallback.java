/*
 * Binds one integer id to several callback interfaces at once, with kind choosing how each method
 * uses the id. The id can be passed to a controller-like argument, used to look up a dress list by
 * series id, returned boxed, or delivered to a result callback.
 */
package app.dispatch4;

import androidx.media3.session.Y0_2;

import app.arch.ValueMapper;
import app.callback.ValueCallback;
import app.media.util.ItemCallback;
import app.media.util.PermissionRequester;
import app.util.convert.ValueDispatcher;
import com.oplus.melody.ui.component.detail.dress.PersonalSeriesVO;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/* 按 kind 分派的回调，携带一个整数 id */
public final class IdBoundCallback
        implements ValueMapper, PermissionRequester.Callback, ItemCallback, ValueCallback {

    public final int kind;
    /**
     * Value every method passes on or compares against; set once at construction.
     */
    public final int id;

    public IdBoundCallback(int id, int kind) {
        this.kind = kind;
        this.id = id;
    }

    /**
     * Kind 2 passes the id to method o of the argument; every other kind passes it to u.
     */
    @Override
    public void accept(Object o1) {
        switch (this.kind) {
            case 2:
                ((Y0_2) o1).o(this.id);
                return;
            default:
                ((Y0_2) o1).u(this.id);
                return;
        }
    }

    /**
     * Only kind 0 searches; a null list fails the null check with NullPointerException.
     */
    @Override
    public Object apply(Object o1) {
        switch (this.kind) {
            case 0: {
                List<PersonalDressGroup> items = (List<PersonalDressGroup>) o1;
                Intrinsics.checkNotNull(items);
                // The first group whose series id matches wins. For example, with id 7 and groups
                // with series ids 3, 7, 7, the second group's dressList is returned. Groups
                // without a series are skipped.
                Iterator<PersonalDressGroup> iter = items.iterator();
                while (iter.hasNext()) {
                    PersonalDressGroup item = iter.next();
                    PersonalSeriesVO series = item.series;
                    if (series != null) {
                        if (series.getId() == this.id) {
                            PersonalDressGroup target = item;
                            return target != null ? target.dressList : null;
                        }
                    }
                }
                // With no match the result is always null.
                PersonalDressGroup target = null;
                return target != null ? target.dressList : null;
            }
            default:
                // Every kind except 0 ignores the input and returns the id boxed as an Integer.
                return Integer.valueOf(this.id);
        }
    }

    /**
     * All three branches do the same thing: every kind delivers the id to the callback's onResult.
     */
    @Override
    public void invoke(Object o1) {
        switch (this.kind) {
            case 0:
                ((ValueDispatcher.Callback) o1).onResult(this.id);
                return;
            case 1:
                ((ValueDispatcher.Callback) o1).onResult(this.id);
                return;
            default:
                ((ValueDispatcher.Callback) o1).onResult(this.id);
                return;
        }
    }
}
