/*
 * Reads the feedback text, target id, type and OS version from the fragment, and turns each picked
 * image into JPEG bytes. It then posts them through the view model's repository. The response is
 * pushed into resultSubject, and the subscription joins the view model's disposables so that
 * clearing the view model cancels it.
 */
package app.framework.common.ui.feedback.submit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import app.framework.common.MixedConsumer
import app.framework.common.MixedFunction
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import java.io.ByteArrayOutputStream
import app.bookstore.model.ApiWrapper
import app.binding.SubmitFeedBackBinding

class PostFeedRunnable(val fragment: SubmitFeedBackFragment) : Runnable {

    override fun run() {
        val viewModel = fragment.mViewModel

        val category = (fragment.mBinding!! as SubmitFeedBackBinding).feedbackContent.text.toString().trim()
        // A target id is sent only when the fragment has one, otherwise 0 is sent.
        val priority = if (fragment.hasTargetId) fragment.targetId else 0
        val type = fragment.feedbackType
        val version = Build.VERSION.RELEASE
        val images = fragment.mViewImgAdapter.data
            .filterIsInstance<SubmitFeedBackImgAdapter.ImageItem>()
            .map {
                // Decoding runs on whatever thread calls run.
                val bitmap = fragment.requireContext().contentResolver.openInputStream(it.uri)
                    ?.use { input -> BitmapFactory.decodeStream(input) }
                if (bitmap != null) {
                    // Lower the JPEG quality step by step until the image is at most 50 KB.
                    val stream = ByteArrayOutputStream()
                    var compression = 90
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compression, stream)
                    // Integer division rounds down, so anything under 51 × 1024 bytes counts as at
                    // most 50 and passes.
                    while ((stream.toByteArray().size / 1024) > 50) {
                        stream.reset()
                        compression -= 10
                        // Quality goes 90, 80, and so on down to 20. At 10 the image is compressed
                        // once more and the loop stops even if it is still larger than 50 KB.
                        if (compression > 10) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, compression, stream)
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, compression, stream)
                            break
                        }
                    }
                    stream.toByteArray()
                } else {
                    // An image that cannot be opened or decoded is sent as an empty array, so the
                    // list keeps one entry per picked image.
                    byteArrayOf()
                }
            }

        // An error from the request is turned into a value by MixedFunction(2), so a failed send
        // still completes as a success.
        val source = SingleOnErrorReturn(
            viewModel.repository.postFeed(
                category,
                priority,
                type,
                version,
                images,
            ),
            MixedFunction(2),
            null
        )
        val subscribe = { result: ApiWrapper -> viewModel.resultSubject.onNext(result) }
        viewModel.disposables.add(
            SingleDoOnSuccess(source, MixedConsumer(15, subscribe)).subscribe()
        )
    }
}
