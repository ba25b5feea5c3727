/*
 * A FrameLayout that shows a title above a vertical list of Epoxy models. The layout is inflated
 * and wired to an inner controller as soon as the view is constructed. Models passed to setModels
 * are only stored. Nothing on screen changes until refresh, which writes the title and hands the
 * stored list to the controller so it rebuilds. The title must be set before refresh is called.
 */
package app.framework.common.ui.rewards.epoxy

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import databinding.MissionDailyGroupBinding
import app.bookstore.model.MissionTask

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.novelwolf.app.R

class MissionDailyGroup @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0) {

    lateinit var title: String
    var dailyListener: ((MissionTask) -> Unit)? = null
    /**
     * The layout is inflated without attaching and then added by hand. The init block reads this
     * binding, so inflation happens during construction.
     */
    private val binding: MissionDailyGroupBinding by lazy {
        MissionDailyGroupBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_mission_daily_group_layout,
                this,
                false
            ).also {
                addView(it)
            }
        )
    }

    // Builds exactly the models handed over through setModels
    private val controller = object : EpoxyController() {
        // This is a separate copy from the outer models field, and it holds only what the last
        // refresh handed over.
        private var models: List<EpoxyModel<*>> = emptyList()

        fun setModels(models: List<EpoxyModel<*>>) {
            this.models = models
            // requestModelBuild schedules buildModels, which then adds this list as it stands.
            requestModelBuild()
        }

        override fun buildModels() {
            models.forEach { add(it) }
        }
    }

    /**
     * Holds the staged models until refresh passes them on. It starts empty, so a refresh before
     * any setModels call shows an empty list.
     */
    private var models: List<EpoxyModel<*>> = listOf()

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setController(controller)
    }

    fun refresh() {
        // title is lateinit, so calling refresh before it is assigned throws
        // UninitializedPropertyAccessException.
        binding.titleText.text = title
        controller.setModels(models)
    }

    /**
     * Does not redraw; call refresh afterwards to show the new list.
     */
    fun setModels(models: List<EpoxyModel<*>>) {
        this.models = models
    }
}
