/*
 * Shows the screen before a hearing detection and starts the detection request when its start
 * button is tapped. onViewCreated tints the status and navigation bars and takes the
 * HearingEnhancementViewModel from the activity's store, so other fragments of the activity share
 * the same instance. It also sets up the toolbar, observes ear status, and fills in the
 * description and option cards. onClick is guarded by the clickable flag, which it clears and only
 * onResume sets again. It replaces any pending detectFuture with a new queryEarRestore request
 * whose result is handled on the main thread. showDialog builds its dialog once and reuses it.
 */
package app.hearing;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.async.ThreadUtils;
import app.core.TimelineAdapter;
import app.dispatch4.DressResultConsumer;
import app.earphone.BaseFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import app.media.TaskDispatcher;
import app.melody.dispatch.ObserverDispatcher;
import app.playtone.CallbackFunction;
import app.recycler.AlertDialogBuilder;
import app.ui.attrs3.MelodyUiUtils;
import ui.callback.DialogClickListener;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import com.oplus.melody.R;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import java.util.concurrent.CompletableFuture;

public class HearingEnhancementPrepareDetectFragment extends BaseFragment implements View.OnClickListener {
    public FragmentActivity activity;
    public Button startButton;
    public HearingEnhancementViewModel viewModel;
    public View optionsLayout;
    public TextView titleView;
    public TextView descriptionView;
    public AlertDialog dialog;
    /**
     * Tap guard: the first start tap sets it false and only onResume turns it back on, so repeated
     * taps before then do nothing.
     */
    public boolean clickable = true;
    public AlertDialogBuilder alertDialogBuilder = null;
    /**
     * Holds the latest detection request so the next tap can cancel it before starting another.
     */
    public CompletableFuture<SetCommandStatusDTO> detectFuture = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493207, container, false);
        LogUtil.debug("HearingEnhancementPrepareDetectFragment", "onCreateView");
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // An activity already set on the field is kept; otherwise the host activity is taken here.
        if (this.activity == null) {
            this.activity = getActivity();
        }
        FragmentActivity activity = this.activity;
        DisplayUtils.setStatusBarColor(activity, activity.getColor(2131102632));
        FragmentActivity activity2 = this.activity;
        DisplayUtils.setNavigationBarColor(activity2, activity2.getColor(2131102632));
        FragmentActivity owner = getActivity();
        ViewModelStore viewModelStore = owner.getViewModelStore();
        ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
        ViewModelProvider accessor = new ViewModelProvider(viewModelStore, factory);
        KClass modelClass = Reflection.getOrCreateKotlinClass(HearingEnhancementViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is the same default key ViewModelProvider.get(Class) builds from the canonical
        // name, so this finds the instance already in the activity's store or creates it with the
        // default factory.
        viewModel = accessor.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), HearingEnhancementViewModel.class);
        LogUtil.debug("HearingEnhancementPrepareDetectFragment", "onViewCreated");
        MelodyCompatToolbar toolbar = view.findViewById(R.id.melody_ui_toolbar);
        // The host must be both a HearingEnhancementActivity and an AppCompatActivity, or these
        // casts throw.
        toolbar.setTitle(((HearingEnhancementActivity) this.activity).getPageTitle());
        toolbar.setBackgroundColor(activity.getColor(2131102632));
        ((AppCompatActivity) this.activity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) this.activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        this.startButton = (Button) view.findViewById(R.id.melody_ui_hearing_start);
        this.startButton.setOnClickListener(this);
        this.titleView = (TextView) view.findViewById(R.id.hearing_detail_title);
        this.descriptionView = (TextView) view.findViewById(R.id.hearing_detail_description);
        this.optionsLayout = view.findViewById(R.id.hearing_options_layout);
        // Ear status is observed only for a well-formed Bluetooth address, and the observer,
        // ObserverDispatcher(this, 7), is tied to the view lifecycle so it goes away with the
        // view.
        if (BluetoothAdapter.checkBluetoothAddress(viewModel.deviceAddress)) {
            this.viewModel.getEarStatus(viewModel.deviceAddress).observe(getViewLifecycleOwner(),
                    new ObserverDispatcher(this, 7));
        }

        // The plural resource is resolved for a quantity of 3 and formatted with 3, and the result
        // is passed to formatLinkText along with the description and detail texts.
        String countText = this.getResources().getQuantityString(2131755018, 3, Integer.valueOf(3));
        String description = this.viewModel.isEarScanEnabled() ?
                this.getString(2131886853) :
                this.getString(2131887787);
        String detail = this.getString(2131887786);
        this.descriptionView.setText(LinkTextHelper.formatLinkText(this.activity, description, countText, detail, this.descriptionView, new LinkClickableSpan(this, this.activity), new TimelineAdapter(this)));

        this.optionsLayout.setVisibility(viewModel.isEarScanEnabled() ? View.VISIBLE : View.GONE);
        // The cards are positioned only when the ear-scan options are shown; a hidden layout
        // leaves them as inflated.
        if (this.optionsLayout.getVisibility() == View.VISIBLE) {
            View leftCard = view.findViewById(R.id.left_card);
            View rightCard = view.findViewById(R.id.right_card);
            int leftPos = MelodyUiUtils.getCardPosition(2, 0);
            int rightPos = MelodyUiUtils.getCardPosition(2, 1);
            MelodyUiUtils.setListPosition(leftPos, leftCard);
            MelodyUiUtils.setListPosition(rightPos, rightCard);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        clickable = true;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.melody_ui_hearing_start) {
            TaskDispatcher.appendBoolean(
                    new StringBuilder("onClick.startHearingEnhancementDetection, mClickable: "),
                    this.clickable,
                    "HearingEnhancementPrepareDetectFragment");
            if (this.clickable) {
                this.clickable = false;
                // Any detection_id, detection_info and just_detecting extras still on the activity
                // intent are removed before a new detection starts.
                if (this.activity.getIntent() != null) {
                    this.activity.getIntent().removeExtra("detection_id");
                    this.activity.getIntent().removeExtra("detection_info");
                    this.activity.getIntent().removeExtra("just_detecting");
                }
                LogUtil.debug("HearingEnhancementPrepareDetectFragment", "onClick.startHearingEnhancementDetection, not support ear scan.");
                CompletableFuture<SetCommandStatusDTO> future = this.detectFuture;
                if (future != null) {
                    // Cancelling completes the old future with a CancellationException, so its
                    // exceptionally handler still runs for that request.
                    future.cancel(true);
                }
                this.detectFuture = HearingEnhancementViewModel.queryEarRestore(1, this.viewModel.deviceAddress);
                // DressResultConsumer(this, 10) runs on the main executor, and exceptionally is
                // attached to the derived stage, so CallbackFunction(this, 12) receives a failure
                // of either the request or the consumer.
                this.detectFuture.thenAcceptAsync(new DressResultConsumer(this, 10), ThreadUtils.ThreadHolder.mainExecutor)
                        .exceptionally(new CallbackFunction(this, 12));
            }
        }
    }

    public final void showDialog(String message) {
        Dialog dialog = this.dialog;
        // A dialog already showing is left alone, so repeated calls never stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            // The builder is made once, so its message is the one from the first call; later calls
            // show it again with that text.
            if (this.alertDialogBuilder == null) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                builder.setMessage(message);
                builder.setPositiveButton(2131887636, new DialogClickListener(this, 5));
                // Not cancelable, so a back press or an outside touch cannot close it; the
                // positive button is handled by DialogClickListener(this, 5).
                this.alertDialogBuilder = (AlertDialogBuilder) builder.setCancelable(false);
            }
            this.dialog = this.alertDialogBuilder.show();
        }
    }
}
