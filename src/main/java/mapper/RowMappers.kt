package mapper

import app.bookstore.model.User

/**
 * The data layer's conversions between database rows and the app's models.
 */
object RowMappers {

    /** The user row as the app's signed-in user; a VIP row (vipState) has vipStatus 2. */
    @JvmStatic
    fun toUser(user: entity.User): User = User(
        id = user.uid,
        nick = user.nick ?: "",
        avatar = user.avatar ?: "",
        email = user.email ?: "",
        isEmailBound = user.emailVerify == 1,
        mobile = user.mobile ?: "",
        userType = user.userIdentity,
        loginType = user.lastLoginType,
        vipStatus = if (user.vipState) 2 else 0,
        vipExpireTime = user.vipExpiredTime,
        coins = user.coin,
        vouchers = user.dedicatedPremium,
        premium = user.premium,
        checkedIn = user.checkedIn
    )

    /** A signed-in account as the user row, with its session token, [loginType] and the time of login. */
    @JvmStatic
    fun toUserRow(auth: com.elritix.data.network.model.AuthModel, loginType: Int): entity.User = auth.user.run {
        entity.User(
            uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium,
            dedicatedPremium, checkedIn, vipState, loginType, auth.token, System.currentTimeMillis(), followAuthorNumber,
            userIdentity
        )
    }

    /** A fetched book as a row of the book table; a new row carries no "updated" mark. */
    @JvmStatic
    fun toBookRow(book: com.elritix.data.network.model.BookModel): entity.BookEntity = entity.BookEntity(
        book.id, book.name, book.chapterCount, book.authorName, book.authorId,
        book.cover?.let { entity.BookVert(it.vert) }, book.caption, book.shortCaption, book.category,
        book.subcategory, book.lastChapterId, book.lastChapterTitle, book.chapterUpdateTime,
        book.voteNumber, book.readNumber, book.status, book.label, book.tags, book.wordCount,
        book.sectionId, book.entireSubscribe, book.bookUpdateTime, book.chapterLatestUpdate,
        book.evaluation, false, book.score, book.bookTag, book.createTime, book.copyright,
        book.isOriginal, book.ageClass, book.authorHomeLink, book.totalPv, book.vipBookLabel,
        book.bookVip, book.isVipPreempt
    )

    /** A shelf row with its reading state as a shelf item. */
    @JvmStatic
    fun toBookInfo(record: entity.ReadRecord): app.bookstore.model.BookInfo = record.shelf.run {
        app.bookstore.model.BookInfo(
            app.bookstore.model.Book(
                bookId = bookId, id = bookId, sectionId = sectionId, chapterCount = bookChapters, status = bookStatus,
                name = bookName.orEmpty(), cover = vert?.value?.let { app.bookstore.model.BookCover3(it) },
                latestChapterId = lastChapterId, latestChapterTitle = lastChapterTitle.orEmpty(), isGive = isGive == 1,
                category = subClassName.orEmpty(), tid = tId.orEmpty(), folderName = folderName.orEmpty(), sort = order,
                groupName = folderName.orEmpty(), flag = top,
                createTime = createTime
            ),
            updateTime = bookUpdate, lastReadChapterId = record.chapterId, lastReadChapterIndex = record.indexPosition,
            isUpdated = bookUpdateState, isTop = top == 1, label = badgeText.orEmpty()
        )
    }

    /** A book as a new shelf row (user, folder and order are set when it is stored); a book's tid is its id, as on the cloud shelf. */
    @JvmStatic
    fun toShelfRow(book: app.bookstore.model.Book): entity.ChapterRecord = book.run {
        entity.ChapterRecord(
            0, sectionId, status, createTime, chapterCount, latestChapterId, latestChapterTitle, if (isGive) 1 else 0,
            bookId, name, category, cover?.let { entity.BookVert(it.url) }, "", "", tid.ifEmpty { bookId.toString() }, folderName, 0f, 0f, 0,
            System.currentTimeMillis() / 1000, false
        )
    }

    /** The cloud shelf as shelf rows (the user is set when they are stored). */
    @JvmStatic
    fun toShelfRows(books: List<cloud.CloudBook>): List<entity.ChapterRecord> = books.map {
        entity.ChapterRecord(
            0, it.sectionId, it.bookStatus, it.bookUpdate, it.bookChapters, it.lastChapterId, it.lastChapterTitle,
            it.isGive, it.bookId, it.bookName, it.subClassName, it.cover?.let { c -> entity.BookVert(c.vert) },
            it.badgeText, it.badgeColor, it.tid, it.folderName, it.orderFile, it.order, it.top, it.createTime,
            it.bookUpdateState
        )
    }

    /** A bookmark row as the reader's list item; the paragraph is the row's chapter position. */
    @JvmStatic
    fun toBookmarkItem(mark: entity.Bookmark): app.bookstore.model.BookmarkItem = mark.run {
        app.bookstore.model.BookmarkItem(id, bookId, chapterId, chapterTitle ?: "", chapterPosition, markDesc ?: "", createTime)
    }
}
