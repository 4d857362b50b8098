package app.device2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.MultiCallback;
import app.detail4.EarphoneMapper;
import app.dispatch4.MultiCompletionCallback;
import app.melody.task.TaskSupplier;

import com.oplus.melody.R;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.aisummary.AISummaryViewModel;

import java.util.concurrent.CompletableFuture;

/**
 * The AI call summary page of one earphone (argument device_mac_info, or the host's intent extra):
 * one switch. It is on when the phone's accessibility notice was accepted and the earphone has an
 * AI summary type (MultiCompletionCallback); turning it on checks the notice again
 * (MultiCallback 17), which queries the earphone's summary state or shows the notice dialog.
 */
public class AISummaryFragment extends PreferenceFragmentCompat {
    private static final String TAG = "AISummaryFragment";

    public String address;
    public AISummaryViewModel aiSummaryViewModel;
    public TwoStatePreference mAISummarySwitchPreference;
    /** The accessibility notice dialog, built once and kept until it is dismissed. */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        this.address = arguments != null ? arguments.getString("device_mac_info") : null;
        if (TextUtils.isEmpty(this.address) && getActivity() != null && getActivity().getIntent() != null) {
            this.address = getActivity().getIntent().getStringExtra("device_mac_info");
        }
        this.aiSummaryViewModel = new ViewModelProvider(this).get(AISummaryViewModel.class);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.melody_ui_ai_summary_preferences, rootKey);
        this.mAISummarySwitchPreference = findPreference("ai_summary_switch");
        this.mAISummarySwitchPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                MultiCallback callback = new MultiCallback(this, 17);
                CompletableFuture.supplyAsync(new TaskSupplier(this, 10))
                        .whenCompleteAsync((accepted, error) -> callback.invoke(accepted, error), ThreadUtils.ThreadHolder.mainExecutor);
            } else {
                LogUtil.i(TAG, "AI summary switched off");
            }
            return true;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (TextUtils.isEmpty(this.address)) {
            LogUtil.w(TAG, "onViewCreated: no address");
            return;
        }
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(this.address), new EarphoneMapper(9))
                .observe(getViewLifecycleOwner(), info -> {
                    MultiCompletionCallback callback = new MultiCompletionCallback(8, this, info);
                    CompletableFuture.supplyAsync(new TaskSupplier(this, 10))
                            .whenCompleteAsync((accepted, error) -> callback.invoke(accepted, error), ThreadUtils.ThreadHolder.mainExecutor);
                });
    }

    /** A button of the notice dialog: 0 (open now) opens the accessibility assistant's settings. */
    public void handleDialogClick(int which) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (which != 0) {
            return;
        }
        Intent intent = new Intent("action.oplus.accessibilityassistant.global.settings");
        intent.setPackage("com.coloros.accessibilityassistant");
        intent.putExtra("fromEar", true);
        intent.putExtra("routingType", 1);
        ActivityUtils.startActivitySafely(requireActivity(), intent);
    }
}
