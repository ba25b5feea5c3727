/*
 * A row view for one daily mission task. bind writes the title and reward text from daily, then
 * picks one look for the button, icon, progress bar and action text, and finally attaches a click
 * handler. daily must be assigned before bind, because it is lateinit. The binding is lazy, so the
 * row stays empty until the first bind call. firstItem decides whether the top divider line is
 * shown.
 */
package app.framework.common.ui.rewards.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import app.bookstore.model.MissionTask
import databinding.MissionDailyItemBinding
import app.framework.common.ui.bookdetail.BookDetailMultiClickListener

import com.novelwolf.app.R

class MissionDailyItem @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, defaultValue) {
    lateinit var daily: MissionTask
    var dailyListener: ((MissionTask) -> Unit)? = null
    var firstItem: Boolean = false
    private val binding: MissionDailyItemBinding by lazy {
        MissionDailyItemBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_mission_daily_layout,
                this,
                false
            ).also {
                addView(it)
            }
        )
    }

    companion object {
        /**
         * Passed as the defStyleAttr argument of the FrameLayout constructor.
         */
        private const val defaultValue = 0
    }

    @SuppressLint("SetTextI18n")
    fun bind() {
        binding.title.text = daily.title
        // For example, amount 10, unit "coins" and progress 2 of 5 give "+10 coins (2/5)". Without
        // progress the text is just "+10 coins".
        if (daily.showProgress) {
            binding.missionDailyDesc.text =
                "+${daily.amount} ${daily.unit} (${daily.currentProgress}/${daily.totalProgress})"
        } else {
            binding.missionDailyDesc.text = "+${daily.amount} ${daily.unit}"
        }
        binding.topLine.isVisible = !firstItem
        // These values are reset on every bind so that the already_received branch, or the state
        // check, does not leave the button disabled or the description hidden from an earlier
        // bind.
        binding.button.isEnabled = true
        binding.missionDailyDesc.isVisible = true
        // The branches are checked in order, so state 1008 wins over any status. If nothing
        // matches, the views keep whatever visibility they had before.
        when {
            daily.state == 1008 -> {
                binding.missionDailyDesc.isVisible = false
                binding.icon.isVisible = false
                binding.progressBar.isVisible = false
                binding.button.isVisible = true
                binding.button.setBackgroundResource(R.drawable.button_mission_daily_complete)
                binding.actionText.isVisible = true
                binding.actionText.setText(R.string.mission_daily_go)
            }
            // For a task that has already been received, the button is disabled and shows the
            // finish background and the icon, with no action text.
            daily.status == "already_received" -> {
                binding.button.isEnabled = false
                binding.progressBar.isVisible = false
                binding.button.isVisible = true
                binding.button.setBackgroundResource(R.drawable.button_mission_daily_finish)
                binding.actionText.isVisible = false
                binding.icon.isVisible = true
            }
            daily.status == "hang_in_the_air" -> {
                // The progress bar is only used when hangMax is positive. For example,
                // hangProgress 3 and hangMax 5 set the bar to 3 of 5 and turn the title into
                // "Title (3/5)", which replaces the title written above.
                if (daily.hangMax > 0) {
                    binding.progressBar.isVisible = true
                    binding.progressBar.max = daily.hangMax
                    binding.progressBar.progress = daily.hangProgress
                    binding.title.text = "${daily.title} (${daily.hangProgress}/${daily.hangMax})"
                } else {
                    binding.progressBar.isVisible = false
                }
                binding.button.isVisible = true
                binding.button.setBackgroundResource(R.drawable.button_mission_daily_complete)
                binding.actionText.isVisible = true
                binding.icon.isVisible = false
                binding.actionText.setText(R.string.mission_daily_go)
                binding.actionText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAccent
                    )
                )
            }
            // For a task ready to claim, the button shows the claim background and the claim text
            // in white.
            daily.status == "receive" -> {
                binding.progressBar.isVisible = false
                binding.button.isVisible = true
                binding.button.setBackgroundResource(R.drawable.button_mission_daily_claim)
                binding.actionText.isVisible = true
                binding.actionText.setText(R.string.mission_daily_claim)
                binding.icon.isVisible = false
                binding.actionText.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }

        // A new listener instance is attached on every bind, replacing the previous one.
        binding.button.setOnClickListener(BookDetailMultiClickListener(this, 20))
    }
}
