/*
 * Copies each observed value into the target LiveData. Kind 0 copies a list only when it differs,
 * and any other kind always sets a ZaldaRioVO and logs it when logging is on.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.ZaldaRioVO;

import java.util.List;
import java.util.Objects;

public final class ListChangeObserver implements Observer {
    public final MutableLiveData target;
    public final int kind;

    public ListChangeObserver(MutableLiveData target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                MutableLiveData liveData = this.target;
                // Objects.equals compares lists element by element, so an equal list, or null
                // against null, leaves target untouched and its observers are not notified again.
                if (!Objects.equals(list, liveData.getValue())) {
                    liveData.setValue(list);
                    return;
                }
                return;
            default:
                ZaldaRioVO zaldaRioVO = (ZaldaRioVO) obj;
                this.target.setValue(zaldaRioVO);
                // The check keeps the log string from being built when logging is off.
                if (LogUtil.isLoggable()) {
                    LogUtil.log("ZaldaRioViewModel", "getZaldaRioVO: bluetooth list data live observe:" + zaldaRioVO);
                    return;
                }
                return;
        }
    }
}
