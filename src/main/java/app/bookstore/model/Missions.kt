package app.bookstore.model

/** The rewards page's task groups: one-off tasks, daily tasks and reading tasks. */
data class Missions(
    val once: List<MissionTask>,
    val daily: List<MissionTask>,
    val reading: List<MissionTask>
)
