/*
 * Preference screen whose list uses a percent-width RecyclerView and whose list container margins
 * follow the screen width. Below a 610dp smallest width, start and end take a fixed dimension;
 * otherwise they take the layout's own start margin. That margin is captured in onViewCreated and
 * reapplied on each configuration change.
 */
package app.earphone;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.preference.COUIPreferenceFragment;
import com.oplus.melody.common.util.FoldUtils;

import accessibility.AccessibilityUtil;

public class PreferenceListFragment extends COUIPreferenceFragment {

    public FrameLayout mListContainer;
    public int mDefaultMarginStart = 0;
    public boolean mApplyMargin = true;

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching to the parent, since the caller adds the returned list
        // itself. Pointer-down action and the accessibility setting are turned off, and the
        // parent-child hierarchy mode follows the host activity's fold state.
        COUIPercentWidthRecyclerView recyclerView = (COUIPercentWidthRecyclerView) layoutInflater.inflate(2131492991, viewGroup, false);
        recyclerView.setEnablePointerDownAction(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        AccessibilityUtil.setEnabled(recyclerView, false);
        recyclerView.setIsParentChildHierarchy(FoldUtils.isParentChildHierarchy(requireActivity()));
        return recyclerView;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Before onViewCreated has found the container there is nothing to adjust, so early
        // configuration changes are ignored.
        if (getView() == null || this.mListContainer == null) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mListContainer.getLayoutParams();
        int dimension;
        if (getResources().getConfiguration().smallestScreenWidthDp < 610) {
            dimension = (int) getResources().getDimension(2131167551);
        } else {
            dimension = this.mDefaultMarginStart;
        }
        marginLayoutParams.setMarginStart(dimension);
        marginLayoutParams.setMarginEnd(dimension);
        this.mListContainer.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.mListContainer = (FrameLayout) getView().findViewById(android.R.id.list_container);
        // Read before PageHelper.apply runs, so the saved default is the inflated layout's own
        // start margin. mApplyMargin defaults to true here, unlike in BaseFragment.
        this.mDefaultMarginStart = ((ViewGroup.MarginLayoutParams) getView().findViewById(android.R.id.list_container).getLayoutParams()).getMarginStart();
        if (this.mApplyMargin) {
            PageHelper.apply(this);
        }
    }
}
