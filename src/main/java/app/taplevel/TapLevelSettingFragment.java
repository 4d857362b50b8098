package app.taplevel;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import com.heytap.headset.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneSettingSupplier;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingViewModel;
import com.oplus.melody.ui.widget.MelodyTapLevelSettingGuidePreference;
import com.oplus.melody.ui.widget.MelodyTapLevelSettingSeekBarPreference;

import app.async.LiveDataHelper;
import app.cardconfig.ProductCardConfig;
import app.dispatch4.LazyInitSupplier;
import app.tasks2.DispatchTask;
import app.ui.attrs3.MelodyUiUtils;

/**
 * The tap sensitivity page ("/ui/tap_level_setting") of one pair of earphones: a guide with the
 * earphones' image (from their downloaded resource, LazyInitSupplier 15) and the bar of the tap
 * levels, which shows the level that the earphones report and sends the level that the user
 * chooses (EarphoneSettingSupplier 6).
 */
public class TapLevelSettingFragment extends PreferenceFragmentCompat implements MelodyTapLevelSettingSeekBarPreference.Callback {
    private static final String TAG = "TapLevelSettingFragment";
    /** EarphoneSettingSupplier's command type of the tap level. */
    private static final int COMMAND_TAP_LEVEL = 6;
    /** LazyInitSupplier's kind that loads the resource; DispatchTask's kind that lets the guide go. */
    private static final int LOAD_KIND = 15;
    private static final int RELEASE_KIND = 2;

    public TapLevelSettingViewModel viewModel;
    public String address;
    public String productId;
    public String colorId;
    /** Shows the plain guide when the resource doesn't come within 500 ms. */
    public CountDownTimer countDownTimer;
    public MelodyTapLevelSettingGuidePreference guidePreference;
    public MelodyTapLevelSettingSeekBarPreference seekBarPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.melody_ui_tap_level_setting_preferences);
        guidePreference = findPreference("tap_level_guide");
        seekBarPreference = findPreference("tap_level_seek_bar");
        Intent intent = requireActivity().getIntent();
        address = IntentUtils.getStringExtra(intent, "device_mac_info");
        productId = IntentUtils.getStringExtra(intent, "product_id");
        colorId = IntentUtils.getStringExtra(intent, "product_color");
        if (TextUtils.isEmpty(address)) {
            LogUtil.w(TAG, "onCreatePreferences, address is empty");
            requireActivity().finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(TapLevelSettingViewModel.class);
        seekBarPreference.callback = this;
        countDownTimer = new CountDownTimer(500L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                guidePreference.setImage(null);
            }
        };
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getTapLevelSettingValue)
                .observe(this, seekBarPreference::setLevel);
        new LazyInitSupplier(this, LOAD_KIND).invoke();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        new DispatchTask(this, RELEASE_KIND).run();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** The earphones' resource: the guide shows their image. */
    public static void onResourceLoaded(TapLevelSettingFragment fragment, ProductCardConfig config) {
        if (fragment.countDownTimer != null) {
            fragment.countDownTimer.cancel();
        }
        fragment.guidePreference.setImage(MelodyUiUtils.getResourceFile(fragment.getContext(), config.getDetailImageRes(), config.getRootPath()));
    }

    @Override
    public void onProgress(int level) {
        new EarphoneSettingSupplier(address, level, COMMAND_TAP_LEVEL).get();
    }

    @Override
    public void onToggle(boolean up) {
        LogUtil.d(TAG, "onToggle, firmer: " + up);
    }
}
