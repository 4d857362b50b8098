/*
 * Hosts the ear control screen: two chips and a two-page ViewPager2 select the left or right
 * earbud, each page a BaseZaldaRioFragment, while ear images and Lottie animations above them
 * slide and fade between sides. onViewCreated wires the views, reads product and device from the
 * arguments, gets an activity-scoped ZaldaRioViewModel, starts a resource download and observes
 * device state and control events. Tab state lives in mCurrentTab, which selectLeftTab and
 * selectRightTab update and which ZaldaRioPageListener drives on swipes. findMelodyResource picks
 * a resource from a list, and bindEarResources swaps the animations, fading old ones out first
 * when the file changes.
 */
package app.zaldario;

import com.oplus.melody.R;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.async.ThreadUtils;
import androidx.fragment.app.FragmentActivity;
import app.cardconfig.ProductCardConfig;
import app.connection.ActionDispatcher;
import app.detail.item.DetailDataObserver;
import app.detail3.ObserverAdapter;
import app.download.DownloadRepository;
import app.earphone.BaseFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import app.hearing.CompletionHandler;
import app.melody.DispatchFunction;
import app.melody.task.WhitelistRepository;
import app.ui.CheckedChangeListener;
import app.ui.attrs3.MelodyUiUtils;
import app.ui.events.ScrollViewHelper;
import app.widget.CheckedChangeHandler;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.fragment.app.Fragment;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import ui.zenmode.scene.ResourceCallback;

import com.garberex.appcompat.chip.COUIChip;
import com.garberex.appcompat.grid.COUIPercentWidthRelativeLayout;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ZenModeProgressConsumer;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import java.io.File;
import java.util.List;

public class ZaldaRioFragment extends BaseFragment {
    public MelodyLottieAnimationView mLeftEarAnimation;
    public MelodyLottieAnimationView mRightEarAnimation;
    public int mProductColor;
    public String mDeviceName;
    public List<MelodyResourceDO> mRightResources;
    public ViewPager2 mViewPager;
    /**
     * 0 while the left ear is selected and 1 for the right; the select methods use it to ignore
     * repeats.
     */
    public int mCurrentTab;
    public ZaldaRioViewModel mModel;
    public COUIChip mLeftTab;
    public COUIChip mRightTab;
    public FrameLayout mLeftEarContainer;
    /**
     * Supplies the root path for the resource lookups in bindEarResources and must be non-null
     * when that method is called.
     */
    public ProductCardConfig mResourceRoot;
    public ImageView mLeftEarImage;
    public ImageView mRightEarImage;
    public CountDownTimer mCountDownTimer;
    public RelativeLayout mHeader;
    public String mProductId;

    public View mActionBarView;
    public String mProductName;
    public String mDeviceMac;
    public FrameLayout mRightEarContainer;
    public List<MelodyResourceDO> mLeftResources;
    public int mPendingTab = 0;
    public int mLastTab = -1;
    /** The action waiting to be applied; ObserverAdapter 1 seeds it from the first whitelist control. -1: none. */
    public int mPendingAction = -1;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the pending onFinish from posting an observer update after the fragment
        // is gone; the field stays null if onViewCreated left early.
        CountDownTimer countDownTimer = this.mCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // This item finishes the whole host activity instead of leaving it to the base class.
        if (menuItem.getItemId() == 16908332) {
            requireActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The toolbar is found from the container's root view, so the container must be non-null;
        // ScrollViewHelper later attaches to it.
        this.mActionBarView = viewGroup.getRootView().findViewById(R.id.toolbar);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.melody_ui_fragment_ear_control, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without arguments there is no product or device to show, so the host activity is
        // finished and nothing else is set up.
        if (getArguments() == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }
        setHasOptionsMenu(true);
        // Assumes the host is an AppCompatActivity with a support action bar; otherwise this cast
        // or the next call throws.
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.melody_common_arrow_back);
        actionBar.setTitle(R.string.melody_common_setting);
        ((COUIPercentWidthRelativeLayout) view.findViewById(R.id.top_layout)).setIsParentChildHierarchy(FoldUtils.isFoldDevice(requireActivity()));
        this.mHeader = (RelativeLayout) view.findViewById(R.id.header_view);
        this.mMarginStart = ((ViewGroup.MarginLayoutParams) this.mHeader.getLayoutParams()).getMarginStart();
        this.mLeftTab = (COUIChip) view.findViewById(R.id.cart_left);
        this.mRightTab = (COUIChip) view.findViewById(R.id.cart_right);
        // The selected chip is made non-checkable so tapping it cannot uncheck it; the select
        // methods keep this rule when switching sides.
        this.mLeftTab.setChecked(true);
        this.mRightTab.setChecked(false);
        this.mLeftTab.setCheckable(false);
        this.mRightTab.setCheckable(true);
        this.mLeftTab.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
        this.mRightTab.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
        this.mLeftEarImage = (ImageView) view.findViewById(R.id.ear_left);
        this.mRightEarImage = (ImageView) view.findViewById(R.id.ear_right);
        this.mLeftEarContainer = (FrameLayout) view.findViewById(R.id.ear_left_container);
        this.mLeftEarAnimation = (MelodyLottieAnimationView) view.findViewById(R.id.ear_left_anim);
        this.mRightEarAnimation = (MelodyLottieAnimationView) view.findViewById(R.id.ear_right_anim);
        this.mRightEarContainer = (FrameLayout) view.findViewById(R.id.ear_right_container);
        // INVISIBLE keeps the right container's layout space but hides it until selectRightTab
        // first shows it.
        this.mRightEarContainer.setVisibility(4);
        this.mViewPager = (ViewPager2) view.findViewById(R.id.view_pager);
        this.mCurrentTab = 0;
        Bundle arguments = getArguments();
        // The adapter's arguments are set before setAdapter so every page it creates copies the
        // screen's product and device arguments.
        ZaldaRioPagerAdapter pagerAdapter = new ZaldaRioPagerAdapter(getChildFragmentManager(), getLifecycle());
        pagerAdapter.arguments = arguments;
        this.mViewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 1 keeps the other ear's page created while this one is shown.
        this.mViewPager.setOffscreenPageLimit(1);
        this.mViewPager.registerOnPageChangeCallback(new ZaldaRioPageListener(this));
        ScrollViewHelper scrollViewHelper = new ScrollViewHelper((NestedScrollView) view.findViewById(R.id.sv));
        scrollViewHelper.attach(this.mActionBarView);
        Bundle arguments2 = getArguments();
        this.mProductId = arguments2.getString("product_id");
        this.mProductName = WhitelistRepository.getInstance().getConfigType(this.mProductId);
        this.mDeviceName = arguments2.getString("device_name");
        this.mDeviceMac = arguments2.getString("device_mac_info");
        String string = arguments2.getString("product_color");
        // An empty or missing colour becomes -1; a non-numeric value throws NumberFormatException.
        this.mProductColor = TextUtils.isEmpty(string) ? -1 : Integer.parseInt(string);
        FragmentActivity owner = getActivity();
        // Builds the ViewModel through the activity's store and default factory under the same key
        // ViewModelProvider uses by default, so fragments of this activity share one
        // ZaldaRioViewModel.
        Intrinsics.checkNotNullParameter(owner, "owner");
        ViewModelStore viewModelStore = owner.getViewModelStore();
        ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory);
        KClass<ZaldaRioViewModel> modelClass = Reflection.getOrCreateKotlinClass(ZaldaRioViewModel.class);
        String qualifiedName = modelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.mModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), ZaldaRioViewModel.class);
        EarphoneRepository2.getInstance().unbind(getContext(), this.mDeviceMac);
        // After 500 ms, onFinish posts to the main thread a null change to an ObserverAdapter of
        // the same kind that observes deviceStateLiveData.
        this.mCountDownTimer = new CountDownTimer(500L, 500L) {
            @Override
            public final void onFinish() {
                ThreadUtils.MainThread.EXECUTOR.execute(() -> new ObserverAdapter(ZaldaRioFragment.this, 1).onChanged(null));
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        };
        ZaldaRioViewModel viewModel = this.mModel;
        String productId = this.mProductId;
        int productColor = this.mProductColor;
        viewModel.getClass();
        // Downloads control resources for this product and colour; ZenModeProgressConsumer
        // receives the result asynchronously, and a failure from either stage goes to
        // DispatchFunction.
        DownloadRepository.getInstance().downloadControl(productColor, productId).thenAcceptAsync(new ZenModeProgressConsumer(productId, productColor, 1, viewModel)).exceptionally(new DispatchFunction(viewModel, 19));
        this.mModel.deviceStateLiveData.observe(getViewLifecycleOwner(), new ObserverAdapter(this, 1));
        // The timer starts only after the device state observer is registered.
        this.mCountDownTimer.start();
        this.mModel.controlEventLiveData.observe(getViewLifecycleOwner(), new DetailDataObserver(this, 6));
    }

    /**
     * Returns the first resource in the list whose file exists under rootPath and whose type and
     * button match, or null; an empty list gives null.
     */
    public final MelodyResourceDO findMelodyResource(int button, String rootPath, int type, List<MelodyResourceDO> list) {
        if (com.oplus.melody.common.util.CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Type -1 takes the first entry if its file exists; otherwise -1 passes through the switch
        // unchanged and the loop looks for entries typed -1.
        if (type == -1 && MelodyUiUtils.getResourceFile(getContext(), list.get(0), rootPath) != null) {
            return list.get(0);
        }
        // Types 28 to 35 are mapped to the type values stored on resources, e.g. 30 becomes 3, so
        // the loop then matches resources of type 3 with the given button; other types are
        // compared as given.
        switch (type) {
            case 28:
                type = 1;
                break;
            case 29:
                type = 2;
                break;
            case 30:
                type = 3;
                break;
            case 31:
                type = 6;
                break;
            case 32:
                type = 16;
                break;
            case 33:
                type = 17;
                break;
            case 34:
                type = 18;
                break;
            case 35:
                type = 22;
                break;
            default:
                break;
        }
        for (MelodyResourceDO resource : list) {
            if (resource.getType() == type && resource.getButton() == button && MelodyUiUtils.getResourceFile(getContext(), resource, rootPath) != null) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Selects the left ear tab, animating away the right ear animation.
     */
    public final void selectLeftTab() {
        // Logs before the guard, so repeat clicks are logged too; when the left tab is already
        // selected nothing changes.
        ActionDispatcher.logWithIndex(new StringBuilder("onLeftEarClick , mCurrentTab = "), this.mCurrentTab, "ZaldaRioFragment");
        if (this.mCurrentTab == 0) {
            return;
        }
        // Chip states swap so the left chip is checked and locked while the right one can be
        // tapped again.
        this.mLeftTab.setChecked(true);
        this.mLeftTab.setCheckable(false);
        this.mRightTab.setCheckable(true);
        this.mRightTab.setChecked(false);
        this.mViewPager.setCurrentItem(0, true);
        // The left ear slides in from the left while the right ear slides out to the right;
        // afterwards the right container keeps alpha 0 but is not hidden.
        ViewAnimations.playEnterAnimation(this.mLeftEarContainer, true);
        ViewAnimations.playExitAnimation(this.mRightEarContainer, false);
        this.mCurrentTab = 0;
    }

    /**
     * Selects the right ear tab, animating away the left ear animation.
     */
    public final void selectRightTab() {
        ActionDispatcher.logWithIndex(new StringBuilder("onRightEarClick , mCurrentTab = "), this.mCurrentTab, "ZaldaRioFragment");
        if (this.mCurrentTab == 1) {
            return;
        }
        this.mLeftTab.setCheckable(true);
        this.mLeftTab.setChecked(false);
        this.mRightTab.setChecked(true);
        this.mRightTab.setCheckable(false);
        this.mViewPager.setCurrentItem(1, true);
        // The right container starts INVISIBLE from onViewCreated, so it must be made visible (0)
        // before its enter animation runs.
        this.mRightEarContainer.setVisibility(0);
        ViewAnimations.playEnterAnimation(this.mRightEarContainer, false);
        // The left ear slides out to the left as the right ear enters from the right.
        ViewAnimations.playExitAnimation(this.mLeftEarContainer, true);
        this.mCurrentTab = 1;
    }

    /**
     * Binds left and right ear resource animations, fading out the current ones.
     * @return true if both resources were bound successfully
     */
    public final boolean bindEarResources(MelodyResourceDO leftRes, MelodyResourceDO rightRes) {
        // Both resources must be non-null and resolve to files under the resource root, or nothing
        // changes and false is returned.
        if (leftRes != null && rightRes != null) {
            File fileLeft = MelodyUiUtils.getResourceFile(getContext(), leftRes, this.mResourceRoot.getRootPath());
            File fileRight = MelodyUiUtils.getResourceFile(getContext(), rightRes, this.mResourceRoot.getRootPath());
            if (fileLeft != null && fileRight != null) {
                // The anim_tag on each Lottie view is compared with the new file's absolute path
                // to decide whether the shown animation must change.
                Object tagLeft = this.mLeftEarAnimation.getTag(R.id.anim_tag);
                Object tagRight = this.mRightEarAnimation.getTag(R.id.anim_tag);
                // A tagged view showing a different file fades out first and receives the new
                // resource in a handler run on the main thread; an untagged view, or one already
                // on that file, gets it at once and is made visible.
                if (tagLeft != null && !fileLeft.getAbsolutePath().equals(tagLeft)) {
                    ViewAnimations.fadeOut(this.mLeftEarAnimation).whenCompleteAsync(new CompletionHandler(3, this, leftRes), ThreadUtils.MainThread.EXECUTOR);
                } else {
                    this.mLeftEarAnimation.setResource(leftRes, this.mResourceRoot.getRootPath());
                    this.mLeftEarAnimation.setVisibility(0);
                }
                // Same rule as the left side, written with the branches reversed.
                if (tagRight == null || fileRight.getAbsolutePath().equals(tagRight)) {
                    this.mRightEarAnimation.setResource(rightRes, this.mResourceRoot.getRootPath());
                    this.mRightEarAnimation.setVisibility(0);
                } else {
                    ViewAnimations.fadeOut(this.mRightEarAnimation).whenCompleteAsync(new ResourceCallback(this, rightRes, 4), ThreadUtils.MainThread.EXECUTOR);
                }
                // True also when a swap is still waiting for its fade-out to finish.
                return true;
            }
        }
        return false;
    }

    /**
     * ViewPager2 adapter for the left/right ear control pages.
     */
    public final class ZaldaRioPagerAdapter extends FragmentStateAdapter {
        public Bundle arguments;

        public ZaldaRioPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle2) {
            super(fragmentManager, lifecycle2);
        }

        @Override
        public final long getItemId(int position) {
            // Positions double as stable ids since the page count is fixed at 2.
            return position;
        }

        @Override
        public final int getItemCount() {
            return 2;
        }

        /** Page 0 is the left ear, page 1 the right: the screen's arguments plus the ear side. */
        @Override
        public Fragment createFragment(int position) {
            // Copying keeps the ear side out of the shared bundle, so each page carries only its
            // own side; null arguments give an empty bundle.
            Bundle pageArguments = arguments == null ? new Bundle() : new Bundle(arguments);
            pageArguments.putInt(BaseZaldaRioFragment.ARG_EAR_SIDE, position);
            BaseZaldaRioFragment page = new BaseZaldaRioFragment();
            page.setArguments(pageArguments);
            return page;
        }
    }
}
