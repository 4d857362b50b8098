/*
 * Shows a list of scenes in a recycler view, where each row shows one of four states: playing,
 * downloaded, waiting to download or downloading with a progress ring. The fragment copies its
 * arguments into a view model in onCreate. onViewCreated then sets up the toolbar, builds the
 * adapter and subscribes to several repository streams whose observers feed the adapter. The
 * adapter keeps the scene list and a map of download progress by key. updateData turns the scenes
 * into row states and hands them to an AsyncListDiffer, while SceneDownloadCallback writes
 * progress into the same map from download callbacks.
 */
package ui.zenmode.scene;

import logging.LogHelper;
import app.callbacks.TaskConsumer;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;

import app.connection.ActionDispatcher;

import app.dispatch.TaskDispatcher;

import app.dispatch4.CompletionMapper;

import app.earphone.BaseFragment;




import app.recycler.BindingListAdapter;


import app.tasks.TaskRunnable;

import app.ui2.MaskTransformation;


import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.COUILinearLayoutManager;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.oplus.melody.R;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeViewModel;
import com.oplus.melody.ui.component.detail.zenmode.scene.recyclerview.CircularProgressView;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ZenModeSceneFragment extends BaseFragment {
    public AppCompatActivity activity;
    public ZenModeSceneAdapter adapter;
    public ZenModeViewModel viewModel;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireActivity throws if the fragment is not attached, and the cast fails unless the
        // host is an AppCompatActivity.
        this.activity = (AppCompatActivity) requireActivity();
        Bundle arguments = getArguments();
        // Without arguments there is nothing to show, so the activity is closed and viewModel
        // stays null; onViewCreated then skips its setup.
        if (arguments == null) {
            LogUtil.warn("ZenModeSceneFragmentV2", "onCreate args is null");
            this.activity.finish();
            return;
        }
        // The view model comes from this fragment's own store, so a recreated fragment gets the
        // same instance back; the lines below overwrite its fields from the arguments each time.
        this.viewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(ZenModeViewModel.class);
        this.viewModel.zenModeInfo = JsonUtils.fromJson(ZenModeInfo.class, arguments.getString("resZipConfig"));
        // Bundle.getString gives null for a missing key, so any of these fields can be null;
        // summary is later parsed as an int with -1 as the default.
        this.viewModel.modeId = arguments.getString("device_mac_info");
        this.viewModel.modeName = arguments.getString("product_id");
        this.viewModel.summary = arguments.getString("product_color");
        this.viewModel.detailText = arguments.getString("device_name");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.melody_ui_zen_mode_scene_fragment, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.viewModel == null) {
            return;
        }
        COUIRecyclerView recyclerView = (COUIRecyclerView) view.findViewById(R.id.scene_recycler_view);
        recyclerView.setLayoutManager(new COUILinearLayoutManager(1));
        // With no item animator, the frequent full refreshes from progress updates redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        // Fixed size means adapter changes never trigger a relayout of the RecyclerView's own
        // bounds.
        recyclerView.setHasFixedSize(true);
        // The toolbar is optional in the layout; when present it becomes the support action bar
        // with a back indicator, and each step is skipped if its object is null.
        MelodyCompatToolbar melodyCompatToolbar = (MelodyCompatToolbar) view.findViewById(R.id.common_toolbar);
        if (melodyCompatToolbar != null) {
            melodyCompatToolbar.setTitle(R.string.melody_ui_zen_mode_more_preset_title);
            melodyCompatToolbar.setTitleTextColor(-436207617);
            melodyCompatToolbar.setBackground(null);
            AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
            if (compatActivity != null) {
                compatActivity.setSupportActionBar(melodyCompatToolbar);
                ActionBar actionBar = compatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setHomeAsUpIndicator(R.drawable.melody_common_switchbar_ic_back);
                }
            }
        }
        // The adapter must exist before the observers below are registered, because the progress
        // lambda writes into it directly; a new adapter is made each time the view is created.
        this.adapter = new ZenModeSceneAdapter(this.viewModel.modeId);
        recyclerView.setAdapter(this.adapter);
        String productId = this.viewModel.modeName;
        // The play-state refresh is asynchronous, and its result is handled on the main executor
        // by a consumer that holds this fragment and the view.
        ZenModeRepository.getInstance().refreshPlayState(ByteUtils.parseIntOrDefault(-1, this.viewModel.summary), productId)
                .thenAcceptAsync(new TaskConsumer(1, this, view), ThreadUtils.ThreadHolder.mainExecutor);
        LiveDataHelper.asLiveData(ZenModeRepository.getInstance().getSceneState(this.viewModel.modeId))
                .observe(getViewLifecycleOwner(), new ZenModeSceneStateObserver(this, 0));
        LiveDataHelper.asLiveData(ZenModeRepository.getInstance().getSceneDownloadProgress(this.viewModel.modeId))
                .observe(getViewLifecycleOwner(), progress -> {
                    // The repository's download progress of every scene, by scene id.
                    if (progress != null) {
                        // putAll merges the values, so a key missing from a later map keeps its
                        // last value instead of being removed.
                        adapter.downloadProgresses.putAll(progress);
                        adapter.notifyDataSetChanged();
                    }
                });
        // Earphone data is mapped by CompletionMapper before being observed.
        LiveDataHelper.asLiveData(LiveDataHelper.map(EarphoneRepository2.getInstance().getEarphoneData(this.viewModel.modeId), new CompletionMapper(1)::apply))
                .observe(getViewLifecycleOwner(), new ZenModeSceneStateObserver(this, 1));
        // The scene the device plays (its play state): a row tap then starts the tapped scene.
        LiveDataHelper.asLiveData(ZenModeRepository.getInstance().getPlayStateLiveData(this.viewModel.modeId))
                .observe(getViewLifecycleOwner(), new ZenModeSceneStateObserver(this, 2));
    }

    /**
     * Adapter fields are written on the main thread by the observers, except downloadProgresses,
     * which SceneDownloadCallback can fill from any thread; hence the concurrent map.
     */
    public static final class ZenModeSceneAdapter extends BindingListAdapter {
        public ZenModeInfoDO selectedScene;
        public ZenModePlayStateDTO playStateDTO;
        public boolean playing;
        public final ConcurrentHashMap<String, Integer> downloadProgresses;
        /**
         * Starts as an empty list so that updateData can run before any scenes arrive.
         */
        public List<ZenModeInfoDO> scenes = Collections.emptyList();
        public final String deviceMacInfo;
        public final AsyncListDiffer<ZenModeState> differ;

        /**
         * Rows count as the same item when their resource ids match, and two null ids count as
         * equal under TextUtils.equals; contents are compared with ZenModeState.equals.
         */
        public static final class SceneDiffCallback extends DiffUtil.ItemCallback {
            @Override
            public final boolean areContentsTheSame(Object obj, Object obj2) {
                return ((ZenModeState) obj).equals((ZenModeState) obj2);
            }

            @Override
            public final boolean areItemsTheSame(Object obj, Object obj2) {
                return TextUtils.equals(((ZenModeState) obj).getData().getResId(), ((ZenModeState) obj2).getData().getResId());
            }
        }

        /**
         * Holds the adapter strongly but the context only weakly, so a pending download does not
         * keep a closed screen in memory; key names the entry in the progress map.
         */
        public static final class SceneDownloadCallback extends ZenModeListener {
            public final ZenModeSceneAdapter adapter;
            public final WeakReference activityRef;
            public final String key;

            public SceneDownloadCallback(ZenModeSceneAdapter zenModeSceneAdapter, WeakReference weakReference, String str) {
                this.adapter = zenModeSceneAdapter;
                this.activityRef = weakReference;
                this.key = str;
            }

            @Override
            public final void onStatus(int percent, String str) {
                // Unwrap the context until the hosting activity is found
                Context context = (Context) this.activityRef.get();
                Activity activity = null;
                // If the weak reference is cleared, context is null and the loop is skipped. A
                // wrapper around an activity, such as a themed context, is unwrapped once before
                // the activity is found.
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Progress is stored and a main-thread task posted only while the activity is
                // alive; otherwise the percent is just logged.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    LogHelper.logValue(percent, "downloadSceneV2 ALIVE percent=", "ZenModeSceneFragmentV2");
                    this.adapter.downloadProgresses.put(this.key, Integer.valueOf(percent));
                    ThreadUtils.runOnMainThread(new TaskRunnable(this, 8));
                    return;
                }
                LogHelper.logValue(percent, "downloadSceneV2 percent=", "ZenModeSceneFragmentV2");
            }
        }

        public ZenModeSceneAdapter(String str) {
            super(Collections.EMPTY_LIST);
            this.downloadProgresses = new ConcurrentHashMap<>();
            // Stable ids are used, and getItemId returns the row position as the id.
            setHasStableIds(true);
            this.deviceMacInfo = str;
            // Diffing runs on the shared background pool that AsyncDifferConfig provides.
            this.differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this),
                    new AsyncDifferConfig.Builder<ZenModeState>(new SceneDiffCallback()).build());
        }

        /**
         * When shown, both the row and its selected container become unclickable, so taps do
         * nothing while downloading; when hidden, only the ring's visibility changes.
         */
        public static void bindProgress(boolean z10, ItemViewHolder itemViewHolder, ZenModeState zenModeState) {
            CircularProgressView circularProgressView = (CircularProgressView) itemViewHolder.findView(R.id.cpv_progress);
            if (z10) {
                circularProgressView.setProgress(zenModeState.getDownloadProgress());
                circularProgressView.setVisibility(0);
                itemViewHolder.rootView.setClickable(false);
                itemViewHolder.findView(R.id.selected_container).setClickable(false);
                return;
            }
            circularProgressView.setVisibility(8);
        }

        @Override
        public final void bindItem(ItemViewHolder itemViewHolder, Object obj, int i2) {
            // The state decides the row mode with this precedence: playing, then downloaded, then
            // pending when progress is below zero, else downloading. For example, downloaded false
            // with progress -1 gives the download button, and progress 40 gives the ring at 40.
            ZenModeState zenModeState = (ZenModeState) obj;
            ZenModeInfoDO data = zenModeState.getData();
            LogUtil.debug("ZenModeSceneFragmentV2", "convert " + i2 + " resId=" + data.getResId() + " active=" + zenModeState.getActive() + " playing=" + zenModeState.getPlaying() + " downloaded=" + zenModeState.getDownloaded() + " progress=" + zenModeState.getDownloadProgress());
            ((TextView) itemViewHolder.findView(R.id.setting_title)).setText(data.getName());
            ((TextView) itemViewHolder.findView(R.id.setting_summary)).setText(data.getDescription());
            ImageView imageView = (ImageView) itemViewHolder.findView(R.id.selected);
            // INVISIBLE (4) rather than GONE keeps the check mark's space, so titles do not shift
            // when selection changes.
            if (zenModeState.getActive()) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(4);
            }
            ImageView imageView2 = (ImageView) itemViewHolder.findView(R.id.image_cover);
            String imgUrl = zenModeState.getData().getImgUrl();
            // The tag remembers the last requested URL, so rebinding the same row, for example on
            // every progress refresh, does not restart the image load; a null URL on a fresh view
            // matches the null tag and loads nothing.
            if (!Objects.equals(imgUrl, imageView2.getTag(R.id.image_cover_tag))) {
                imageView2.setTag(R.id.image_cover_tag, imgUrl);
                Context context = imageView2.getContext();
                // The corner radius is 12 dp converted to pixels with unit 1, which is dip; at
                // density 3.0 that is 36 px.
                Glide.with(context).load(imgUrl).apply(new RequestOptions().transform(new CenterCrop(), new MaskTransformation(2131232127), new RoundedCorners((int) TypedValue.applyDimension(1, 12.0f, context.getResources().getDisplayMetrics())))).into(imageView2);
            }
            // The false calls only hide their view. Each true call sets the row and container
            // clickability or listeners itself, because a recycled holder keeps those from its
            // previous row.
            if (zenModeState.getPlaying()) {
                bindPlaying(true, itemViewHolder, zenModeState);
                bindDownloaded(false, itemViewHolder, zenModeState);
                bindPending(false, itemViewHolder, zenModeState);
                bindProgress(false, itemViewHolder, zenModeState);
                return;
            }
            if (zenModeState.getDownloaded()) {
                bindDownloaded(true, itemViewHolder, zenModeState);
                bindPlaying(false, itemViewHolder, zenModeState);
                bindPending(false, itemViewHolder, zenModeState);
                bindProgress(false, itemViewHolder, zenModeState);
                return;
            }
            if (zenModeState.getDownloadProgress() < 0) {
                bindPending(true, itemViewHolder, zenModeState);
                bindDownloaded(false, itemViewHolder, zenModeState);
                bindPlaying(false, itemViewHolder, zenModeState);
                bindProgress(false, itemViewHolder, zenModeState);
                return;
            }
            bindProgress(true, itemViewHolder, zenModeState);
            bindDownloaded(false, itemViewHolder, zenModeState);
            bindPlaying(false, itemViewHolder, zenModeState);
            bindPending(false, itemViewHolder, zenModeState);
        }

        @Override
        public final int getLayoutId() {
            return R.layout.melody_ui_zen_mode_scene_item_layout;
        }

        public final void bindPlaying(boolean z10, ItemViewHolder itemViewHolder, ZenModeState zenModeState) {
            // Setting a click listener makes a view clickable again, so the container's listener
            // here undoes any earlier setClickable(false).
            View melodyLottieAnimationView = (MelodyLottieAnimationView) itemViewHolder.findView(R.id.device_animation);
            if (z10) {
                melodyLottieAnimationView.setVisibility(0);
                itemViewHolder.rootView.setClickable(false);
                itemViewHolder.findView(R.id.selected_container).setOnClickListener(new ZenModeSceneControlClickListener(this, zenModeState, 0));
                return;
            }
            melodyLottieAnimationView.setVisibility(8);
        }

        public final void bindPending(boolean z10, ItemViewHolder itemViewHolder, ZenModeState zenModeState) {
            ImageView imageView = (ImageView) itemViewHolder.findView(R.id.download_button);
            if (z10) {
                imageView.setVisibility(0);
                itemViewHolder.findView(R.id.selected_container).setClickable(false);
                // In the pending state, tapping anywhere on the row acts, while the selected
                // container is disabled.
                itemViewHolder.rootView.setOnClickListener(new ZenModeSceneActionClickListener(this, zenModeState, 0));
                return;
            }
            imageView.setVisibility(8);
        }

        public final void bindDownloaded(boolean z10, ItemViewHolder itemViewHolder, ZenModeState zenModeState) {
            ImageView imageView = (ImageView) itemViewHolder.findView(R.id.setting_button);
            if (z10) {
                imageView.setVisibility(0);
                itemViewHolder.findView(R.id.selected_container).setOnClickListener(new ZenModeSceneControlClickListener(this, zenModeState, 1));
                // An active downloaded row ignores taps on the row itself; an inactive one gets an
                // action listener on the whole row, and both keep the container listener.
                if (zenModeState.getActive()) {
                    itemViewHolder.rootView.setClickable(false);
                    return;
                } else {
                    itemViewHolder.rootView.setOnClickListener(new ZenModeSceneActionClickListener(this, zenModeState, 1));
                    return;
                }
            }
            imageView.setVisibility(8);
        }

        @Override
        public final long getItemId(int i2) {
            // Ids are plain positions, so an id follows the slot rather than the scene in it.
            return i2;
        }

        public final void updateData() {
            // Rebuilds row states from scenes; an empty scene list gives an empty list. The differ
            // computes the change on its executor, then posts the updates to this adapter and
            // replaces items in the same step.
            List list = (List) this.scenes.stream().map(new CompletionMapper(this, 20)).collect(Collectors.toList());
            LogUtil.debug("ZenModeSceneFragmentV2", "updateData size=" + list.size());
            // items is assigned in the commit callback, which AsyncListDiffer runs on the main
            // thread after applying the result; if a newer list is submitted before the diff ends,
            // this result and its callback are dropped. The stream always builds a new list, so
            // the differ never skips it as the same instance.
            this.differ.submitList(list, () -> this.items = list);
        }
    }
}
