package entity

/** A row of the PopupActEntity table: a popup campaign shown at popPosition between startTime and endTime. */
data class PopupAct(
    @JvmField val id: Long,
    @JvmField val popPosition: Int,
    @JvmField val title: String?,
    @JvmField val desc: String?,
    @JvmField val image: String?,
    @JvmField val url: String?,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val icon: String?,
    @JvmField val cancelRectF: String?,
    @JvmField val confirmRectF: String?,
    @JvmField val displayTime: Long,
)
