package app.dispatch4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.garberex.appcompat.progressbar.COUIInstallLoadProgress;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AudioFocusManager;
import com.oplus.melody.common.util.AudioPlayer;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarToneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.earphone.BaseFragment;
import app.ui.attrs3.MelodyUiUtils;
import kotlin.jvm.internal.Ref;

/**
 * Detail page of one personal dress (pop-up animation and tone of the earphones): its preview
 * animation and tone, and the button that applies it, connecting the data channel first when the
 * earphones are not connected. The dress and the earphone come from the activity's
 * PersonalDressDetailViewModel.
 */
public class PersonalDressDetailFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;
    public static final int INIT_MARKER = 0;
    public static final int DEFAULT_STATE = 0;
    public static final int LOG_INDEX = 0;
    private static final String TAG = "PersonalDressDetailFragment";

    public PersonalDressDetailViewModel mViewModel;
    public PersonalDressDTO.PersonalDressData mDressData;
    public EarphoneInfo earphoneInfo;
    public COUIInstallLoadProgress mApplyProgress;
    public View mApplyBtn;
    public View mInUseBtn;
    public MelodyVideoAnimationView mAnimPreviewView;
    public ImageView mAnimPreviewImageView;
    public View mAnimPreviewPlay;
    public View mAnimLoadingView;
    public AppCompatImageView mTonePreviewPlay;
    public LottieAnimationView mTonePreviewAnim;
    public View mToneLayout;
    public TextView mTitleView;
    public TextView mSummaryView;
    public CompletableFuture<File> mTonePreviewFuture;
    public AudioPlayer mTonePlayer = AudioPlayer.INSTANCE;
    /** Loss of the audio focus refreshes the preview (stops the tone). */
    public final FocusChangeListener audioFocusCallback = new FocusChangeListener(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(requireActivity()).get(PersonalDressDetailViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_personal_dress_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAnimPreviewView = view.findViewById(R.id.dress_detail_anim_preview);
        mAnimPreviewImageView = view.findViewById(R.id.dress_detail_preview_image);
        mAnimPreviewPlay = view.findViewById(R.id.dress_detail_anim_play);
        mAnimLoadingView = view.findViewById(R.id.dress_detail_anim_loading);
        mTitleView = view.findViewById(R.id.dress_detail_title);
        mSummaryView = view.findViewById(R.id.dress_detail_summary);
        mToneLayout = view.findViewById(R.id.dress_detail_tone_layout);
        mTonePreviewPlay = view.findViewById(R.id.dress_detail_tone_play);
        mTonePreviewAnim = view.findViewById(R.id.dress_detail_tone_anim);
        mApplyBtn = view.findViewById(R.id.dress_detail_apply);
        mInUseBtn = view.findViewById(R.id.dress_detail_in_use);
        mApplyProgress = view.findViewById(R.id.dress_detail_apply_progress);
        mAnimPreviewPlay.setOnClickListener(new ApplyClickListener(this, 0));
        mApplyBtn.setOnClickListener(new ApplyClickListener(this, 1));
        mTonePreviewPlay.setOnClickListener(new DressClickHandler(this, 1));
        mViewModel.dressData.observe(getViewLifecycleOwner(), data -> {
            if (!isPageClosed()) {
                showDressData(data);
            }
        });
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(mViewModel.address), EarphoneInfo::new)
                .observe(getViewLifecycleOwner(), new PreviewFileCallback(this, 3)::invoke);
        // An apply still running (the page was recreated) shows its progress again.
        ThreadUtils.runOnMainThread(new PersonalDressRunnable(this, 0));
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    public boolean isPageClosed() {
        FragmentActivity activity = getActivity();
        return !isAdded() || isRemoving() || activity == null || activity.isFinishing();
    }

    public boolean isConnected() {
        return earphoneInfo != null && earphoneInfo.getConnectionState() == 2;
    }

    /**
     * The pop-up animation can be applied when the dress carries one, or is a custom dress: its folder
     * is here (where the pop-up looks for it first), and it has no server files.
     */
    public boolean isPopSupported() {
        return mDressData != null && (!TextUtils.isEmpty(mDressData.getAnimUrl())
                || MelodyUiUtils.getCustomAttireDir(mViewModel.productId, Integer.toString(mViewModel.colorId), mDressData.getThemeId()).isDirectory());
    }

    /** The tone can be applied when the earphones take tones and the dress carries one. */
    public boolean isToneSupported() {
        return earphoneInfo != null && earphoneInfo.getHasToneCapability()
                && mDressData != null && !TextUtils.isEmpty(mDressData.getToneUrl());
    }

    public void showDressData(PersonalDressDTO.PersonalDressData data) {
        mDressData = data;
        if (data == null || getView() == null) {
            return;
        }
        mTitleView.setText(data.getTitle());
        mSummaryView.setText(data.getSummary());
        if (!TextUtils.isEmpty(data.getPreviewDetailImgUrl())) {
            Glide.with(this).load(data.getPreviewDetailImgUrl()).into(mAnimPreviewImageView);
        }
        boolean hasAnim = !TextUtils.isEmpty(data.getPreviewAnim());
        mAnimPreviewPlay.setVisibility(hasAnim ? View.VISIBLE : View.GONE);
        if (hasAnim) {
            mAnimPreviewView.setOnCompletionListener(new VideoCompletionListener(this, 0));
        }
        mToneLayout.setVisibility(isToneSupported() && !TextUtils.isEmpty(data.getTonePreviewUrl()) ? View.VISIBLE : View.GONE);
        refreshApplyButtons();
    }

    /** Shows this dress on the page (the dress whose tone download was announced). */
    public void selectDress(PersonalDressDTO.PersonalDressData data) {
        mViewModel.dressData.postValue(data);
    }

    public void refreshEarphone() {
        if (getView() == null) {
            return;
        }
        mApplyBtn.setEnabled(isPopSupported() || isToneSupported());
        showDressData(mDressData);
    }

    /** Apply in use, or the apply button, once no apply is running. */
    private void refreshApplyButtons() {
        CompletableFuture<?> applyFuture = mViewModel.applyFuture;
        if (applyFuture != null && !applyFuture.isDone()) {
            return;
        }
        boolean applied = checkDressApplied(this);
        mApplyProgress.setVisibility(View.GONE);
        mApplyBtn.setVisibility(applied ? View.GONE : View.VISIBLE);
        mInUseBtn.setVisibility(applied ? View.VISIBLE : View.GONE);
    }

    /**
     * True when the dress is the one the earphones hold: its theme is the selected tone or the
     * recorded pop-up theme of the device.
     */
    public static boolean checkDressApplied(PersonalDressDetailFragment fragment) {
        PersonalDressDTO.PersonalDressData data = fragment.mDressData;
        if (data == null || TextUtils.isEmpty(data.getThemeId())) {
            return false;
        }
        EarphoneInfo info = fragment.earphoneInfo;
        List<EarToneDTO> tones = info != null ? info.getEarTones() : null;
        if (tones != null) {
            for (EarToneDTO tone : tones) {
                if (tone.isSelect() == 1 && data.getThemeId().equals(String.valueOf(tone.getId()))) {
                    return true;
                }
            }
        }
        return data.getThemeId().equals(PersonalDressRepository.getInstance().getPopTheme(fragment.mViewModel.address));
    }

    /** Applies the dress, connecting the data channel first when the earphones are not connected. */
    public void applyDressData(PersonalDressDTO.PersonalDressData data) {
        new DressCallbacks(this, data, new Ref.IntRef()).onConfirm();
    }

    public void applyPop(PersonalDressDTO.PersonalDressData data) {
        applyDressData(data);
    }

    /** Applies the dress to the connected earphones. */
    public void applyPersonalDress(PersonalDressDTO.PersonalDressData data) {
        DressApplyCallback callback = new DressApplyCallback(this, data);
        callback.onConnecting();
        callback.onResult(0, mViewModel.address);
    }

    /** Hides the progress once the apply ends, whatever its result. */
    public void trackConnection(CompletableFuture<?> future) {
        future.whenCompleteAsync((result, error) -> {
            if (error != null) {
                LogUtil.w(TAG, "applyDress failed: " + error);
            }
            if (!isPageClosed()) {
                hideProgress();
            }
        }, ThreadUtils.ThreadHolder.mainExecutor);
    }

    public void hideProgress() {
        if (getView() == null) {
            return;
        }
        mApplyProgress.setVisibility(View.GONE);
        refreshApplyButtons();
    }

    public void stopTonePreview() {
        CompletableFuture<File> future = mTonePreviewFuture;
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
        mTonePreviewFuture = null;
        if (mTonePlayer != null && mTonePlayer.state == 2) {
            mTonePlayer.stop();
        }
        AudioFocusManager.INSTANCE.abandonFocus(audioFocusCallback, TAG);
        if (getView() != null) {
            mTonePreviewAnim.cancelAnimation();
            ThreadUtils.runOnMainThread(new SwitchRunnable(true, this, 0));
        }
    }

    /** Stops the tone preview and, unless the animation plays, shows the still picture again. */
    public void stopPreview() {
        refreshPreview();
    }

    public void refreshPreview() {
        stopTonePreview();
        if (getView() == null || mAnimPreviewView.isPlaying()) {
            return;
        }
        mAnimLoadingView.setVisibility(View.GONE);
        mAnimPreviewImageView.setVisibility(View.VISIBLE);
        mAnimPreviewPlay.setVisibility(mDressData != null && !TextUtils.isEmpty(mDressData.getPreviewAnim()) ? View.VISIBLE : View.GONE);
    }
}
