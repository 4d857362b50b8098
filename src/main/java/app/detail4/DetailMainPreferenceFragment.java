/*
 * Hosts a preference screen whose categories and items are built at run time from a map of
 * category keys to ordered item keys, passed to settingListChanged. Missing categories are created
 * with a title chosen by key and existing ones are reused. Each category's order comes from its
 * position in CATEGORY_ORDER. Items are reused or created from
 * DetailMainRecyclerViewManager.ITEM_CLASSES, and then anything the map does not list is removed.
 * Child preferences that implement LifecycleListener receive the fragment's destroy and
 * hidden-state events. The list sits in a RecyclerView whose vertical scrolling is turned off when
 * the in_scrollview argument is true.
 */
package app.detail4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.PreferenceCreatorFunction;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.FeatureOptions;
import app.connection.ActionDispatcher;
import app.earphone.PreferenceListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DetailMainPreferenceFragment extends PreferenceListFragment {

    public DetailMainViewModel viewModel;

    /**
     * A category's position in this list becomes its order. A key not in the list gets indexOf -1,
     * which sorts it ahead of every listed category.
     */
    public static final List<String> CATEGORY_ORDER = Arrays.asList(
            new String[]{"product", "battery", "noise", "devices", "sound", "ai", "game", "other", "earphone", "about", "disconnect", "guide"});

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any value the superclass assigns during onCreate is
        // overwritten.
        this.mApplyMargin = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        int size = preferenceScreen.getPreferenceCount();
        // Only direct children of top-level PreferenceCategory entries are visited; listeners
        // placed directly on the screen or nested deeper get no callback.
        for (int i = 0; i < size; i++) {
            Preference preference = preferenceScreen.getPreference(i);
            if (preference instanceof PreferenceCategory) {
                PreferenceCategory preferenceCategory = (PreferenceCategory) preference;
                int childCount = preferenceCategory.getPreferenceCount();
                for (int j = 0; j < childCount; j++) {
                    Preference child = preferenceCategory.getPreference(j);
                    if (child instanceof LifecycleListener) {
                        ((LifecycleListener) child).onDestroy();
                        LogUtil.d("DetailMainPreferenceFragment", "onDestroy: " + child.getKey());
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Repeats onDestroy's one-level walk and forwards the hidden flag to each
        // LifecycleListener child.
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        int size = preferenceScreen.getPreferenceCount();
        for (int i = 0; i < size; i++) {
            Preference preference = preferenceScreen.getPreference(i);
            if (preference instanceof PreferenceCategory) {
                PreferenceCategory preferenceCategory = (PreferenceCategory) preference;
                int childCount = preferenceCategory.getPreferenceCount();
                for (int j = 0; j < childCount; j++) {
                    Preference child = preferenceCategory.getPreference(j);
                    if (child instanceof LifecycleListener) {
                        ((LifecycleListener) child).onHiddenChanged(hidden);
                        LogUtil.d("DetailMainPreferenceFragment", "onHiddenChanged: " + child.getKey());
                    }
                }
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflates the static screen from an XML resource; settingListChanged later adds, reorders
        // and hides categories on top of it.
        addPreferencesFromResource(2132082704);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater,
                                             ViewGroup parent, Bundle savedInstanceState) {
        COUIPercentWidthRecyclerView view =
                (COUIPercentWidthRecyclerView) inflater.inflate(2131493262,
                        parent, false);
        // With no item animator, the adds, removals and reorders made by settingListChanged are
        // applied without animation.
        view.setItemAnimator(null);
        view.setIsParentChildHierarchy(FoldUtils.isParentChildHierarchy(requireActivity()));
        // Scrolling stays enabled when there are no arguments or the key is absent, because
        // Bundle.getBoolean returns false for a missing key. Only an explicit true for
        // in_scrollview disables it.
        boolean canScroll = getArguments() == null || !getArguments().getBoolean("in_scrollview");
        view.setLayoutManager(new AutoMeasureLayoutManager(getActivity(), canScroll));
        return view;
    }

    public void settingListChanged(Map<String, List<String>> zenModePreferenceKeyMap) {
        FragmentActivity activity = getActivity();
        // Returns early when the fragment is detached, because new categories and preferences need
        // the activity as their Context.
        if (activity == null) {
            LogUtil.w("DetailMainPreferenceFragment", "settingListChanged activity null");
            return;
        }
        LogUtil.d("DetailMainPreferenceFragment", "settingListChanged...");

        PreferenceGroup preferenceScreen = getPreferenceScreen();

        for (Map.Entry<String, List<String>> entry : zenModePreferenceKeyMap.entrySet()) {
            String category = entry.getKey();
            List<String> preferenceKeyList = entry.getValue();

            // look up the category among the screen's direct children by key
            Preference foundCategory = null;
            int size = preferenceScreen.getPreferenceCount();
            // Only the screen's direct children are searched, and the first child whose key
            // matches wins.
            for (int j = 0; j < size; j++) {
                Preference candidate = preferenceScreen.getPreference(j);
                if (TextUtils.equals(candidate.getKey(), category)) {
                    foundCategory = candidate;
                    break;
                }
            }
            // A screen child with this key must be a COUIPreferenceCategory, or the cast throws
            // ClassCastException.
            COUIPreferenceCategory categoryPreference = (COUIPreferenceCategory) foundCategory;
            if (categoryPreference == null) {
                categoryPreference = new COUIPreferenceCategory(activity, null);
                String categoryTitle;
                // Keys without a case here get a null title, and so does noise when the feature
                // option returns true.
                switch (category) {
                    case "noise":
                        if (FeatureOptions.isRenmeZoHogpSupported()) {
                            categoryTitle = null;
                        } else {
                            categoryTitle = activity.getString(2131886694);
                        }
                        break;
                    case "sound":
                        categoryTitle = activity.getString(2131887276);
                        break;
                    case "ai":
                        categoryTitle = activity.getString(2131887271);
                        break;
                    case "devices":
                        categoryTitle = activity.getString(2131886697);
                        break;
                    case "game":
                        categoryTitle = activity.getString(2131887274);
                        break;
                    case "other":
                        categoryTitle = activity.getString(2131887275);
                        break;
                    case "about":
                        categoryTitle = activity.getString(2131887270);
                        break;
                    case "earphone":
                        categoryTitle = activity.getString(2131887273);
                        break;
                    default:
                        categoryTitle = null;
                }

                categoryPreference.setTitle(categoryTitle);
                categoryPreference.setPersistent(false);
                // Keying the new category lets the lookup above find it on later calls, so
                // repeated calls reuse the category instead of adding a duplicate.
                categoryPreference.setKey(category);
                preferenceScreen.addPreference(categoryPreference);
                LogUtil.d("DetailMainPreferenceFragment", "addCategory:" + category);
            }
            // The order is reapplied to reused categories as well. For example, sound gets 4 and
            // ai gets 5, which places sound above ai.
            categoryPreference.setOrder(CATEGORY_ORDER.indexOf(category));

            // Each key's index in the list becomes its order inside the category, so the list
            // sequence is the on-screen sequence. For example, keys [a, b] get orders 0 and 1.
            for (int i = 0; i < preferenceKeyList.size(); i++) {
                String preferenceKey = preferenceKeyList.get(i);

                Preference preference = null;
                int childCount = categoryPreference.getPreferenceCount();
                for (int j = 0; j < childCount; j++) {
                    Preference candidate = categoryPreference.getPreference(j);
                    if (TextUtils.equals(candidate.getKey(), preferenceKey)) {
                        preference = candidate;
                        break;
                    }
                }
                if (preference != null) {
                    // An existing item is kept as it is and only takes the new order.
                    preference.setOrder(i);
                } else {
                    Class clazz = DetailMainRecyclerViewManager.ITEM_CLASSES.get(preferenceKey);
                    // An item is only created when ITEM_CLASSES has an entry for the key. A
                    // missing entry, or either mapping step returning null, makes the Optional
                    // empty and leaves newPreference null.
                    Preference newPreference = (Preference) Optional.ofNullable(clazz)
                            .map(new ResultConverterFunction(11))
                            .map(new PreferenceCreatorFunction(this, activity, preferenceKey, clazz))
                            .orElse(null);
                    if (newPreference == null) {
                        LogUtil.w("DetailMainPreferenceFragment", "newInstance " + preferenceKey + " error");
                        // Keys that fail are skipped, but i still advances, so later items keep
                        // orders that match their list positions and a gap is left.
                        continue;
                    }
                    newPreference.setPersistent(false);
                    newPreference.setKey(preferenceKey);
                    newPreference.setOrder(i);
                    categoryPreference.addPreference(newPreference);
                    ActionDispatcher.logWithIndex(new StringBuilder().append("addPreference:").append(preferenceKey).append(" order:"), i, "DetailMainPreferenceFragment");
                }
            }
        }

        // This second pass covers every category on the screen, including those from the XML and
        // those missing from the map.
        for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
            Preference preference = preferenceScreen.getPreference(i);
            if (preference instanceof PreferenceCategory) {
                PreferenceCategory categoryPreference = (PreferenceCategory) preference;
                // A category missing from the map is treated as an empty list, so it is hidden and
                // all of its children are removed.
                List<String> currentPreferenceList = zenModePreferenceKeyMap.get(categoryPreference.getKey());
                if (currentPreferenceList == null) {
                    currentPreferenceList = Collections.emptyList();
                }
                // Visibility depends on whether the map lists any keys for the category, not on
                // how many children were actually added.
                categoryPreference.setVisible(!currentPreferenceList.isEmpty());

                // Children are collected first and removed afterwards, so removing them does not
                // shift the indices this loop reads.
                List<Preference> unnecessaryPreferenceList = new ArrayList<>();
                for (int j = 0; j < categoryPreference.getPreferenceCount(); j++) {
                    Preference childPreference = categoryPreference.getPreference(j);
                    if (!currentPreferenceList.contains(childPreference.getKey())) {
                        unnecessaryPreferenceList.add(childPreference);
                    }
                }
                for (Preference useless : unnecessaryPreferenceList) {
                    // A removed item that is a LifecycleListener gets onDestroy first, as in the
                    // fragment's own onDestroy.
                    if (useless instanceof LifecycleListener) {
                        ((LifecycleListener) useless).onDestroy();
                    }
                    categoryPreference.removePreference(useless);
                }
            }
        }
    }
}
