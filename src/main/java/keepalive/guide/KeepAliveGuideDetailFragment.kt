/*
 * Parses the "route_value" JSON from the activity's intent in onCreate and finishes the activity
 * if that JSON, the parsed item or its rootPath is missing. onCreateView then fills the views from
 * settingItem. The adapter is built in onCreate and attached in onCreateView, so the two steps
 * must run in that order. A tapped picture comes back through Callback and opens the image page
 * with the same JSON and the picture's index.
 */
package keepalive.guide

import com.oplus.melody.R
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.ClickHandler
import app.earphone.BaseFragment
import app.earphone.Router
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatButton
import settings.guide.HelpConfig.GalleryImage
import settings.guide.HelpConfig.SettingItem

/**
 * Shows a guide (title, intro, image gallery and settings button) built from the
 * JSON setting item passed in the activity intent.
 */
class KeepAliveGuideDetailFragment : BaseFragment() {
    /**
     * The raw JSON is kept so the image page can be opened with the exact string this screen got.
     */
    private var routeValue: String? = null
    private lateinit var guideTitle: TextView
    private lateinit var guideSummary: TextView
    private lateinit var guideImages: COUIRecyclerView
    private lateinit var jumpToSetting: MelodyCompatButton
    private lateinit var deviceListAdapter: GalleryAdapter
    /**
     * The manager is created lazily so that context is read only once the gallery is set up. The
     * list is horizontal and not reversed.
     */
    private val layoutManager: Lazy<LinearLayoutManager> =
        lazy { LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
    /**
     * Null until onCreate parses the intent, and it stays null if parsing fails.
     */
    var settingItem: SettingItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentActivity = requireActivity()
        val intent = fragmentActivity.intent
        if (intent == null) {
            LogUtil.log(TAG, "onCreate intent is null")
            fragmentActivity.finish()
            return
        }
        routeValue = IntentUtils.getStringExtra(intent, "route_value")
        // An empty extra is handled the same way as a missing one.
        if (routeValue.isNullOrEmpty()) {
            LogUtil.log(TAG, "onCreate settingsItemStr is null")
            fragmentActivity.finish()
            return
        }
        // JSON that fails to parse leaves settingItem null, which the next check catches.
        settingItem = JsonUtils.fromJson(SettingItem::class.java, routeValue)
        if (settingItem == null) {
            LogUtil.log(TAG, "onCreate settingItem is null")
            fragmentActivity.finish()
            return
        }
        // The adapter needs rootPath to resolve image paths. Checking it here keeps the !! below
        // from throwing.
        if (settingItem!!.rootPath == null) {
            LogUtil.log(TAG, "onCreate rootPath is null")
            fragmentActivity.finish()
            return
        }
        deviceListAdapter =
            GalleryAdapter(fragmentActivity, settingItem!!.rootPath!!)
        deviceListAdapter.callback = object : Callback {
            // The index is the tapped item's position in gallery, for example "2". It is "-1" if
            // the item is not in the list, and "null" if gallery is null.
            override fun onClick(item: GalleryImage) {
                // A picture opens the pictures page at that picture.
                Router.build("/heymelody_app/keep_alive_guide/image").putExtra("route_value", routeValue)
                    .putExtra("route_value2", settingItem?.gallery?.indexOf(item).toString()).navigate(fragmentActivity)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val inflate =
            inflater.inflate(R.layout.fragment_keep_alive_guide_detail, container, false)
        val context = context
        // When onCreate has finished the activity, the lateinit views and adapter were never set
        // up. The plain layout is then returned without touching them.
        if (context == null || requireActivity().isFinishing) {
            return inflate
        }
        guideTitle = inflate.findViewById(R.id.title)
        guideSummary = inflate.findViewById(R.id.summary)
        guideImages = inflate.findViewById(R.id.guide_images)
        jumpToSetting = inflate.findViewById(R.id.jump_to_setting)
        // The action bar title, Up arrow and options menu are set up only when the item has a
        // title.
        settingItem?.title?.let { title ->
            guideTitle.text = title
            setHasOptionsMenu(true)
            activity?.let {
                (it as AppCompatActivity).supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                    setHomeAsUpIndicator(R.drawable.melody_ui_coui_round_back_arrow)
                    setTitle(title)
                }
            }
        }
        settingItem?.intro?.let {
            guideSummary.text = it
        }
        // Without a gallery, the RecyclerView gets no adapter or decoration and stays empty.
        settingItem?.gallery?.let {
            guideImages.layoutManager = layoutManager.value
            guideImages.addItemDecoration(GallerySpacingDecoration(this))
            guideImages.adapter = deviceListAdapter
            deviceListAdapter.submitList(it)
        }
        // Without settingsAction, the button keeps the visibility it has in the layout and gets no
        // click listener.
        settingItem?.settingsAction?.let { s ->
            if (settingItem?.settingsAction == "android.settings.APP_NOTIFICATION_SETTINGS") {
                // The notification settings action is offered only on API 26 and above. On API 25,
                // for example, the button is hidden, but the listener is still set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    jumpToSetting.visibility = View.VISIBLE
                } else {
                    jumpToSetting.visibility = View.GONE
                }
            } else {
                jumpToSetting.visibility = View.VISIBLE
            }
            // The settings page is the system's: ClickHandler 3 starts settingsAction with this
            // app's package as its extra or URI.
            jumpToSetting.setOnClickListener(ClickHandler(3, this, context))
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the whole activity instead of popping a back stack.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The adapter's tap hook, which receives the GalleryImage of the tapped row.
     */
    interface Callback {
        fun onClick(item: GalleryImage)
    }

    companion object {
        private const val TAG = "KeepAliveGuideDetailFragment"
    }
}
