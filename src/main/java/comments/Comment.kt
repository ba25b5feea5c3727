package comments

/** The book detail page's name for a reader's comment. */
typealias Comment = entity.Comment
