/*
 * Builds the neck-control screen in onViewCreated: it sets up the action bar's up button, picks
 * horizontal margins by fold or tablet state, binds the header image and Lottie view, and puts a
 * DefaultZaldaRioPresenter into the info container with this fragment's own arguments. It then
 * reads product and device extras, resolves a ZaldaRioViewModel scoped to the activity, and starts
 * a control resource download whose result is passed to that view model. Two LiveData observers
 * are built with this fragment, so updates flow back into it. findResource picks a resource whose
 * file resolves, and showResource displays one in the animation view, fading out a different one
 * first.
 */
package app.zaldario;

import com.oplus.melody.R;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import app.async.ThreadUtils;
import androidx.fragment.app.FragmentActivity;
import app.cardconfig.ProductCardConfig;
import app.detail.item.DetailDataObserver;
import app.detail3.ObserverAdapter;
import app.earphone.BaseFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import app.melody.DispatchFunction;
import app.ui.attrs3.MelodyUiUtils;
import app.ui.events.ScrollViewHelper;
import app.download.DownloadRepository;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oplus.melody.common.util.CollectionUtils;

import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ZenModeProgressConsumer;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;


import ui.zenmode.scene.ResourceCallback;

import java.io.File;
import java.util.List;

/**
 * Screen for neck-style ear control. It holds a header image or animation on top and puts
 * DefaultZaldaRioPresenter in the info container. selectedIndex starts at -1.
 */
public class NeckZaldaRioFragment extends BaseFragment {
    /**
     * Target of showResource; its tag under R.id.tag_path is read as the path of what is currently
     * shown.
     */
    public MelodyLottieAnimationView animationView;
    public ImageView headerImage;
    public List<MelodyResourceDO> resourceList;
    public String deviceMac;
    public String deviceName;
    /**
     * Supplies the root path for getResourceFile and loadResource; showResource dereferences it
     * without a null check, so it must be set before that call.
     */
    public ProductCardConfig resourceManager;
    public String productId;
    /**
     * Parsed from the product_color argument, or -1 when that argument is null or empty.
     */
    public int productColor;
    /**
     * Resolved from the activity's ViewModelStore, so other fragments of the same activity using
     * the same key share this instance.
     */
    public ZaldaRioViewModel viewModel;
    public int resourceIndex;
    public int selectedIndex = -1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragments only receive onOptionsItemSelected after opting in here, which the up-button
        // handling below depends on.
        setHasOptionsMenu(true);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity != null) {
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeButtonEnabled(true);
                supportActionBar.setHomeAsUpIndicator(2131231506);
                supportActionBar.setHomeActionContentDescription(2131887392);
            }
        }
        View contentView = view.findViewById(R.id.content);
        View infoRoot = view.findViewById(R.id.info_container);
        if (getActivity() != null) {
            // Folded or tablet screens put one margin dimension on the content view; other screens
            // put a different dimension on the info container only.
            if (FoldUtils.isFolded(getActivity()) || FoldUtils.isTablet(getActivity())) {
                int marginHorizontal = (int) getResources().getDimension(2131167296);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                lp.setMarginStart(marginHorizontal);
                lp.setMarginEnd(marginHorizontal);
            } else {
                int marginHorizontal2 = (int) getResources().getDimension(2131167293);
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) infoRoot.getLayoutParams();
                lp2.setMarginStart(marginHorizontal2);
                lp2.setMarginEnd(marginHorizontal2);
            }
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.header_image);
        this.headerImage = imageView;
        MelodyLottieAnimationView melodyLottieAnimationView = (MelodyLottieAnimationView) view.findViewById(R.id.animation_view);
        this.animationView = melodyLottieAnimationView;
        Fragment fragment = new DefaultZaldaRioPresenter();
        // The presenter receives this fragment's arguments Bundle itself, so it sees the same
        // product and device extras.
        fragment.setArguments(getArguments());
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.info_container, fragment, null);
        // commitAllowingStateLoss does not throw if state was already saved, but the replacement
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Looked up from the root view rather than this fragment's view, so the bar can sit
        // anywhere in the window hierarchy.
        View bottomBarView = view.getRootView().findViewById(R.id.neck_control_bottom_bar);
        NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.neck_control_content);
        ScrollViewHelper scrollViewHelper = new ScrollViewHelper(scrollView);
        scrollViewHelper.attachDivider(bottomBarView);
        if (getArguments() != null && getActivity() != null) {
            this.productId = getArguments().getString("product_id");
            this.deviceName = getArguments().getString("device_name");
            this.deviceMac = getArguments().getString("device_mac_info");
            String color = getArguments().getString("product_color");
            // A non-numeric value makes parseInt throw; for example "12" gives 12 while "" gives
            // -1.
            this.productColor = TextUtils.isEmpty(color) ? -1 : Integer.parseInt(color);
            FragmentActivity ownerActivity = getActivity();
            // Steps through what ViewModelProvider.get(Class) does: the key is the default-key
            // prefix plus the qualified class name, so this resolves the same instance a plain get
            // on the activity would.
            Intrinsics.checkNotNullParameter(ownerActivity, "owner");
            ViewModelStore viewModelStore = ownerActivity.getViewModelStore();
            ViewModelProvider.Factory defaultViewModelProviderFactory = ownerActivity.getDefaultViewModelProviderFactory();
            ViewModelProvider resolver = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory);
            KClass<ZaldaRioViewModel> modelClass = Reflection.getOrCreateKotlinClass(ZaldaRioViewModel.class);
            String qualifiedName = modelClass.getQualifiedName();
            // Only local or anonymous classes have no qualified name and so cannot form a key.
            if (qualifiedName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }
            this.viewModel = resolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), ZaldaRioViewModel.class);
            EarphoneRepository2.getInstance().unbind(getActivity(), this.deviceMac);
            ZaldaRioViewModel zaldaRioViewModel = this.viewModel;
            String currentProductId = this.productId;
            int currentColor = this.productColor;
            // The id and color are copied into locals first. The download result goes to a
            // ZenModeProgressConsumer built with them, the constant 1 and the view model, and a
            // failure goes to a DispatchFunction built with the view model and 19.
            DownloadRepository.getInstance().downloadControl(currentColor, currentProductId)
                    .thenAcceptAsync(new ZenModeProgressConsumer(currentProductId, currentColor, 1, zaldaRioViewModel))
                    .exceptionally(new DispatchFunction(zaldaRioViewModel, 19));
            // Both observers follow the view lifecycle, so they stop when the view is destroyed
            // and are added again on the next onViewCreated.
            this.viewModel.deviceStateLiveData.observe(getViewLifecycleOwner(), new DetailDataObserver(this, 7));
            this.viewModel.controlEventLiveData.observe(getViewLifecycleOwner(), new ObserverAdapter(this, 3));
            return;
        }
        // Reached when the arguments or the activity are missing; the logged boolean is true only
        // for a null activity, so false means the arguments were null.
        StringBuilder append = new StringBuilder().append("initData error argument null or getActivity null:");
        boolean activityMissing = false;
        if (getActivity() == null) {
            activityMissing = true;
        }
        LogUtil.error("NeckZaldaRioFragment", append.append(activityMissing).toString());
    }

    /**
     * Returns a resource whose file resolves under separate, or null for an empty or null list or
     * no match. If type is -1 and the first entry's file is absent, the loop still runs and
     * matches entries with type -1 exactly.
     */
    public MelodyResourceDO findResource(int button, String separate, int type, List resources) {
        if (CollectionUtils.isEmpty(resources)) {
            return null;
        }
        // Without a requested type the first entry is used if its file exists
        if (type == -1 && MelodyUiUtils.getResourceFile(getContext(), (MelodyResourceDO) resources.get(0), separate) != null) {
            return (MelodyResourceDO) resources.get(0);
        }
        // Otherwise the first entry in list order with equal button and type and a resolvable file
        // wins; for button 1 and type 2, an earlier entry with type 3 is skipped.
        for (MelodyResourceDO resource : (List<MelodyResourceDO>) resources) {
            if (button == resource.getButton() && type == resource.getType() && MelodyUiUtils.getResourceFile(getContext(), resource, separate) != null) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Returns false for a null resource or an unresolvable file, and true otherwise, even when the
     * switch completes later after a fade-out.
     */
    public boolean showResource(MelodyResourceDO resource) {
        if (resource == null) {
            return false;
        }
        File file = MelodyUiUtils.getResourceFile(getContext(), resource, this.resourceManager.getRootPath());
        if (file == null) {
            return false;
        }
        // A different animation is already shown: fade it out before switching
        if (this.animationView.getTag(R.id.tag_path) != null && !file.getAbsolutePath().equals(this.animationView.getTag(R.id.tag_path))) {
            // The swap is deferred: ResourceCallback, holding this fragment and the new resource,
            // runs on the main executor once the fade-out completes.
            ViewAnimations.fadeOut(this.animationView)
                    .whenCompleteAsync(new ResourceCallback(this, resource, 5), ThreadUtils.ThreadHolder.mainExecutor);
        } else {
            // Reached when no path is tagged yet or the same file is already shown, so the
            // resource loads directly and the view is made visible.
            this.animationView.loadResource(resource, this.resourceManager.getRootPath(), getView());
            this.animationView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the one matched item id is handled here, by finishing the host activity; every
        // other id is left to the superclass.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        requireActivity().finish();
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(2131493212, container, false);
    }
}
