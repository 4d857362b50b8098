package com.oplus.melody.model.db;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.ZaldaRioVO;

import java.util.List;
import java.util.Objects;

public final class ListChangeObserver implements Z.w_2 {
    public final Z.u_2 target;
    public final int kind;

    public ListChangeObserver(Z.u_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // Z.w_2
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                Z.t_2 liveData = this.target;
                // Objects.equals treats two nulls as equal and compares lists element by element,
                // so an equal list with a new identity is not forwarded.
                if (!Objects.equals(list, liveData.d())) {
                    liveData.l(list);
                    return;
                }
                return;
            default:
                ZaldaRioVO zaldaRioVO = (ZaldaRioVO) obj;
                this.target.l(zaldaRioVO);
                // Checked first so the message string is only built when logging is on.
                if (LogUtil.isLoggable()) {
                    LogUtil.log("ZaldaRioViewModel", "getZaldaRioVO: bluetooth list data live observe:" + zaldaRioVO);
                    return;
                }
                return;
        }
    }
}
