package app.framework.common.ui.activitycenter

import app.framework.common.ui.rewards.MissionController

/** The rewards list's controller as RefreshActionListener's last case drives it: its rows are built again. */
internal fun MissionController.refreshData() = requestModelBuild()

/** The check-in state, under the name the controller gives its update (updateCheckStatus). */
internal fun MissionController.refreshStatus() = updateCheckStatus(checkedDays > 0)
