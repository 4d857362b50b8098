/*
 * Forwards each LiveData update for an earphone to the view model, doing the work outside the
 * observer callback.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import androidx.lifecycle.Observer;
import app.async.ThreadUtils;
import app.melvalio.TaskRunnable;

public final class EarphoneChangeObserver implements Observer {
    public final DiscoveryDialogViewModel.EarphoneCallback callback;
    public final String macAddress;
    public final DiscoveryDialogViewModel viewModel;

    public EarphoneChangeObserver(DiscoveryDialogViewModel discoveryDialogViewModel, DiscoveryDialogViewModel.EarphoneCallback earphoneCallback, String str) {
        this.viewModel = discoveryDialogViewModel;
        this.callback = earphoneCallback;
        this.macAddress = str;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        EarphoneDTO it = (EarphoneDTO) obj;
        DiscoveryDialogViewModel viewModel = this.viewModel;
        // The work runs as TaskRunnable type 5 on the serial pool and carries the view model,
        // callback, MAC address and the new EarphoneDTO, which this method passes on without a
        // null check.
        ThreadUtils.Pools.serial.execute(new TaskRunnable(viewModel, this.callback, this.macAddress, it, 5));
    }
}
