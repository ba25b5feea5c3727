/*
 * Shows a bottom menu for the external web page: five fixed action buttons plus a horizontal list
 * of extra items. The host sets onActionClick and onItemClick. A button press reports its Action
 * and then closes the dialog. The extra items and the title come from the activity-scoped
 * ExternalWebViewModel, so they reflect whatever the host activity publishes. Lifecycle overrides
 * also report fragment events to the Sensors Data tracker.
 */
package app.framework.common.ui.web

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.MenuDialogBinding

import com.novelwolf.app.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import image.ImageLoader

class MenuDialog : DialogFragment() {
    private lateinit var mBinding: MenuDialogBinding

    /**
     * The lambda reads onItemClick at click time, so a callback set after the adapter is built
     * still takes effect.
     */
    private val externalAdapter by lazy {
        ItemAdapter {
            onItemClick?.invoke(it)
        }
    }

    /**
     * activityViewModels returns the host activity's instance, shared with the web screen, not a
     * dialog-owned one.
     */
    private val viewModel by activityViewModels<ExternalWebViewModel>()

    /**
     * If this callback is null, button clicks report nothing, but the dialog still closes.
     */
    var onActionClick: ((Action) -> Unit)? = null

    var onItemClick: ((Bundle) -> Unit)? = null

    /**
     * Uses the app's bottom-sheet style instead of the default dialog theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.BottomSheetEditStyle)
    }

    /**
     * mBinding is assigned here, and onViewCreated relies on that order.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MenuDialogBinding.inflate(inflater, container, false)
            .also { mBinding = it }
            .root

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(mBinding) {

            home.setOnClickListener {
                // The callback runs before dismiss, while the dialog is still attached.
                selected(Action.Home)
                dismiss()
            }
            webShare.setOnClickListener {
                selected(Action.WebShare)
                dismiss()
            }
            refresh.setOnClickListener {
                selected(Action.Refresh)
                dismiss()
            }
            online.setOnClickListener {
                selected(Action.Online)
                dismiss()
            }
            toApp.setOnClickListener {
                selected(Action.ToApp)
                dismiss()
            }
            externalList.adapter = externalAdapter
            externalList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        with(viewModel) {
            externalItems.observe(this@MenuDialog) {
                // Each emission replaces the whole list, not appends to it.
                externalAdapter.items.clear()
                externalAdapter.items.addAll(it)
                externalAdapter.notifyDataSetChanged()
                // An empty list hides the whole extra-items row, so no blank strip shows.
                mBinding.externalView.visibility = if (externalAdapter.items.isNotEmpty()) View.VISIBLE else View.GONE
            }
            title.observe(this@MenuDialog) { mBinding.titleView.text = it }
        }
                                    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)

}

    private fun selected(action: Action) {
        onActionClick?.invoke(action)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Makes the window full width, pinned to the bottom, with a transparent background so
            // the layout's own shape shows. This runs in onStart because the dialog window exists
            // by then.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    class ItemViewHolder(itemView: View, val onClick: (Bundle) -> Unit) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)

        init {
            // A click before the first bind finds item null and does nothing.
            itemView.setOnClickListener { item?.let { onClick(it) } }
        }

        var item: Bundle? = null

        companion object {
            const val DEFAULT_FLAG = 0
        }
    }

    class ItemAdapter(val onItemClick: (Bundle) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val items = arrayListOf<Bundle>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ItemViewHolder).apply {
                // Each Bundle supplies "icon" and "title" strings. A missing key gives null.
                val item = items[position]
                holder.item = item
                ImageLoader.with(icon).load(item.getString("icon")).into(icon)
                title.text = item.getString("title")
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * There is only one view type, so every holder is an ItemViewHolder, and the cast in
         * onBindViewHolder holds.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.external_web_menu_item, parent, false),
                onItemClick
            )

    }

    /**
     * These overrides call super first and then report the matching fragment event to the tracker.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }


}
