/*
 * A banner item for one point-wall entry. bind shows the entry's description with one part
 * colored, loads its image into the banner, and makes the image clickable. pointWall must be
 * assigned before bind. Building the colored text falls back to the plain description when there
 * are no digits or when any step throws an exception.
 */
package app.framework.common.ui.rewards.epoxy

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.FrameLayout


import image.ImageLoader
import databinding.MissionPointWallBinding
import app.bookstore.model.PointWall
import app.framework.common.ui.bookdetail.epoxy_models.EpoxyClickHandler

import com.novelwolf.app.R

import java.util.regex.Pattern

class MissionPointWallItem @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null, defaultValue) {
    lateinit var pointWall: PointWall
    var listener: ((PointWall) -> Unit)? = null
    /**
     * The binding is lazy, so the layout is inflated and added only on the first bind call.
     */
    private val binding: MissionPointWallBinding by lazy {
        MissionPointWallBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_misson_point_wall,
                this,
                false
            ).also {
                addView(it)
            }
        )
    }

    companion object {
        private const val defaultValue = 0
    }

    fun bind() {
        val desc = pointWall.desc
        if (desc.isNotEmpty()) {
            try {
                // Highlight the last number in the text, up to the last '+' when there is one
                val pattern = Pattern.compile("\\d+")
                val matcher = pattern.matcher(desc)
                var money = ""
                // Each match overwrites money, so after the loop money holds the last run of
                // digits in desc.
                while (matcher.find()) {
                    money = matcher.group()
                }

                if (money.isNotEmpty()) {
                    // indexOf finds the first place in desc where that digit text occurs.
                    val startIndex = desc.indexOf(money)
                    var endIndex = desc.lastIndexOf('+')
                    if (startIndex >= 0) {
                        val spannableString = SpannableString(desc)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FFFFE91C"))
                        // For example, "Get 100+ coins" gives startIndex 4 and a '+' at 7, so the
                        // end becomes 8 and "100+" is colored. "Get 100 coins" has no '+', so the
                        // end becomes 4 + 3 = 7 and only "100" is colored.
                        if (endIndex == -1) {
                            endIndex = startIndex + money.length
                        } else {
                            endIndex += 1
                        }
                        // If the last '+' comes before startIndex, the range is reversed and
                        // setSpan throws, so the catch below shows the plain text.
                        spannableString.setSpan(
                            colorSpan,
                            startIndex,
                            endIndex,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        binding.pointText.text = spannableString
                    } else {
                        binding.pointText.text = desc
                    }
                } else {
                    binding.pointText.text = desc
                }
            } catch (e: Exception) {
                binding.pointText.text = desc
            }
        } else {
            binding.pointText.text = desc
        }

        // The same placeholder drawable is given for both drawable arguments.
        ImageLoader.load(ImageLoader.with(binding.image), pointWall.imgUrl, R.drawable.banner_placeholder, R.drawable.banner_placeholder).into(binding.image)
        binding.image.setOnClickListener(EpoxyClickHandler(this, 18))
    }
}
