/*
 * Callback that ignores its Long argument and pushes true into the model's animTimerState.
 */
package app.framework.common.ui.rewards

private class AddAnimTimerAction(private val model: MissionViewModel) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        model.animTimerState.onNext(true)
    }
}
