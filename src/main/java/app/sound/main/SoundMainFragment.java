/*
 * In onCreate, the launch arguments are copied into a view model scoped to this fragment.
 * onViewCreated then finds the views, builds the category adapter, and ties the play-state, timer
 * and cache-clean observers to the view's lifecycle, so they stop with the view and are registered
 * again for each new view. It also starts the asynchronous load of the sound map. The loaded
 * result reaches LambdaDispatcher 19 on the main thread, but only while the fragment is still
 * added. Until that happens, mSoundInfoMap is null: getCategories returns null and selectMedia
 * does nothing.
 */
package app.sound.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.LambdaDispatcher;
import app.melody.actions.PlayState;

import com.heytap.headset.R;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.SoundCacheCleanEvent;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.sound.main.SoundMainViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import soundplay.PlayerController;
import ui.control.utils.ClickDispatcher;

/**
 * The sound page (SoundMainActivity, MultiCompletionCallback 6): the device's sounds by category,
 * each row a list of sounds (SoundCategoryAdapter), the timer label, the cache-clean progress and
 * the entry to the playing page (ClickDispatcher 2). The sounds come from the view model
 * (LambdaDispatcher 19 applies them); clean and timer changes go through SoundMainObserver.
 */
public class SoundMainFragment extends Fragment {
    private static final String TAG = "SoundMainFragment";

    public Context mContext;
    public SoundMainViewModel viewModel;
    public LinkedHashMap<String, SoundCategory> mSoundInfoMap;
    /** The media id remembered in the settings, when the player had none. */
    public String mSpCurrentMediaId;
    public SoundListItem mSpCurrentSoundItem;
    public SoundCategoryAdapter mAdapter;
    public PlayState mPlayState = PlayState.IDLE;
    /** The last cache-clean event seen (SoundMainObserver 1). */
    public SoundCacheCleanEvent cleanState;
    /** A scene and a sound waiting to be played; a finished clean drops both. */
    public ZenModeInfoDO pendingScene;
    public ZenModeInfoDO pendingSound;
    public View cleanProgress;
    public TextView timerText;
    public RecyclerView categoryList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, an empty bundle stands in, so each getString below returns
        // null instead of failing. The matching view model fields then stay null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Because the view model belongs to this fragment, its fields outlive a configuration
        // change. onCreate writes them again each time it runs.
        viewModel = new ViewModelProvider(this).get(SoundMainViewModel.class);
        viewModel.macAddress = args.getString("device_mac_info");
        viewModel.productId = args.getString("product_id");
        viewModel.colorId = args.getString("product_color");
        viewModel.mZenModeInfo = JsonUtils.fromJson(ZenModeInfo.class, args.getString("resZipConfig"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_sound_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        cleanProgress = view.findViewById(R.id.sound_main_clean_progress);
        timerText = view.findViewById(R.id.sound_main_timer);
        categoryList = view.findViewById(R.id.sound_main_list);
        // The adapter holds the fragment only through a weak reference. A null address or product
        // id is passed as an empty string.
        mAdapter = new SoundCategoryAdapter(new WeakReference<>(this), getViewLifecycleOwner(),
                viewModel.macAddress != null ? viewModel.macAddress : "",
                viewModel.productId != null ? viewModel.productId : "",
                new SoundMainObserver(this, 0));
        categoryList.setLayoutManager(new LinearLayoutManager(mContext));
        categoryList.setAdapter(mAdapter);
        view.findViewById(R.id.sound_main_playing).setOnClickListener(new ClickDispatcher(this, 2));

        PlayerController player = PlayerController.Companion.getInstance();
        // Each observer is bound to the view's lifecycle owner rather than the fragment's. Without
        // that, observers from an earlier view would keep firing after onDestroyView.
        player.playState.observe(getViewLifecycleOwner(), this::updatePlayState);
        SoundMainObserver timerObserver = new SoundMainObserver(this, 2);
        player.timerValue.observe(getViewLifecycleOwner(), timerObserver::invoke);
        SoundMainObserver cleanObserver = new SoundMainObserver(this, 1);
        ZenModeRepository.getInstance().getSoundCleanCacheState().observe(getViewLifecycleOwner(), cleanObserver::invoke);

        LambdaDispatcher onLoaded = new LambdaDispatcher(this, 19);
        // The callback runs on the main executor of the view's context. The isAdded check drops a
        // result that arrives after the fragment was removed, before anything reaches the
        // fragment's fields.
        viewModel.getSoundInfoMap().whenCompleteAsync((map, error) -> {
            if (isAdded()) {
                onLoaded.invoke(map, error);
            }
        }, ContextCompat.getMainExecutor(view.getContext()));
    }

    @Override
    public void onDestroyView() {
        // After this, mContext is null until onViewCreated sets it again. Any code that reads it
        // in the meantime gets null.
        mContext = null;
        super.onDestroyView();
    }

    /** The categories by key, as loaded (SoundMainObserver 0 looks a media id up in them). */
    public Map<String, SoundCategory> getCategories() {
        // This is null until the loaded map has been applied.
        return mSoundInfoMap;
    }

    public void updatePlayState(PlayState playState) {
        mPlayState = playState;
        LogUtil.d(TAG, "updatePlayState " + playState);
    }

    /** Scrolls to the category that holds the sound. */
    public void selectMedia(String mediaId) {
        // Does nothing before the categories are loaded or while the list view is missing.
        if (mSoundInfoMap == null || categoryList == null) {
            return;
        }
        // The values are copied in the LinkedHashMap's insertion order. The scroll target is the
        // category's index in that order.
        List<SoundCategory> categories = new ArrayList<>(mSoundInfoMap.values());
        for (int i = 0; i < categories.size(); i++) {
            List<SoundListItem> items = categories.get(i).items;
            // A category without items is skipped, but it still takes up its index. For example,
            // if a sound sits in the third category, the list scrolls to position 2 even when the
            // second category has no items.
            if (items == null) {
                continue;
            }
            for (SoundListItem item : items) {
                // The first category whose items contain the id wins, and the search stops there.
                // If no item matches, the list does not move.
                if (mediaId.equals(item.getSoundInfoDO().getResId())) {
                    categoryList.scrollToPosition(i);
                    return;
                }
            }
        }
    }
}
