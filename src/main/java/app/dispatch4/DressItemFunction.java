/*
 * Forwards an Integer or Boolean result, together with the stored MediatorLiveData, to a static
 * handler on PersonalDressItem. Kind 0 casts the argument to Integer and calls handleIntResult,
 * and any other kind casts it to Boolean and calls handleBooleanResult. In both cases invoke
 * returns whatever the handler returns.
 */
package app.dispatch4;

import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;

import kotlin.jvm.functions.Function1;

public final class DressItemFunction implements Function1 {
    public final int kind;
    public final PersonalDressItem item;
    public final androidx.lifecycle.MediatorLiveData callback;

    public DressItemFunction(PersonalDressItem myPersonalDressItem, androidx.lifecycle.MediatorLiveData callback, int kind) {
        this.kind = kind;
        this.item = myPersonalDressItem;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                androidx.lifecycle.MediatorLiveData state = this.callback;
                return PersonalDressItem.handleIntResult(this.item, state, (Integer) obj);
            default:
                androidx.lifecycle.MediatorLiveData state2 = this.callback;
                return PersonalDressItem.handleBooleanResult(this.item, state2, (Boolean) obj);
        }
    }
}
