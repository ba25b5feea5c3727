/*
 * Epoxy models for the rewards page and the mission ads dialog, each building its custom view in
 * code instead of from a layout resource. A model is configured by chained setters that return the
 * model itself. It holds those values until bind, then copies them onto the view and calls the
 * view's own bind or setup method last. Models count as equal only to themselves. The
 * ModelCollector helpers at the end create a model, run a configuring block on it and add it.
 */
package app.framework.common.ui.rewards.epoxy

import android.view.View
import android.view.ViewGroup
import ads.AdConfig
import ads.AdItem
import ads.AdsGroup
import app.bookstore.model.CheckInDay
import app.bookstore.model.CheckInSign
import app.bookstore.model.MissionTask
import app.bookstore.model.PointWall
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector

/**
 * The Epoxy models of the rewards page's views (what Epoxy's processor would generate for them):
 * each builds its view full width and hands its attributes over on bind.
 */
abstract class MissionItemModel_<V : View> : EpoxyModel<V>() {
    /**
     * 0 means no layout resource; the view comes from buildView instead.
     */
    override fun getDefaultLayout() = 0

    abstract fun create(parent: ViewGroup): V

    /**
     * The width fills the parent and the height wraps the content, so each row spans the list.
     */
    override fun buildView(parent: ViewGroup): View = create(parent).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns the base type so the call can be chained; subclasses that need their own setters
     * afterwards narrow it further.
     */
    override fun id(key: CharSequence?): MissionItemModel_<V> = apply { super.id(key) }

    // Their attributes hold lambdas and lists, so each build's model counts as changed and binds.
    override fun equals(other: Any?) = other === this

    /**
     * Matches the identity equality above, since equal objects must share a hash.
     */
    override fun hashCode() = System.identityHashCode(this)
}

/** The 7-day check-in strip; today's button checks in, or after that asks for the ad. */
class CheckInSignModel_ : MissionItemModel_<MissionCheckInItem>() {
    /**
     * Must be set before binding; reading it unset throws.
     */
    private lateinit var sign: CheckInSign
    private var position = 0
    private var onSignDay: ((CheckInDay) -> Unit)? = null
    private var onWatchAd: (() -> Unit)? = null
    private var onRule: (() -> Unit)? = null

    fun checkInSign(sign: CheckInSign) = apply { this.sign = sign }
    fun currentPosition(position: Int) = apply { this.position = position }
    fun onSignDay(listener: (CheckInDay) -> Unit) = apply { onSignDay = listener }
    fun onWatchAd(listener: () -> Unit) = apply { onWatchAd = listener }
    fun onRule(listener: () -> Unit) = apply { onRule = listener }

    override fun create(parent: ViewGroup) = MissionCheckInItem(parent.context)

    override fun bind(view: MissionCheckInItem) {
        view.sign = sign
        view.toDayPosition = position
        // A tap on a day already marked "signed" asks for the ad, and a tap on any other day
        // checks in with that day. When the matching listener is null, the tap does nothing.
        view.checkInListener = { day -> if (day.state == "signed") onWatchAd?.invoke() else onSignDay?.invoke(day) }
        view.checkRuleListener = onRule
        // Called after every field is set, so the view draws from the new values.
        view.bind()
    }
}

/** One ad of the ad group. */
class AdItemModel_ : MissionItemModel_<MissionWatchAdItem>() {
    private lateinit var ad: AdItem

    fun adItem(ad: AdItem) = apply { this.ad = ad }

    override fun create(parent: ViewGroup) = MissionWatchAdItem(parent.context)

    /**
     * Unlike the other models, this one leaves out the full-width params, so the view gets
     * whatever layout params its parent assigns.
     */
    override fun buildView(parent: ViewGroup): View = create(parent)

    override fun bind(view: MissionWatchAdItem) {
        view.ad = ad
        view.bind()
    }
}

/** The ad group with its ads. */
class AdsGroupModel_ : MissionItemModel_<MissionAdsGroupItem>() {
    private lateinit var group: AdsGroup
    private var ads: List<EpoxyModel<*>> = emptyList()
    private var onAdClick: ((AdItem) -> Unit)? = null
    private var onTimerFinish: (() -> Unit)? = null

    fun adsGroup(group: AdsGroup) = apply { this.group = group }
    fun ads(ads: List<EpoxyModel<*>>) = apply { this.ads = ads }
    fun onAdClick(listener: (AdItem) -> Unit) = apply { onAdClick = listener }
    fun onTimerFinish(listener: () -> Unit) = apply { onTimerFinish = listener }

    override fun create(parent: ViewGroup) = MissionAdsGroupItem(parent.context)

    override fun bind(view: MissionAdsGroupItem) {
        view.adsGroup = group
        // The group's own ad models are handed to the view together with the group.
        view.models = ads
        view.adClickedListener = onAdClick
        view.timerFinishedListener = onTimerFinish
        view.bindGroup()
    }
}

/** A task row. */
class DailyTaskModel_ : MissionItemModel_<MissionDailyItem>() {
    private lateinit var task: MissionTask
    private var first = false
    private var onClick: ((MissionTask) -> Unit)? = null

    /**
     * Narrowed so that id(...) can be chained with this model's task, first and onClick setters.
     */
    override fun id(key: CharSequence?): DailyTaskModel_ = apply { super.id(key) }
    fun task(task: MissionTask) = apply { this.task = task }
    fun first(first: Boolean) = apply { this.first = first }
    fun onClick(listener: (MissionTask) -> Unit) = apply { onClick = listener }

    override fun create(parent: ViewGroup) = MissionDailyItem(parent.context)

    override fun bind(view: MissionDailyItem) {
        view.daily = task
        view.firstItem = first
        view.dailyListener = onClick
        view.bind()
    }
}

/** A task group: its title over its task rows. */
class MissionGroupModel_ : MissionItemModel_<MissionDailyGroup>() {
    private var title = ""
    private var models: List<EpoxyModel<*>> = emptyList()

    fun title(title: String) = apply { this.title = title }
    fun models(models: List<EpoxyModel<*>>) = apply { this.models = models }

    override fun create(parent: ViewGroup) = MissionDailyGroup(parent.context)

    override fun bind(view: MissionDailyGroup) {
        view.title = title
        // The models are set before refresh, so the refresh works from this group's rows.
        view.setModels(models)
        view.refresh()
    }
}

/** A point wall (offer wall) entry. */
class PointWallItemModel_ : MissionItemModel_<MissionPointWallItem>() {
    private lateinit var pointWall: PointWall
    private var onClick: ((PointWall) -> Unit)? = null

    fun pointWall(pointWall: PointWall) = apply { this.pointWall = pointWall }
    fun onClick(listener: (PointWall) -> Unit) = apply { onClick = listener }

    override fun create(parent: ViewGroup) = MissionPointWallItem(parent.context)

    override fun bind(view: MissionPointWallItem) {
        view.pointWall = pointWall
        view.listener = onClick
        view.bind()
    }
}

/** The row that opens the activity center. */
class ToActiveCenterModel_ : MissionItemModel_<MissionToActiveCenterItem>() {
    private var onClick: (() -> Unit)? = null

    fun onClick(listener: () -> Unit) = apply { onClick = listener }

    override fun create(parent: ViewGroup) = MissionToActiveCenterItem(parent.context)

    override fun bind(view: MissionToActiveCenterItem) {
        view.toActiveCenterListener = onClick
        view.setup()
    }
}

/** An ad of the mission ads dialog. */
class MissionAdItemModel : MissionItemModel_<MissionAdItem>() {
    private lateinit var ad: AdConfig
    private var onClick: ((AdConfig) -> Unit)? = null

    override fun id(key: CharSequence?): MissionAdItemModel = apply { super.id(key) }
    fun ad(ad: AdConfig) = apply { this.ad = ad }
    fun onClick(listener: (AdConfig) -> Unit) = apply { onClick = listener }

    override fun create(parent: ViewGroup) = MissionAdItem(parent.context)

    override fun bind(view: MissionAdItem) {
        view.ad = ad
        view.adClickedListener = onClick
        view.bindAd()
    }
}

/**
 * For example, checkInSign { checkInSign(sign); currentPosition(3) } creates the strip, sets its
 * sign and today's position 3, and adds it to the collector.
 */
inline fun ModelCollector.checkInSign(block: CheckInSignModel_.() -> Unit) = add(CheckInSignModel_().apply(block))

inline fun ModelCollector.adsGroup(block: AdsGroupModel_.() -> Unit) = add(AdsGroupModel_().apply(block))

inline fun ModelCollector.missionGroupModel(block: MissionGroupModel_.() -> Unit) = add(MissionGroupModel_().apply(block))

inline fun ModelCollector.pointWallItemModel(block: PointWallItemModel_.() -> Unit) = add(PointWallItemModel_().apply(block))

inline fun ModelCollector.toActiveCenter(block: ToActiveCenterModel_.() -> Unit) = add(ToActiveCenterModel_().apply(block))
