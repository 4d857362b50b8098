package com.oplus.melody.ui.component.detail.dress;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.channelswitch.CallbackDispatcher;
import app.core.TimelineAdapter;
import app.dispatch4.DressItem;
import app.dispatch4.DressSeriesAdapter;
import app.dispatch4.PersonalDressGroup;


import java.util.ArrayList;
import java.util.List;

/**
 * The dress list of the dress screen: the dresses grouped by series (DressSeriesAdapter), from the
 * view model's dressListData (CallbackDispatcher 5). A dress opens its detail page; a series opens
 * its page (PersonalDressActivity.showSeriesDetail).
 */
public class PersonalDressListFragment extends Fragment {
    /** A dress of the list was clicked. */
    public interface DressListener {
        void invoke(DressItem item, int position);
    }

    /** A series header was clicked. */
    public interface SeriesListener {
        void invoke(PersonalSeriesVO series, List<DressItem> dressList);
    }

    public ListAdapter adapter;
    /** The series this page shows (identifyId), null for all; fixed when the page is made. */
    private String seriesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.seriesId = ((PersonalDressActivity) requireActivity()).mDressSeriesId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PersonalDressActivity activity = (PersonalDressActivity) requireActivity();
        PersonalDressViewModel viewModel = activity.viewModel;
        String seriesId = this.seriesId;
        DressListener dressListener = (item, position) -> activity.showDress(item);
        SeriesListener seriesListener = (series, dressList) -> activity.showSeriesDetail(series);
        this.adapter = new DressSeriesAdapter(dressListener, seriesListener, new TimelineAdapter(null));
        ((RecyclerView) view).setAdapter(this.adapter);
        CallbackDispatcher onGroups = new CallbackDispatcher(this, 5);
        viewModel.dressListData.observe(getViewLifecycleOwner(), groups -> {
            if (seriesId == null || groups == null) {
                onGroups.invoke(groups);
                return;
            }
            List<PersonalDressGroup> ofSeries = new ArrayList<>();
            for (PersonalDressGroup group : groups) {
                if (group.series != null && seriesId.equals(group.series.getIdentifyId())) {
                    ofSeries.add(group);
                }
            }
            onGroups.invoke(ofSeries);
        });
    }
}
