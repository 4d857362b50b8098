/*
 * Shows a paged guide for one earphone: a ViewPager2 of GuidePage cards with a dot indicator, and
 * an error layout that takes the card's place while loading or after a failure. onViewCreated
 * binds the views, gets a GuideViewModel from the fragment's own store and observes
 * functionLiveData through GuideObserver type 0, which gives the pages to the adapter. When
 * arguments are present, it also sets stepLiveData to 2, observes the earphone's live data for the
 * address in "device_mac_info", and observes stepLiveData through GuideObserver type 1, which
 * switches between the card and error layouts. pageIndex carries the current page across
 * recreation: it is saved in onSaveInstanceState, read back in onViewCreated and applied once
 * pages arrive.
 */
package app.guide;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.earphone.BaseFragment;
import app.melody.PrivacyPreferences;
import app.melody.dispatch.ObserverDispatcher;
import app.melody.dispatch2.MultiActionListener;
import app.model.ModelManager;
import app.async.LiveDataHelper;
import app.ui.attrs3.MelodyUiUtils;
import ui.span.LinkClickSpan;
import app.util.convert.MultiConverter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.oplus.melody.R;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.ui.component.guide.GuideViewModel;
import com.oplus.melody.ui.widget.MelodyAnimationLayout;
import com.oplus.melody.ui.widget.MelodyCompatTextView;
import com.oplus.melody.ui.widget.MelodyErrorLayout;
import com.oplus.melody.ui.widget.MelodyPageIndicator;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GuideFragment extends BaseFragment {

    private static final String KEY_PAGE_INDEX = "melodyPageIndex";
    private static final String TAG = "GuideFragment";

    public COUICardListSelectedItemLayout cardLayout;
    public COUIViewPager2 viewPager;
    public GuidePageAdapter pageAdapter;
    public MelodyPageIndicator pageIndicator;
    public MelodyErrorLayout errorLayout;
    public GuideViewModel viewModel;
    public CountDownTimer countDownTimer;
    /**
     * A value of -1 means no page is waiting to be restored. GuideObserver applies an index that
     * is in range once pages arrive, then sets it back to -1.
     */
    public int pageIndex = -1;

    public GuideFragment() {
        // The launcher is registered in the constructor because AndroidX requires
        // registerForActivityResult to be called before the fragment is created. The result is
        // only logged.
        registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> LogUtil.d("GuideFragment", "onActivityResult " + result));
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The card's horizontal margin is applied again after every configuration change.
        applyHorizontalMargin(cardLayout);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model refresh runs only when the privacy preference does not report
        // basic-functions-only.
        if (!PrivacyPreferences.isBasicFunctionsOnlyAccepted()) {
            ModelManager.getInstance().refresh();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化主页面布局
        return inflater.inflate(R.layout.melody_ui_guide_card, container, false);
    }

    @Override
    public final void onDestroy() {
        // The timer exists only when arguments were supplied. Cancelling it stops a late onFinish
        // from writing stepLiveData after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live page index is read here so that a recreated fragment, and GuideObserver when
        // pages arrive later, can return to it.
        pageIndex = viewPager.getCurrentItem();
        outState.putInt(KEY_PAGE_INDEX, pageIndex);
        LogUtil.logDebug(TAG, "onSaveInstanceState pageIndex=" + pageIndex);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardLayout = view.findViewById(R.id.guide_card_layout);
        // This is called before the fold and flip override below, so it sees the margin the layout
        // was inflated with.
        saveMarginStart(cardLayout);

        if (FoldUtils.isFoldDevice(requireActivity()) || FoldUtils.isFlipDevice(requireActivity())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardLayout
                    .getLayoutParams();
            layoutParams.setMarginStart(
                    (int) getResources().getDimension(R.dimen.melody_ui_card_margin_horizontal));
            layoutParams.setMarginEnd(
                    (int) getResources().getDimension(R.dimen.melody_ui_card_margin_horizontal));
        }

        if (savedInstanceState != null) {
            // The saved index replaces -1; if the key is missing, the current value stays.
            pageIndex = savedInstanceState.getInt(KEY_PAGE_INDEX, pageIndex);
        }
        MelodyUiUtils.setListPosition(4, cardLayout);
        pageIndicator = view.findViewById(R.id.page_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        errorLayout = view.findViewById(R.id.guide_error_layout);
        // The host must be an AppCompatActivity, or this cast throws; a null activity only skips
        // the action bar setup.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        if (activity != null) {
            androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(R.string.melody_common_guide);
            }
        }

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        // A provider over the fragment's own store, so the view model outlives configuration changes.
        viewModel = new ViewModelProvider(store, factory).get(GuideViewModel.class);

        // The adapter reports 0 items until GuideObserver sets guidePages.
        pageAdapter = new GuidePageAdapter(getActivity());
        viewPager.setAdapter(pageAdapter);
        // Scrolling passes the offset to the indicator, and a selected page sets the indicator's
        // position. Changes of scroll state are ignored.
        viewPager.registerOnPageChangeCallback(new androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator takes the offset first and the position second, the reverse of the
                // callback's order.
                pageIndicator.onPageScrolled(positionOffset, position);
            }

            @Override
            public void onPageSelected(int position) {
                // A selected page writes the indicator's position field directly.
                pageIndicator.position.x = position;
            }
        });
        viewModel.functionLiveData.observe(getViewLifecycleOwner(), new GuideObserver(GuideFragment.this, 0));
        Bundle argument = getArguments();
        if (argument != null) {
            //初始化获取配置信息
            viewModel.stepLiveData.setValue(2);

            String macInfo = argument.getString("device_mac_info");
            // The earphone data is mapped through MultiConverter(19), and distinctUntilChanged
            // means ObserverDispatcher type 6 sees only mapped values that differ from the last
            // one.
            LiveDataHelper.distinctUntilChanged(LiveDataHelper.map(
                    EarphoneRepository.getInstance().getEarphoneLiveData(macInfo), new MultiConverter(19)))
                    .observe(getViewLifecycleOwner(), new ObserverDispatcher(GuideFragment.this, 6));

            // A one-shot 500 ms timer whose onFinish sets step 2; onTick does nothing.
            // GuideObserver type 1 cancels it on every step change.
            countDownTimer = new CountDownTimer(500, 500) {
                @Override
                public void onFinish() {
                    viewModel.stepLiveData.setValue(2);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
            // This observer is registered only after countDownTimer is assigned, because each
            // delivery calls countDownTimer.cancel(); it is also registered only in this branch,
            // the only place where the timer exists.
            viewModel.stepLiveData.observe(getViewLifecycleOwner(), new GuideObserver(GuideFragment.this, 1));
        }
    }

    /**
     * Holds the animation, title and intro views of one guide page; deviceInfo is copied from the
     * adapter on each bind.
     */
    public static final class GuidePageViewHolder extends RecyclerView.ViewHolder {

        public final MelodyAnimationLayout animationLayout;
        public final MelodyCompatTextView titleView;
        public final MelodyCompatTextView introView;
        public DeviceBasicInfo deviceInfo;

        public GuidePageViewHolder(@NonNull View itemView) {
            super(itemView);
            animationLayout = itemView.findViewById(R.id.guide_anim_layout);
            titleView = itemView.findViewById(R.id.guide_title);
            introView = itemView.findViewById(R.id.guide_intro);
        }

    }

    public static final class GuidePageAdapter extends RecyclerView.Adapter<GuidePageViewHolder> {
        public final LayoutInflater inflater;
        /**
         * Set by GuideObserver type 0; while it or its page list is null, no item is counted and
         * no binding happens.
         */
        public GuidePageData guidePages;
        public DeviceBasicInfo deviceInfo;

        public GuidePageAdapter(androidx.fragment.app.FragmentActivity activity) {
            this.inflater = LayoutInflater.from(activity);
        }

        @NonNull
        @Override
        public GuidePageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.melody_ui_guide_page_layout, parent, false);
            return new GuidePageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GuidePageViewHolder holder, int position) {
            if (guidePages == null) {
                return;
            }
            List<GuidePage> pages = guidePages.getPages();
            if (pages == null) {
                return;
            }
            DeviceBasicInfo deviceBasicInfo = this.deviceInfo;
            GuidePage page = pages.get(position);
            String rootPath = guidePages.getRootPath();
            holder.deviceInfo = deviceBasicInfo;
            // Each page's animation is resolved against the root path of the whole GuidePageData.
            holder.animationLayout.bindAnimation(page.getAnimation(), rootPath);
            holder.titleView.setText(page.getTitle());
            List<String> links = page.getLinks();
            MelodyCompatTextView introView = holder.introView;
            if (links != null && !links.isEmpty()) {
                // links holds pairs of link text and link target
                int linkSize = links.size() / 2;
                String[] placeHolders = new String[linkSize];
                for (int i = 0; i < linkSize; i++) {
                    // Random UUIDs serve as placeholders so they can be found in the formatted
                    // intro and will not match the intro's own text.
                    placeHolders[i] = UUID.randomUUID().toString();
                }
                // Example: an intro of "Tap %1$s or %2$s" with links [A, a, B, b] gives linkSize
                // 2, and the formatted text holds two UUIDs where A and B will go. With an odd
                // count, such as 5 links, linkSize is 2 and the last element is ignored.
                String text = String.format(Locale.getDefault(), page.getIntro(),
                        (Object[]) placeHolders);
                SpannableStringBuilder textBuilder = new SpannableStringBuilder(text);
                for (int i = 0; i < linkSize; i++) {
                    String placeHolder = placeHolders[i];
                    // The search runs on the builder as it has been changed so far, so the shifts
                    // caused by earlier replacements do not throw off later positions.
                    int startIndex = TextUtils.indexOf(textBuilder, placeHolder);
                    // A placeholder is missing when the intro has fewer format specifiers than
                    // link pairs; that link is logged and skipped.
                    if (startIndex < 0) {
                        LogUtil.logError(TAG,
                                "bindPage error " + position + " of " + holder.deviceInfo
                                        .getProductId() + '&' + holder.deviceInfo.getProductColor());
                        continue;
                    }
                    String name = links.get(2 * i);
                    String link = links.get(2 * i + 1);
                    if (link != null && (link.contains("home/detail/ear_control") || link
                            .contains("home/detail/fit_detection") || link
                            .contains("home/detail/zen_mode_main"))) {
                        // Only the three listed detail routes are rewritten, and every occurrence
                        // of "home/detail" in them is replaced; for example
                        // "x/home/detail/zen_mode_main" becomes "x/ui/zen_mode_main".
                        link = link.replace("home/detail", "ui");
                    }
                    textBuilder.replace(startIndex, startIndex + placeHolder.length(), name);
                    LinkClickSpan span = new LinkClickSpan(holder.itemView.getContext());
                    // The span covers the inserted link text, whose length may differ from the
                    // placeholder's.
                    textBuilder.setSpan(span, startIndex, startIndex + name.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final String finalLink = link;
                    span.listener = new MultiActionListener(3, holder, finalLink);
                }
                introView.setText(textBuilder);
                // LinkMovementMethod sends touches on the text to its spans; without it the links
                // would not react to clicks.
                introView.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            // With no links, the intro is shown as it is, without formatting.
            introView.setText(page.getIntro());
        }

        @Override
        public int getItemCount() {
            int size = 0;
            List<GuidePage> pages;
            if (guidePages != null && (pages = guidePages.getPages()) != null) {
                size = pages.size();
            }
            return size;
        }

    }
}
