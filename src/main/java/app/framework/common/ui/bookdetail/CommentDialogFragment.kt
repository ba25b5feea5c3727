/*
 * Runs a bottom-anchored dialog where a reader writes a comment on a book, or on one chapter
 * paragraph when paragraph text is passed in; for type 1 the reader also rates the book with
 * stars. The arguments are read lazily from the Bundle. onViewCreated wires Rx streams from the
 * close button, the throttled submit button and the text field, and observes the two view models'
 * results on the main thread. The score field holds the reader's saved rating, and
 * updateSubmitState compares it with the rating bar and the trimmed text to set the submit
 * button's enabled state and alpha. A rating that differs from score goes out through
 * ScoreView.submit before any text is sent.
 */
package app.framework.common.ui.bookdetail

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import binding.CommentEditBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.novelwolf.app.R
import group.deny.app.analytics.AnalyticsTracker
import group.deny.app.util.KeyboardUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import state.LoadState
import util.ToastUtil

class CommentDialogFragment : DialogFragment() {
    /**
     * The reader's saved star rating, used as the baseline; 0 means none has been saved yet. It is
     * set from userScore and from each successful scoreResult.
     */
    var score : Int = 0
    /**
     * Set in onCreateView, so every use in later lifecycle callbacks relies on the view having
     * been created first.
     */
    lateinit var binding: CommentEditBinding

    private val commentViewModel : CommentEditViewModel by lazy {
        ViewModelProvider(this, CommentEditViewModel.CommentEditViewModelFactory()).get(CommentEditViewModel::class.java)
    }


    private val scoreViewModel : ScoreViewModel by lazy {
        ViewModelProvider(this, ScoreViewModel.Factory()).get(ScoreViewModel::class.java)
    }

    /**
     * Defaults to 1, the book-comment type that shows stars, when no arguments or no key are
     * present.
     */
    private val type : Int by lazy {
        arguments?.getInt("type", 1) ?: 1 // 评论类型
    }
    private val bookId : Int by lazy {
        arguments?.getInt("book_id", 0) ?: 0  // 书籍ID
    }
    private val chapterId : Int by lazy {
        arguments?.getInt("chapter_id", 0) ?: 0   // 章节ID（段评）
    }

    private val chapterCode : Int by lazy {
        arguments?.getInt("chapter_code", 0) ?: 0   // 章节编号（段评）
    }
    private val indexOfParagraph : Int by lazy {
        arguments?.getInt("index_of_paragraph", 0) ?: 0 // 段落索引（段评）
    }

    /**
     * An empty string means a book comment: it shows the score view and hides the paragraph quote.
     */
    private val chapterParagraphText : String by lazy {
        arguments?.getString("chapter_paragraph_text") ?: ""   // 章段落原文（段评）
    }

    /**
     * Run after a successful comment or star-only submit, but only for types 1 and 5.
     */
    var callback: Trigger? = null

    private val disposables = CompositeDisposable()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.InputDialog)
        // Back presses and outside touches cannot close the dialog, so dismiss is reached only
        // through the close button or a successful submit.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's XML layout params are not applied; onStart
        // sizes the window instead.
        binding = CommentEditBinding.bind(layoutInflater.inflate(R.layout.dialog_comment_edit, null, false))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the view model result subscriptions added below.
        disposables.dispose()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // Full width at the bottom of the screen, with the height following the content, so
            // the dialog sits above the soft keyboard.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
        // Focus has to be on the field before the keyboard is asked for, or the input would have
        // no target.
        binding.commentEditInput.requestFocus()
        KeyboardUtil.showSoftInput(binding.commentEditInput, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scoreView.isVisible = chapterParagraphText.isEmpty()
        binding.chaptersParagraphContent.isVisible = chapterParagraphText.isNotEmpty()
        binding.chaptersParagraphContent.text = chapterParagraphText

        val clickClear = binding.commentEditClose.clicks()
        clickClear.doOnNext {
            dismiss()
        }.subscribe()

        val clicks = binding.commentEditSubmit.clicks()
        // Only the first tap in each 400 ms window passes, which keeps a double tap from sending
        // twice.
        clicks.throttleFirst(400L, TimeUnit.MILLISECONDS)
            .map { binding.commentEditInput.text.toString().trim() }
            .filter {
                // matches tests the whole trimmed text. So "12345" is rejected as all digits,
                // "abababab" as one unit repeated four times, and "123456 hi" because it begins
                // with five digits. An empty string passes.
                if (it.matches(COMMENT_RULE_REGEX)) {
                    ToastUtil.show(context, context?.getString(R.string.message_comment_error_rule))
                    false
                } else {
                    true
                }
            }
            .doOnNext { content: String ->
                val score = binding.scoreView.binding.ratingBar.getRating().toInt()
                // The rating bar differs from the saved score, so the stars must be sent as well.
                if (score != this.score) {
                    // A dimmed button (alpha 0.3) still takes taps; instead of sending, it pulses
                    // the input to ask for text.
                    if (binding.commentEditSubmit.alpha != 1f) {
                        val values = arrayOf<PropertyValuesHolder>(
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.08f, 1.00f, 1.08f, 1.0f),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.08f, 1.00f, 1.08f, 1.0f)
                        )
                        val objectAnimator =
                            ObjectAnimator.ofPropertyValuesHolder(binding.commentEditInput, *values)
                        objectAnimator.setDuration(500)
                        objectAnimator.interpolator = LinearInterpolator()
                        objectAnimator.start()
                    } else {
                        // Both controls stay disabled until ScoreView calls onReset or a comment
                        // result arrives.
                        binding.commentEditSubmit.isEnabled = false
                        binding.commentEditInput.isEnabled = false

                        // 星星和评论内容一起提交
                        val onSubmitListener = object : ScoreView.OnSubmitListener {
                            override fun onReset() {
                                binding.commentEditSubmit.isEnabled = true
                                binding.commentEditInput.isEnabled = true
                            }

                            override fun onSubmit() {
                                // 只有星星："", 只有评论: "有内容"
                                val isStar = content.isNullOrEmpty()
                                // content is the trimmed text captured when the button was tapped.
                                // Empty means the stars alone were sent, so the dialog finishes
                                // here without a comment request.
                                if (isStar) {
                                    if (type == 5 || type == 1) {
                                        callback?.let { it.run() }
                                        ToastUtil.show(getContext(), resources.getString(R.string.detail_comment_success))
                                        dismiss()
                                    }
                                } else {
                                    // The paragraph index is passed as 0 on this path, unlike the
                                    // direct submit below.
                                    commentViewModel.submitComment(type, content, bookId, chapterId, 0)
                                }
                            }
                        }
                        binding.scoreView.setOnSubmitListener(onSubmitListener)
                        binding.scoreView.submit()
                    }
                } else {
                    if (binding.commentEditSubmit.alpha != 1f) {
                        // With a saved score the missing piece is the text. Without one it is the
                        // stars, so the star view is pulsed instead.
                        val view = if (this.score != 0) binding.commentEditInput else binding.scoreView.getStarView()
                        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.08f, 1.00f, 1.08f, 1.0f),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.08f, 1.00f, 1.08f, 1.0f)
                        )
                        objectAnimator.setDuration(500)
                        objectAnimator.interpolator = LinearInterpolator()
                        objectAnimator.start()
                    } else {
                        binding.commentEditSubmit.isEnabled = false
                        binding.commentEditInput.isEnabled = false
                        // Stars are unchanged, so only the comment is sent, together with the
                        // paragraph index for paragraph comments.
                        commentViewModel.submitComment(type, content, bookId, chapterId, indexOfParagraph)
                    }
                }
            }
            .subscribe()

        val changeEvents = binding.commentEditInput.afterTextChangeEvents()

        changeEvents.doOnNext {
            // The counter shows the raw length, spaces included, while the submit rules use the
            // trimmed length.
            binding.commentEditCount.text = (it.editable?.length ?: 0).toString()
            val color   : Int = resources.getColor(if((it.editable?.length ?: 0) > 0) R.color.colorAccent else R.color.color_666666)
            binding.commentEditCount.setTextColor(color)
            // Runs on every edit, so the button's state follows the text as it is typed.
            updateSubmitState()
        }.filter {
            (it.editable?.length ?: 0) > 500
        }.doOnNext {
            binding.commentEditCount.text = "500"
            // Cuts the text back to 500 characters. Editing the Editable fires another
            // after-text-change event, which recounts the new length.
            it.editable?.let { editable -> editable.delete(500, editable.length) }
        }.subscribe()

        // 订阅评论提交结果
        disposables.add(commentViewModel.resultSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Re-enables both controls on every result, success or failure, undoing the
                // disable done at submit.
                binding.commentEditSubmit.isEnabled = true
                binding.commentEditInput.isEnabled = true
            }
            .subscribe {
                when (val state : LoadState = it.state) {
                    is LoadState.Failure -> {
                        // Builds the toast text from the failure's description and code.
                        val message = util.Errors.errorMessage(requireContext(), state.desc, state.code)
                        ToastUtil.show(getContext(), message)
                    }
                    LoadState.Success -> {
                        // The callback runs only for the types 1 and 5, but the success toast
                        // shows for every type.
                        if (type == 5 || type == 1) {
                            callback?.run()
                        }
                        ToastUtil.show(getContext(), resources.getString(R.string.detail_comment_success))

                        val starLevel = if (binding.scoreView.binding.ratingBar.getRating() > 0) binding.scoreView.binding.ratingBar.getRating() else 0.0
                        val productId : String? = if (chapterId > 0) chapterId.toString() else null
                        val chapterCodeOrNull : Int? = if (chapterCode > 0) chapterCode else null
                        val authorId : String? = it.data?.author?.id

                        val type = type.toString()
                        val bookId2 = bookId.toString()
                        val sensorsApi = AnalyticsTracker.sensorsApi

                        // Closes the dialog only on success; on failure it stays open with the
                        // text kept for another try.
                        dismiss()
                    }
                    else -> null
                }
            })

        if(type == 1) {
            // 星星
            binding.scoreView.bookId = bookId
            binding.scoreView.viewModel = scoreViewModel
            binding.scoreView.setOnScoreChangeListener { _, _ ->
                updateSubmitState()
            }
            // The stars stored for the reader are the baseline: one who rated before may send text alone.
            disposables.add(scoreViewModel.userScore.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result.data?.let {
                        // Replaces the baseline, so updateSubmitState now compares the rating bar
                        // against the stored value.
                        score = it.userScore.score
                        // Stars already picked here stay.
                        if (binding.scoreView.binding.ratingBar.rating == 0f) binding.scoreView.binding.ratingBar.rating = score.toFloat()
                        updateSubmitState()
                    }
                })
            // Sent after the subscription above is set up, so its reply is handled there.
            scoreViewModel.requestUserScore(bookId)
        }

        disposables.add(scoreViewModel.scoreResult.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Only a successful star submit moves the baseline. The rating bar then equals
                // score, and the stars count as unchanged.
                if(it.state == LoadState.Success) {
                    it.data?.let {
                        // Example: saving 4 stars sets score to 4. The next submit sees no rating
                        // change and sends only text.
                        score = it.userScore.score
                        updateSubmitState()
                    }
                }
            }
            .subscribe())
    }

    // 根据输入内容和评分更新提交按钮的可用状态和透明度
    fun updateSubmitState(){
        // content tells whether trimmed text exists; star tells whether the rating bar differs
        // from the saved score.
        val content = (binding.commentEditInput.text?.trim()?.length ?: 0) > 0
        val star = binding.scoreView.binding.ratingBar.getRating().toInt() != score
        var result = false
        // Once a score exists, or for non-star types, the button is always enabled and is dimmed
        // only while the trimmed text is empty.
        if( score != 0 || type != 1) {
            binding.commentEditSubmit.isEnabled = true
            result = (binding.commentEditInput.text?.trim()?.length ?: 0) == 0
        }else{
            binding.commentEditSubmit.isEnabled = content || star
            // With no saved score, the button is dimmed when only one of text and new stars is
            // given. Rating 4 with no text, or text with rating 0, dims it; having both brightens
            // it; having neither disables it.
            result = (binding.commentEditInput.text?.trim()?.length ?: 0) == 0 && binding.scoreView.binding.ratingBar.getRating().toInt() != score || (binding.commentEditInput.text?.trim()?.length ?: 0) > 0 && binding.scoreView.binding.ratingBar.getRating().toInt() == score
        }
        // The alpha is what the submit handler reads to choose between pulsing a view and sending.
        binding.commentEditSubmit.alpha = if(result) 0.3f else 1f
    }

    companion object Factory {
        // 纯数字、重复内容、连续五位以上数字或连续空白的评论视为无效
        val COMMENT_RULE_REGEX : Regex = Regex("(?:^\\d+\$)|(?:(\\S+\\s*)\\1{3,})+|(?:\\d{5,}.*)|(?:.*\\s{3,}.*)")
        /**
         * Builds a type-1 book comment with stars: chapter, paragraph and chapter-code values are
         * 0, and the paragraph text is empty, so the score view shows.
         */
        fun newInstance(bookId: Int) = CommentDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("type", 1)
                putInt("book_id", bookId)
                putInt("chapter_id", 0)
                putInt("index_of_paragraph", 0)
                putInt("chapter_code", 0)
                putString("chapter_paragraph_text", "")
            }
        }
    }
}
