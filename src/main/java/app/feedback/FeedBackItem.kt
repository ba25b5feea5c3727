package app.feedback

import domain.FeedDetail

/**
 * The rows of a feedback's thread: the feedback itself ([FeedBackImageItem] heads the list,
 * [FeedBackDetailImageItem] shows its images), staff replies and the user's own replies.
 */
sealed class FeedBackItem {
    class FeedBackImageItem(val feedback: FeedDetail) : FeedBackDetailImageItem(feedback)
    open class FeedBackDetailImageItem(val detail: FeedDetail) : FeedBackItem()
    class FeedBackReplyItem(val reply: FeedDetail) : FeedBackItem()
    class FeedBackReplyUserItem(val reply: FeedDetail) : FeedBackItem()
}
