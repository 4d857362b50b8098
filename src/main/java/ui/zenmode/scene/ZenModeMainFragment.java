/*
 * Shows the zen mode main screen for one earphone: a video or animation with a description, a jump
 * to the scene list, and a switch that starts or stops zen mode by hand. onCreate copies the
 * launch arguments into a ZenModeViewModel and finds the three preferences; onViewCreated wires
 * three LiveData streams to ZenModeMainFragmentObserver, picks the media and sets up the toolbar.
 * The observers fill canManualOn, the switch state and zenModeInfo, which onPreferenceTreeClick
 * and triggerZenMode then read. Until the active-scene stream delivers, zenModeInfo is null and
 * startZenMode receives null.
 */
package ui.zenmode.scene;




import kotlin.Lazy;

import app.async.LiveDataHelper;
import app.cardconfig.ProductCardConfig;
import app.melody.dispatch.CallbackAdapter;
import app.earphone.PreferenceListFragment;
import app.earphone.Router;
import app.headset.support.GeneralHelper;
import app.melody.task.WhitelistRepository;
import ui.span.LinkClickSpan;
import app.ui.attrs3.MelodyUiUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeViewModel;
import com.oplus.melody.ui.component.detail.zenmode.main.ZenModeVideoTextPreference;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ZenModeMainFragment extends PreferenceListFragment {
    static final String TAG = "ZenModeMainFragmentV2";
    /**
     * Set by the in-ear observer, true only when both buds report in ear; it gates turning the
     * switch on.
     */
    public boolean canManualOn;
    public String deviceMac;
    public COUISwitchPreference manualSwitchPreference;
    public ZenModeVideoTextPreference videoTextPreference;
    public ZenModeViewModel viewModel;
    public COUIJumpPreference sceneJumpPreference;
    /**
     * Active scene from the repository stream, handed to startZenMode; null until that stream
     * delivers.
     */
    public ZenModeInfoDO zenModeInfo;
    public MelodyCompatToolbar toolbar;

    public ZenModeMainFragment() {
        this.toolbar = null;
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        final String key = preference.getKey();
        // Opens the scene list with the same four values this fragment received: modeName holds
        // product_id, summary holds product_color and detailText holds device_name.
        if ("key_zen_mode_sound_scene_preference".equals(key)) {
            MelodyUiUtils.getInstance();
            Lazy routerLazy = Router.lazyInstance;
            Router router = Router.Builder.of("/ui/zen_mode/scene_v2");
            router.withString("device_mac_info", this.deviceMac);
            router.withString("device_name", this.viewModel.detailText);
            router.withString("product_id", this.viewModel.modeName);
            router.withString("product_color", this.viewModel.summary);
            router.navigateFrom(this);
            return true;
        }
        // The switch has already toggled when the click reaches here, so isChecked is the state
        // the user just asked for.
        if ("key_zen_mode_manually_turn_on_preference".equals(key)) {
            if (!this.manualSwitchPreference.isChecked()) {
                triggerZenMode(false);
            } else if (this.canManualOn) {
                triggerZenMode(true);
            } else {
                com.oplus.melody.common.util.ToastUtil.show(getContext(), getString(R.string.melody_ui_zen_mode_main_trigger_exclusion_subtitle));
                this.manualSwitchPreference.setChecked(false);
            }
        }
        // The switch key still reaches the superclass; only the scene jump returns early.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity activity = getActivity();
        Bundle arguments = getArguments();
        // Without arguments or a host activity the screen cannot be built, so the activity is
        // finished when present and no preferences or fields are set up.
        if (arguments == null || activity == null) {
            LogUtil.e(TAG, "onCreate args is null");
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        addPreferencesFromResource(R.xml.melody_ui_preference_zen_detail);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(false);
        // resZipConfig carries the resource config as JSON; it is parsed once here and kept in the
        // view model for the media choice in onViewCreated.
        ZenModeInfo zenModeInfo = JsonUtils.fromJson(ZenModeInfo.class, arguments.getString("resZipConfig"));
        this.deviceMac = arguments.getString("device_mac_info");
        String string = arguments.getString("product_id");
        String string2 = arguments.getString("device_name");
        String string3 = arguments.getString("product_color");
        // The view model is scoped to this fragment's own store, and its fields are plain
        // assignments that nothing observes.
        this.viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(ZenModeViewModel.class);
        ZenModeViewModel zenModeViewModel = this.viewModel;
        zenModeViewModel.modeId = this.deviceMac;
        zenModeViewModel.modeName = string;
        zenModeViewModel.summary = string3;
        zenModeViewModel.detailText = string2;
        zenModeViewModel.zenModeInfo = zenModeInfo;
        this.videoTextPreference = (ZenModeVideoTextPreference) findPreference("key_zen_mode_video_text_preference");
        this.sceneJumpPreference = (COUIJumpPreference) findPreference("key_zen_mode_sound_scene_preference");
        this.manualSwitchPreference = (COUISwitchPreference) findPreference("key_zen_mode_manually_turn_on_preference");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ZenModeViewModel zenModeViewModel = this.viewModel;
        // Three streams keyed by the device address: in ear as observer type 0, play state as type
        // 2, active scene as type 1, all tied to the view lifecycle. A null state, missing ear
        // status or one bud out maps to false.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.map(EarphoneRepository.getInstance().getEarphoneState(zenModeViewModel.modeId), dto -> dto != null && dto.getEarStatus() != null && dto.getEarStatus().bothInEar())).observe(getViewLifecycleOwner(), new ZenModeMainFragmentObserver(this, 0));
        LiveDataHelper.mirrorLiveData(ZenModeRepository.getInstance().getPlayStateLiveData(this.viewModel.modeId)).observe(getViewLifecycleOwner(), new ZenModeMainFragmentObserver(this, 2));
        LiveDataHelper.mirrorLiveData(ZenModeRepository.getInstance().getActiveSceneLiveData(this.viewModel.modeId)).observe(getViewLifecycleOwner(), new ZenModeMainFragmentObserver(this, 1));
        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(true);
        }
        ZenModeInfo zenModeInfo = this.viewModel.zenModeInfo;
        File file2 = null;
        File file = null;
        // Prefer the left lottie resource of type 18, otherwise fall back to the guide video
        if (zenModeInfo != null) {
            ProductCardConfig controlSourceV2 = zenModeInfo.getControlSourceV2();
            if (controlSourceV2 != null) {
                List<MelodyResourceDO> leftLottieRes = controlSourceV2.getLeftLottieRes();
                // A null list is treated as empty, so the search below simply finds nothing.
                if (leftLottieRes == null) {
                    leftLottieRes = Collections.EMPTY_LIST;
                }
                MelodyResourceDO melodyResourceDO = null;
                Iterator<MelodyResourceDO> it = leftLottieRes.iterator();
                // The first resource of type 18 wins; later matches are ignored.
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MelodyResourceDO next = it.next();
                    if (next.getType() == 18) {
                        melodyResourceDO = next;
                        break;
                    }
                }
                if (melodyResourceDO != null) {
                    file = MelodyUiUtils.getResourceFile(AppContextHolder.context, melodyResourceDO, controlSourceV2.getRootPath());
                }
            }
        }
        // Example: no config, no control source or no type-18 entry leaves file null, so the guide
        // video is used; with no config at all, setVideoFile receives null.
        if (file != null) {
            this.videoTextPreference.setLottieFile(file);
        } else {
            ZenModeVideoTextPreference zenModeVideoTextPreference = this.videoTextPreference;
            ZenModeViewModel zenModeViewModel4 = this.viewModel;
            ZenModeInfo zenModeInfo2 = zenModeViewModel4.zenModeInfo;
            if (zenModeInfo2 != null) {
                file2 = MelodyUiUtils.getResourceFile(AppContextHolder.context, zenModeInfo2.getGuideVideo(), zenModeViewModel4.zenModeInfo.getRootPath());
            }
            zenModeVideoTextPreference.setVideoFile(file2);
        }
        WhitelistRepository whitelistRepository = WhitelistRepository.getInstance();
        ZenModeViewModel zenModeViewModel5 = this.viewModel;
        // The whitelist is looked up by product id and device name; only when its zen mode
        // function is 2 does the subtitle gain a clickable link.
        WhitelistConfigDTO findConfig = whitelistRepository.findConfig(zenModeViewModel5.modeName, zenModeViewModel5.detailText);
        if (findConfig != null && findConfig.getFunction() != null && findConfig.getFunction().getZenMode() == 2) {
            String string = getString(R.string.melody_ui_main_page_volume_adjust_description);
            String string2 = getString(R.string.melody_ui_zen_mode_video_text_subtitle, string);
            // The link covers the first place the volume-adjust text appears inside the formatted
            // subtitle, and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            int indexOf = string2.indexOf(string);
            int length = string.length();
            LinkClickSpan linkClickSpan = new LinkClickSpan(getActivity());
            linkClickSpan.listener = new CallbackAdapter(this, 6);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string2);
            spannableStringBuilder.setSpan(linkClickSpan, indexOf, indexOf + length, 33);
            this.videoTextPreference.setDescriptionText(spannableStringBuilder);
        }
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            view.setBackgroundColor(appCompatActivity.getColor(R.color.melody_common_bg_color));
            // On foldables and large screens the list gets wider start and end margins, both taken
            // from the same dimension.
            if (FoldUtils.isFoldDevice(appCompatActivity) || FoldUtils.isLargeScreen(appCompatActivity)) {
                ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((FrameLayout) view.findViewById(android.R.id.list_container)).getLayoutParams();
                layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.melody_common_preference_start_margin_threshold_foldable));
                layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.melody_common_preference_start_margin_threshold_foldable));
            }
            // The toolbar becomes the activity's action bar, so its up arrow arrives as
            // android.R.id.home in the activity's onOptionsItemSelected.
            MelodyCompatToolbar melodyCompatToolbar = (MelodyCompatToolbar) view.findViewById(R.id.toolbar);
            this.toolbar = melodyCompatToolbar;
            if (melodyCompatToolbar != null) {
                appCompatActivity.setSupportActionBar(melodyCompatToolbar);
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(R.string.melody_ui_zen_mode_main_tile);
                    actionBar.show();
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                this.toolbar.setBackgroundColor(appCompatActivity.getColor(R.color.melody_common_bg_color));
                return;
            }
        }
    }

    /**
     * Starting sends the active scene the observer stored; stopping needs only the device address.
     * Both pass TAG.
     */
    public final void triggerZenMode(boolean z) {
        GeneralHelper.logBoolean("triggerZenMode ", TAG, z);
        if (z) {
            ZenModeRepository.getInstance().startZenMode(this.deviceMac, this.zenModeInfo, TAG);
        } else {
            ZenModeRepository.getInstance().stopZenMode(this.deviceMac, TAG);
        }
    }
}
