/*
 * Starts a connection when it is handed an EarphoneDTO. The chosen list item's product and colour
 * are saved for macAddress first. Then the view model prepares the connection, and
 * DeviceConnectTask type 1 runs with the earphone once that step finishes.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import task.DeviceConnectTask;

import java.util.function.Consumer;

public final class DeviceConnectConsumer implements Consumer {
    public final DiscoveryDialogViewModel viewModel;
    public final DiscoveryRecycleItemVO item;
    public final String macAddress;

    public DeviceConnectConsumer(DiscoveryDialogViewModel discoveryDialogViewModel, DiscoveryRecycleItemVO discoveryRecycleItemVO, String str) {
        this.viewModel = discoveryDialogViewModel;
        this.item = discoveryRecycleItemVO;
        this.macAddress = str;
    }

    @Override
    public final void accept(Object obj) {
        EarphoneDTO earphoneDTO = (EarphoneDTO) obj;
        DiscoveryDialogViewModel discoveryDialogViewModel = this.viewModel;
        DiscoveryRecycleItemVO discoveryRecycleItemVO = this.item;
        String productId = discoveryRecycleItemVO.getProductId();
        int colorId = discoveryRecycleItemVO.getColorId();
        String str = this.macAddress;
        // This is called before prepareConnection, so the save is issued ahead of the connection
        // work.
        discoveryDialogViewModel.saveDeviceInfo(colorId, productId, str);
        discoveryDialogViewModel.prepareConnection(str).whenComplete(new DeviceConnectTask(1, discoveryDialogViewModel, earphoneDTO, str));
    }
}
