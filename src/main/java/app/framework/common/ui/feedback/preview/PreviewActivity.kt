/*
 * Shows a list of image URLs as full-screen pages that swipe sideways, opening at a given index.
 * Callers go through start, which puts the URLs and the index into the intent. onCreate reads them
 * back and builds a horizontal RecyclerView. A PagerSnapHelper makes each fling stop on a whole
 * page, and PhotoAdapter fills each page through Glide.
 */
package app.framework.common.ui.feedback.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.framework.common.BaseActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.PhotoViewBinding
import com.bumptech.glide.Glide
import com.novelwolf.app.R

/**
 * Full-screen preview of a feedback's images, one page each, opened at [EXTRA_INDEX].
 */
class PreviewActivity : BaseActivity() {

    lateinit var pager: RecyclerView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL extra gives an empty pager instead of a null array.
        val urls = intent.getStringArrayExtra(EXTRA_URLS) ?: emptyArray<String>()
        pager = RecyclerView(this).apply {
            // With an id the pager keeps the page shown when the screen is made anew (the phone turned).
            id = R.id.preview_pager
            layoutManager = LinearLayoutManager(this@PreviewActivity, RecyclerView.HORIZONTAL, false)
            adapter = PhotoAdapter(urls)
        }
        PagerSnapHelper().attachToRecyclerView(pager)
        setContentView(pager)
        // This runs only on a first start. After recreation the pager restores its own position,
        // and scrolling here would throw it back to the opening index.
        if (savedInstanceState == null) pager.scrollToPosition(intent.getIntExtra(EXTRA_INDEX, 0))
    }

    private class PhotoHolder(val binding: PhotoViewBinding) : RecyclerView.ViewHolder(binding.root)

    private class PhotoAdapter(val urls: Array<out String?>) : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.photo_view, parent, false)
            // Each page is as large as the pager, so one image fills the screen and the snap
            // helper moves exactly one page.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return PhotoHolder(PhotoViewBinding.bind(view))
        }

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            // A null URL is loaded as an empty string.
            Glide.with(holder.binding.photoView).load(urls[position].orEmpty()).into(holder.binding.photoView)
        }

        override fun getItemCount(): Int = urls.size
    }

    companion object {
        private const val EXTRA_URLS = "urls"
        private const val EXTRA_INDEX = "index"

        fun start(context: Context, urls: Array<String>, index: Int) {
            context.startActivity(
                Intent(context, PreviewActivity::class.java)
                    .putExtra(EXTRA_URLS, urls)
                    .putExtra(EXTRA_INDEX, index)
            )
        }
    }
}
