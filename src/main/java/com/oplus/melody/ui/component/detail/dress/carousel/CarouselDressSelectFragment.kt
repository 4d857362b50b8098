package com.oplus.melody.ui.component.detail.dress.carousel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.CarouselDressGroupAdapter
import app.callbacks2.CarouselDressSelectGroup
import app.callbacks2.CarouselDressSelectVO
import app.channelswitch.CallbackDispatcher
import app.core.HelperDispatcher
import com.oplus.melody.common.util.LogUtil

/**
 * The dress list of the carousel edit page: the dress groups of the activity's
 * CarouselDressEditViewModel, one nested row each. A downloaded dress is chosen or dropped by a tap
 * on it or on its mask; the chosen ones make up the view model's itemList.
 */
class CarouselDressSelectFragment : Fragment() {

    /** A tap on a dress (the dress and its position in its row). */
    interface ItemClickHandler : (CarouselDressSelectVO, Int) -> Unit

    /** The check box of a dress changed (the dress and its new state). */
    interface CheckChangeHandler : (CarouselDressSelectVO, Boolean) -> Unit

    class SelectCallback(val fragment: CarouselDressSelectFragment) : ItemClickHandler {
        override fun invoke(item: CarouselDressSelectVO, position: Int) {
            // Only a downloaded dress can be chosen: its mask and check box show only then
            if (item.isDownloaded) {
                fragment.setSelected(item, !item.isSelected)
            } else {
                LogUtil.d(TAG, "onItemClick not downloaded: " + item.themeId)
            }
        }
    }

    class DressCallback(val fragment: CarouselDressSelectFragment) : CheckChangeHandler {
        override fun invoke(item: CarouselDressSelectVO, checked: Boolean) {
            fragment.setSelected(item, checked)
        }
    }

    private var viewModel: CarouselDressEditViewModel? = null
    @JvmField
    var adapter: CarouselDressGroupAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = ViewModelProvider(requireActivity()).get(CarouselDressEditViewModel::class.java)
        viewModel = model
        val listAdapter = CarouselDressGroupAdapter(SelectCallback(this), DressCallback(this), HelperDispatcher(model, 0), inflater)
        adapter = listAdapter
        val list = COUIRecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = listAdapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel?.dressGroups?.observe(viewLifecycleOwner, ::onGroupsChanged)
    }

    private fun onGroupsChanged(groups: List<CarouselDressSelectGroup>?) {
        if (adapter == null) return
        val newGroups = groups ?: emptyList()
        CallbackDispatcher(this, 11).invoke(newGroups)
        // The first groups of an existing carousel come with its dresses already selected: they
        // start the chosen list
        val model = viewModel ?: return
        if (model.itemList.value.isNullOrEmpty()) {
            val chosen = newGroups.flatMap { it.dressList }.filter { it.isSelected }.distinctBy { it.themeId }
            if (chosen.isNotEmpty()) {
                model.itemList.value = ArrayList(chosen)
            }
        }
    }

    /** Puts the dress into the chosen list or takes it out, and marks it so in its group. */
    fun setSelected(item: CarouselDressSelectVO, checked: Boolean) {
        val model = viewModel ?: return
        val chosen = ArrayList(model.itemList.value ?: emptyList())
        chosen.removeAll { it.themeId == item.themeId }
        if (checked) {
            chosen.add(item.copy(isSelected = true))
        }
        model.itemList.value = chosen
        model.dressGroups.value = model.dressGroups.value?.map { group ->
            group.copy(dressList = group.dressList.mapTo(ArrayList()) {
                if (it.themeId == item.themeId) it.copy(isSelected = checked) else it
            })
        }
    }

    companion object {
        private const val TAG = "CarouselDressSelectFragment"
    }
}
