/*
 * Shows a country or calling-code picker inside a bottom-sheet panel, with a pinned-header list, a
 * side index bar and a search box. initView inflates a themed layout and wires the listeners.
 * initData then observes an activity-scoped view model; an InfoObserver turns its data into rows
 * and hands them to applyPinnedAdapter, which installs the full-list adapter and caches its rows
 * and index map through notifyUpData. Typing filters that cached list into a fresh adapter or
 * shows an animated no-result view, and clearing the text puts the full adapter back. A picked
 * country goes once to the caller's callback and the parent sheet is dismissed.
 */
package com.platform.usercenter.country.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.panel.COUIPanelFragment;
import com.garberex.appcompat.progressbar.COUILottieLoadingView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.garberex.appcompat.touchsearchview.COUITouchSearchView;
import com.oplus.anim.EffectiveAnimationView;
import com.platform.usercenter.country.adapter.PinnedRecycleViewAdapter;
import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.country.bean.Country;
import com.platform.usercenter.country.bean.CountryHeader;
import com.platform.usercenter.country.observer.InfoObserver;
import com.platform.usercenter.country.viewmodel.CountryViewModel;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.UCRuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import screen.ScreenUtils;

public class SelectCountryPanelFragment extends COUIPanelFragment {

    private static final String TAG = "Select Country:SelectCountryPanelFragment";
    private static final String PROGRESS_JSON_DARK_PATH = "ac_no_search_result_dark.json";
    private static final String PROGRESS_JSON_LIGHT_PATH = "ac_no_search_result_light.json";
    private static final int FADE_TIME = 250;
    private static final int DELAY_TIME = 500;
    private static final Long ANIMATION_TIME = 250L;
    /**
     * Fades the no-result text from transparent to opaque over ANIMATION_TIME; search starts it
     * only while isVisibility is false.
     */
    ObjectAnimator mAnimator;
    private PinnedRecycleViewAdapter mAdapter; //自定义适配器，用于搜索功能的更新
    private COUIRecyclerView mRecycleView; //自定义RecycleView
    private COUITouchSearchView mSpellBar; //索引表控件
    private InfoObserver mObserver; //数据监听以及构造列表数据
    private LinearLayout mNoSearchProgress;  //查询无结果时的刷动页面
    private EffectiveAnimationView mLoadingView; //查询无结果时的刷动页面
    private CountryViewModel model; //请求国家数据
    private LinearLayoutManager layoutManager; // 布局管理器
    /**
     * Maps an index-bar symbol to the adapter position to scroll to. It is copied from the
     * observer in notifyUpData, so it stays null until the first list arrives, and onKey ignores
     * keys until then.
     */
    private Map<CharSequence, Integer> indexMap;
    private ImageView mBackGround; //背景遮罩，搜索框聚焦且无查询文字时显示
    private TextView mNoResultText; //查询无结果时的提醒文字
    private boolean isVisibility = false; //阻断重复动画
    /**
     * Filled once from the full adapter and then used as the only source that search filters.
     */
    private List<CountryHeader> mCountryList; //列表中的数据
    /**
     * Shown together with mPageLoadingView until the first adapter is installed; notifyUpData
     * hides it and cancels the spinner animation.
     */
    private LinearLayout mEmptyLayout;
    private COUILottieLoadingView mPageLoadingView;
    //是否有搜索文字,搜索框是否聚焦
    private boolean isHasQueryText = false;
    private boolean mHasFocus = false;
    private boolean mIsExp;
    private boolean mIsOnlyShowAreaName;
    /**
     * Receives the chosen country. It is set to null after the first delivery or on cancel, so the
     * caller hears at most one result, and only the three-argument constructor sets it.
     */
    private CallBack<Country> activityCallBack;
    private COUIToolbar mToolbar;
    private CountrySearchView mCountrySearchView;


    /**
     * Index-bar listener: only a name click and the single-symbol onKey do anything; the other
     * callbacks are empty.
     */
    private final COUITouchSearchView.TouchSearchActionListener mTouchSearchActionListener = new COUITouchSearchView.TouchSearchActionListener() {
        @Override
        public void onNameClick(CharSequence symbol) {
            mSpellBar.b();
        }

        @Override
        public void onKey(int keyIndex, int offsetRatioInKey, int scaleXInKey,
                          CharSequence symbol) {
        }

        @Override
        public void onKey(CharSequence symbol) {
            //滚动到索引对应的位置
            if (indexMap != null && indexMap.containsKey(symbol)) {
                Integer index = indexMap.get(symbol);
                if (index != null) {
                    // An offset of 0 puts the group's first row at the top of the list.
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }

        public void onLongKey(CharSequence symbol) {
        }

    };

    /**
     * Handles touches on the dimming mask that covers the list while the search box is focused and
     * empty.
     */
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.frag_foreground){
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    //清除搜索焦点并隐藏背景遮罩
                    mSpellBar.setVisibility((mIsOnlyShowAreaName || !mIsExp) ? View.VISIBLE : View.GONE);
                    mSpellBar.b();
                    mCountrySearchView.clearSearchFocus(requireContext());
                    mBackGround.setVisibility(View.GONE);
                }
                // Every event on the mask is consumed, not just ACTION_DOWN, so rows beneath it
                // can't be tapped while it shows.
                return true;
            } else
                return false;
        }
    };

    /**
     * Drives the list from the search text once each edit is complete.
     */
    private final TextWatcher mWarcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                if (mHasFocus) {
                    mBackGround.setVisibility(View.VISIBLE);
                }
                isHasQueryText = false;
                // Restores the full-list adapter kept in mAdapter. search never replaces mAdapter,
                // so it still points at the unfiltered list.
                mRecycleView.setAdapter(mAdapter);
                notifyUpData();
            } else {
                isHasQueryText = true;
                mBackGround.setVisibility(View.GONE);
                search(editable.toString());
            }
        }
    };

    /**
     * Tracks focus for the mask and the index bar; mHasFocus is also read by afterTextChanged and
     * notifyUpData.
     */
    private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            mHasFocus = hasFocus;
            if (hasFocus && !isHasQueryText) {
                //获得焦点
                mBackGround.setVisibility(View.VISIBLE);
                mSpellBar.setVisibility(View.GONE);
            }

            // Focus loss is acted on only for a SearchView and only while the box is empty, so
            // typed text keeps the filtered view.
            if (!hasFocus && !isHasQueryText && view instanceof SearchView) {
                //丢失焦点，无搜索数据
                mSpellBar.setVisibility((mIsOnlyShowAreaName || !mIsExp) ? View.VISIBLE : View.GONE);
                mBackGround.setVisibility(View.GONE);
                mSpellBar.b();
            }
        }
    };

    /**
     * Bottom-sheet host that can hide the system navigation bar, as chosen by the argument
     * showPanelFragment puts in its Bundle.
     */
    public static class MyCOUIBottomSheetDialogFragment extends COUIBottomSheetDialogFragment {
        public static final String EXTRA_NEED_HIDE_NAVIGATION_BAR = "extra_need_hide_navigation_bar";
        private boolean needHideNavigationBar;
        private boolean isShowInMaxHeight;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Defaults to false when the argument is absent.
                needHideNavigationBar = arguments.getBoolean(EXTRA_NEED_HIDE_NAVIGATION_BAR, false);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // Runs in onStart, after onCreate has read the flag and once the dialog and its window
            // exist.
            if (getDialog() != null) {
                if (needHideNavigationBar) {
                    hideNavigationBar(getDialog().getWindow());
                }
            }
        }

        @Override
        public void setIsShowInMaxHeight(boolean displayFullScreen) {
            super.setIsShowInMaxHeight(displayFullScreen);
            // Keeps the last value passed to the parent's setter.
            isShowInMaxHeight = displayFullScreen;
        }
    }

    /**
     * The framework re-creates fragments through this constructor, which leaves both mode flags
     * false and the callback null.
     */
    public SelectCountryPanelFragment() {
    }

    public SelectCountryPanelFragment(boolean isExp, boolean isOnlyShowAreaName, CallBack<Country> callBack) {
        mIsExp = isExp;
        mIsOnlyShowAreaName = isOnlyShowAreaName;
        activityCallBack = callBack;
    }

    // 当前是否为浅色模式
    private boolean getDarkLightStatus(Context context){
        // Only UI_MODE_NIGHT_NO counts as light, so an undefined night mode selects the dark
        // animation.
        int currentMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isLightMode = currentMode == Configuration.UI_MODE_NIGHT_NO;
        return isLightMode;
    }


    /**
     * True if the name contains the query as typed, or ignoring case when the query is non-empty,
     * or if the prefix contains it; e.g. "chi" fails on "China" as typed, but "china" contains
     * "chi". The prefix is checked in every mode, and an empty query would match every row, though
     * search never passes one.
     */
    private boolean hasQuery(String query, CountryHeader countryHeader) {
        return countryHeader.name.contains(query) || (!TextUtils.isEmpty(query)
            && countryHeader.name.toLowerCase().contains(query.toLowerCase()))
            || countryHeader.mobilePrefix.contains(query);
    }

    @Override
    public void initView(View view) {
        // The same color goes to the sheet's navigation area so it matches the panel.
        int backgroundColor = ContextCompat.getColor(requireContext(),R.color.country_color_panel_bg);
        view.setBackgroundColor(backgroundColor);
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof COUIBottomSheetDialogFragment){
            COUIBottomSheetDialog dialog = ((COUIBottomSheetDialogFragment) parentFragment).getBottomSheetDialog();
            if(dialog != null)dialog.setNavColor(backgroundColor);
        }

        View parentView;
        Context context;
        // The red flag is checked first, then orange; green is the default theme.
        if (UCRuntimeEnvironment.isRed) {
            context = new ContextThemeWrapper(getActivity(), R.style.HeytapCountryRedTheme);
        } else if (UCRuntimeEnvironment.isOrange) {
            context = new ContextThemeWrapper(getActivity(), R.style.HeytapCountryOrangeTheme);
        } else {
            context = new ContextThemeWrapper(getActivity(), R.style.HeytapCountryGreenTheme);
        }
        parentView = LayoutInflater.from(context).inflate(R.layout.fragment_select_country_panel, null, false);

        // Order matters: initViews must create mRecycleView and the other views before initData
        // posts on it and before data can reach applyPinnedAdapter; the layout is attached to the
        // content view last.
        initViews(parentView);
        hideDragView();
        initData();
        ((ViewGroup) getContentView()).addView(parentView);
    }

    private void initData() {
        UCLogUtil.e(TAG, "Init Data");
        // Scoped to the activity, so the model outlives this fragment's view.
        model = new ViewModelProvider(requireActivity()).get(CountryViewModel.class);
        mObserver = new InfoObserver(requireContext(), mIsExp, mIsOnlyShowAreaName,
                countryList -> applyPinnedAdapter(countryList));
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        model.getCountryLiveData().observe(getViewLifecycleOwner(), mObserver);
        // The request is deferred by DELAY_TIME ms; requestCountryList checks isAdded because the
        // fragment may be detached by then.
        mRecycleView.postDelayed(() -> {
            requestCountryList();
        }, DELAY_TIME);
    }

    private void initToolbar(View parentView) {
        mToolbar = parentView.findViewById(R.id.country_panel_toolbar);
        mToolbar.setTitle(R.string.ac_sdk_select_country_search_hint);
        //if you need title center, at this point invoke the following api.
        mToolbar.setIsTitleCenterStyle(true);
        // if you need menu, at this point load menu resources.
        mToolbar.inflateMenu(R.menu.account_country_cancel);
        mToolbar.getMenu().findItem(R.id.cancel_button).setOnMenuItemClickListener(this::onToolbarMenuClick);
    }

    /**
     * Cancel acts only when hosted by a bottom sheet: it dismisses the sheet, drops the callback
     * so no choice reaches the caller, and finishes the activity. It returns true in every case,
     * so the click is consumed.
     */
    private boolean onToolbarMenuClick(MenuItem item) {
        if(getParentFragment() instanceof COUIBottomSheetDialogFragment){
            COUIBottomSheetDialogFragment parentDialog = (COUIBottomSheetDialogFragment)getParentFragment();
            parentDialog.dismiss();
            if(activityCallBack != null)activityCallBack = null;
            requireActivity().finish();
        }
        return true;
    }


    private void initViews(View parentView) {

        UCLogUtil.e(TAG, "Init View");
        initToolbar(parentView);
        mBackGround = parentView.findViewById(R.id.frag_foreground);
        mBackGround.setOnTouchListener(mOnTouchListener);

        mCountrySearchView = parentView.findViewById(R.id.country_search_view);
        // The expression mIsExp && !mIsOnlyShowAreaName also picks the favorites label in isHeader
        // and the data set in requestCountryList.
        mCountrySearchView.setSearchHint(mIsExp && (!mIsOnlyShowAreaName));
        mNoResultText = parentView.findViewById(R.id.no_result_text);

        mAnimator = ObjectAnimator.ofFloat(mNoResultText, "alpha", 0.0f, 1.0f);
        mAnimator.setDuration(ANIMATION_TIME);
        mRecycleView = parentView.findViewById(R.id.frag_country_account_pinned_recycleview);
        mRecycleView.addItemDecoration(new COUIRecyclerView.DividerDecoration(getContext()));
        mSpellBar = parentView.findViewById(R.id.frag_country_ht_spell_bar);
        mNoSearchProgress = parentView.findViewById(R.id.ll_no_search_progress);
        mLoadingView = parentView.findViewById(R.id.no_search_result_progress);

        if (getDarkLightStatus(getActivity())) {
            mLoadingView.setAnimation(PROGRESS_JSON_LIGHT_PATH);
        } else {
            mLoadingView.setAnimation(PROGRESS_JSON_DARK_PATH);
        }
        // Routed through onRecycleViewTouchInternal, which never consumes the event.
        mRecycleView.setOnTouchListener((View view, MotionEvent event) -> {
            return onRecycleViewTouchInternal(view, event);
        });

        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        mCountryList = new ArrayList<>();

        mRecycleView.setLayoutManager(layoutManager);

        mEmptyLayout = parentView.findViewById(R.id.frag_country_empty_layout);
        mPageLoadingView = parentView.findViewById(R.id.page_loading_view);

        // Starting state: empty layout and spinner visible, list and index bar hidden until
        // notifyUpData runs.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mPageLoadingView.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
        mSpellBar.setVisibility(View.GONE);

        //右侧滑动索引表控件
        ArrayList<COUITouchSearchView.d_2> keys = new ArrayList();
        // One index key per string in normal_touchsearch_keys, in array order; onKey scrolls only
        // for symbols that also appear in indexMap.
        final String[] MESSAGE_VALUE = getResources().getStringArray(R.array.normal_touchsearch_keys);
        for (String item : MESSAGE_VALUE) {
            COUITouchSearchView.d_2 key = new COUITouchSearchView.d_2();
            key.a = item;
            key.b = true;
            keys.add(key);
        }
        mSpellBar.setKeys(keys);
        mSpellBar.setTouchSearchActionListener(mTouchSearchActionListener);

        //监听搜索框的文字与焦点变化
        mCountrySearchView.addTextWatcher(mWarcher);
        mCountrySearchView.addFoucsListener(mOnFocusChangeListener);
    }

    /**
     * ORs the immersive flags onto the current ones and writes back only when something changed; a
     * null window does nothing.
     */
    public static void hideNavigationBar(Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (uiOptions != decorView.getSystemUiVisibility()) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
    private static void clearPreferWidthInternal(MyCOUIBottomSheetDialogFragment fragment) {
        fragment.delPreferWidth();
    }

    /**
     * Brings the UI in line with whichever adapter the list now holds and resets the no-result
     * state, so the next miss replays the animation.
     */
    public void notifyUpData() {
        mAdapter = (PinnedRecycleViewAdapter) mRecycleView.getAdapter();
        mNoSearchProgress.setVisibility(View.GONE);
        mNoResultText.setAlpha(0.0f);
        mNoResultText.setVisibility(View.GONE);
        isVisibility = false;
        if (mAdapter != null) {
            // Rows and index map are cached only while the cache is empty, so the first list stays
            // the search source; later emissions replace the adapter but not this cache.
            if (mCountryList == null || (mCountryList.isEmpty())) {
                mCountryList = mAdapter.getCountryList();
                indexMap = mObserver.getIndexMap();
            }
            mRecycleView.setVisibility(View.VISIBLE);
            // The index bar stays hidden while the search box has focus.
            if (!mHasFocus) {
                mSpellBar.setVisibility((mIsOnlyShowAreaName || !mIsExp) ? View.VISIBLE : View.GONE);
            }
            mEmptyLayout.setVisibility(View.GONE);
            if (mPageLoadingView.getLoadingView() != null) {
                mPageLoadingView.getLoadingView().cancelAnimation();
            }
        }
    }

    /**
     * True only for rows that are not group headers and whose group label differs from the
     * favorites label, so search skips header rows and favorites-group rows.
     */
    private boolean isHeader(CountryHeader countryHeader) {
        return !(countryHeader.isHeader) && !getString((mIsExp && (!mIsOnlyShowAreaName)) ? R.string.ac_sdk_search_country_group_favor : R.string.select_country_code_group_favor)
            .equals(countryHeader.header);
    }

    private boolean isShowSortByNumber(String query, CountryHeader countryHeader) {
        // Matches by prefix only in exp mode without area-name-only, and only for a non-empty
        // prefix; e.g. query "86" matches prefix "+86".
        return (!mIsOnlyShowAreaName) && mIsExp && !TextUtils.isEmpty(countryHeader.mobilePrefix) && countryHeader.mobilePrefix.contains(query);
    }
    /**
     * Installs the full list and records it as mAdapter; it passes false where search passes
     * isHasQueryText.
     */
    private void applyPinnedAdapter(ArrayList countryList) {
        PinnedRecycleViewAdapter pinnedAdapter = mAdapter = new PinnedRecycleViewAdapter(mIsExp,mIsOnlyShowAreaName,
            countryList, requireContext(), false, callBack);
        mRecycleView.setAdapter(pinnedAdapter);
        this.notifyUpData();
    }

    /**
     * Row-click callback given to each adapter; it does the same steps as handleCountryClick.
     */
    private final CallBack<Country> callBack = country -> {
        UCLogUtil.e(TAG, "CallBack of item click");
        if(activityCallBack != null){
            activityCallBack.callback(country);
            activityCallBack = null;
        }
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof COUIBottomSheetDialogFragment){
            ((COUIBottomSheetDialogFragment) parentFragment).dismiss();
        }
    };
    private void requestCountryList() {
        // Skips the request when the fragment is no longer attached, since requireContext would
        // then throw.
        if(!isAdded())return;
        model.getCountryList(requireContext(), (mIsExp && (!mIsOnlyShowAreaName)));
    }
    private void handleCountryClick(Country country){
        UCLogUtil.e(TAG, "CallBack of item click");
        if(activityCallBack != null){
            activityCallBack.callback(country);
            activityCallBack = null;
        }
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof COUIBottomSheetDialogFragment){
            ((COUIBottomSheetDialogFragment) parentFragment).dismiss();
        }
    }
    /**
     * For action code 2 it calls the index bar's b(); returning false lets the RecyclerView still
     * scroll.
     */
    private boolean onRecycleViewTouchInternal(View view, MotionEvent event) {
        if (event.getAction() == 2) {
            mSpellBar.b();
        }
        return false;
    }
    private void search(String query) {
        // Does nothing before the first adapter exists or for an empty query.
        if (!TextUtils.isEmpty(query) && (mAdapter != null)) {
            //查询列表
            Set<CountryHeader> newList = new HashSet<>();
            for (CountryHeader countryHeader : mCountryList) {
                if (isHeader(countryHeader) && ((!TextUtils.isEmpty(countryHeader.name) && hasQuery(query, countryHeader)) || isShowSortByNumber(query, countryHeader))) {
                    //收集查询到的列表
                    newList.add(countryHeader);
                }
            }
            if (newList.isEmpty()) {
                //没有搜索到匹配的结果
                mSpellBar.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.GONE);
                // Only the first miss starts the animation and fade; further misses while typing
                // leave them running until a hit or notifyUpData resets isVisibility.
                if (!isVisibility) {
                    mNoSearchProgress.setVisibility(View.VISIBLE);
                    mNoResultText.setVisibility(View.VISIBLE);
                    mLoadingView.playAnimation();
                    mLoadingView.resumeAnimation();
                    mAnimator.start();
                    isVisibility = true;
                }
            } else {
                //用搜索结果创建新的适配器
                PinnedRecycleViewAdapter adapter = new PinnedRecycleViewAdapter(mIsExp,mIsOnlyShowAreaName,
                    new ArrayList<>(newList), getContext(), isHasQueryText,
                    callBack);
                // Each hit builds a new adapter and leaves mAdapter alone, so clearing the text
                // can restore the full list.
                mRecycleView.setAdapter(adapter);
                mNoSearchProgress.setVisibility(View.GONE);
                mNoResultText.setAlpha(0.0f);
                mNoResultText.setVisibility(View.GONE);
                isVisibility = false;
                //隐藏无结果页面，显示搜索结果
                mSpellBar.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Wraps a panel in a non-draggable bottom sheet sized to the screen width and shows it under
     * the tag "bottom sheet".
     */
    public static void showPanelFragment(Context context, COUIPanelFragment childFragment, FragmentManager fragmentManager, boolean needHideNavigationBar) {
        MyCOUIBottomSheetDialogFragment dialogFragment = new MyCOUIBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(MyCOUIBottomSheetDialogFragment.EXTRA_NEED_HIDE_NAVIGATION_BAR, needHideNavigationBar);
        dialogFragment.setArguments(bundle);
        dialogFragment.setMainPanelFragment(childFragment);
        dialogFragment.setDraggable(false);

        // 屏幕宽度换算为dp
        int width = ScreenUtils.getScreenSize(context)[0];
        float density = context.getResources().getDisplayMetrics().density;
        // Converts pixels to dp with rounding; e.g. 1080 px at density 2.75 is 392.7, plus 0.5 is
        // 393.2, cast to 393.
        int marginLeft = (int) (width / density + 0.5);

        dialogFragment.setPreferWidth(marginLeft);

        // The preferred width is cleared again when the sheet is dismissed.
        dialogFragment.setOnDismissListener(() -> clearPreferWidth(dialogFragment));
        dialogFragment.show(fragmentManager, "bottom sheet");
    }

    public static void clearPreferWidth(MyCOUIBottomSheetDialogFragment fragment) {
        clearPreferWidthInternal(fragment);
    }

    /**
     * These static helpers forward to private instance methods so code outside the class can
     * trigger them on a given fragment.
     */
    public static boolean handleToolbarMenuClick(SelectCountryPanelFragment fragment, MenuItem item) {
            return fragment.onToolbarMenuClick(item);
    }

    public static void setPinnedAdapter(SelectCountryPanelFragment fragment, ArrayList countryList) {
        fragment.applyPinnedAdapter(countryList);
    }

    public static void onCountryItemClick(SelectCountryPanelFragment fragment, Country country) {
        fragment.handleCountryClick(country);
    }

    public static boolean onRecycleViewTouch(SelectCountryPanelFragment fragment, View view, MotionEvent event) {
        return fragment.onRecycleViewTouchInternal(view, event);
    }

    public static void loadCountryList(SelectCountryPanelFragment fragment) {
        fragment.requestCountryList();
    }

}
