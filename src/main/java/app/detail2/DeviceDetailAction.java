/*
 * Holds two callbacks for the detail fragment, chosen by type. Type 0 decides whether to show an
 * intro guide and which mode to use. Any other type scans headset tip-clean entries and calls
 * ActivityNavigator.open when an enabled entry for this device exists without a granted
 * permission. Both return Unit.INSTANCE so Kotlin callers get a unit result.
 */
package app.detail2;

import app.detail4.DetailMainFragment;

import com.oplus.melody.common.util.PermissionUtils;

import functions.FunctionCallback;

import kotlin.jvm.internal.Intrinsics;

import app.guide.GuideShowHelper;

import app.melody.task.WhitelistRepository;

import app.ui.events.ActivityNavigator;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.control.guide.GuideInfo;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.ArrayList;

import kotlin.Unit;

public final class DeviceDetailAction implements FunctionCallback {
    /**
     * 0 selects the guide branch; every other value selects the tip-clean branch.
     */
    public final int type;
    public final DetailMainFragment fragment;

    public DeviceDetailAction(int type, DetailMainFragment detailViewHolder) {
        this.type = type;
        this.fragment = detailViewHolder;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                DetailMainFragment detailViewHolder = this.fragment;
                // No guide is shown while the fragment has no activity.
                if (detailViewHolder.getActivity() != null) {
                    DetailMainViewModel detailMainViewModel = detailViewHolder.viewModel;
                    // A view model not yet set throws UninitializedPropertyAccessException, the
                    // same failure a Kotlin lateinit access would give.
                    if (detailMainViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // The guide is shown only while the dialog state is 0;
                    // DeviceDetailDialogListener changes that state whenever a dialog shows.
                    if (detailMainViewModel.getDialogState() == 0) {
                        LogUtil.debug("DeviceDetailFragment", "showEntranceFragment from DeviceDetailFragment");
                        // The default is INTRO_CONTROL_GUIDE; a missing config or function, or
                        // both guide flags absent or false, keeps it.
                        GuideInfo.EntranceMode guideType = GuideInfo.EntranceMode.INTRO_CONTROL_GUIDE;
                        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(detailViewHolder.viewModel.model, detailViewHolder.viewModel.deviceName);
                        WhitelistConfigDTO.Function function = config != null ? config.getFunction() : null;
                        if (function != null && (WhitelistUtils.valueOrDefault(function.getTutorialGuide(), false) || WhitelistUtils.valueOrDefault(function.getFunctionIntroductionGuide(), false))) {
                            guideType = GuideInfo.EntranceMode.TUTORIAL_GUIDE;
                        }
                        // Without a guide helper nothing is shown.
                        GuideShowHelper guideShowHelper = detailViewHolder.guideHelper;
                        if (guideShowHelper != null) {
                            FragmentManager fragmentManager = detailViewHolder.requireActivity().getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
                            DetailBaseViewModel detailBaseViewModel = detailViewHolder.viewModel;
                            if (detailBaseViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                throw null;
                            }
                            Integer num = detailBaseViewModel.lastState;
                            DetailBaseViewModel detailBaseViewModel2 = detailViewHolder.viewModel;
                            if (detailBaseViewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                throw null;
                            }
                            // Passes the last state, model, address, device name and chosen mode,
                            // with "detail" as the final argument.
                            guideShowHelper.show(fragmentManager, num, detailBaseViewModel2.model, detailBaseViewModel2.deviceAddress, detailBaseViewModel2.deviceName, guideType, "detail");
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                // The value must be a list of HeadsetTipCleanDTO; checkNotNull throws if it is
                // null.
                ArrayList arrayList = (ArrayList) obj;
                DetailMainFragment detailViewHolder2 = this.fragment;
                FragmentActivity activity = detailViewHolder2.getActivity();
                String address = detailViewHolder2.deviceAddress;
                // Skipped when the fragment is detached or has no device address.
                if (activity != null && address != null) {
                    Intrinsics.checkNotNull(arrayList);
                    // First enabled tip-clean entry for this device, if any.
                    HeadsetTipCleanDTO enabledTip = null;
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        HeadsetTipCleanDTO draneBexCleanDTO = (HeadsetTipCleanDTO) arrayList.get(i);
                        if (Intrinsics.areEqual(draneBexCleanDTO.getMAddress(), address) && draneBexCleanDTO.getMEnable()) {
                            enabledTip = draneBexCleanDTO;
                            break;
                        }
                    }
                    // Entries for other addresses or disabled entries never trigger navigation;
                    // only an enabled entry for this device with PermissionUtils.isGranted() false
                    // does.
                    if (enabledTip != null && !PermissionUtils.isGranted()) {
                        ActivityNavigator.open(activity);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
