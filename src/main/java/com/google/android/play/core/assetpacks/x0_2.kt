package com.google.android.play.core.assetpacks

import app.bookstore.model.User

/**
 * The data layer's conversions between database rows and the app's models.
 */
object x0_2 {

    /** The user row as the app's signed-in user; a VIP row (vipState) has vipStatus 2. */
    @JvmStatic
    fun z(user: entity.User): User = User(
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
    fun G(auth: com.elritix.data.network.model.AuthModel, loginType: Int): entity.User = auth.user.run {
        entity.User(
            uid, nick, avatar, mobile, email, emailVerify, regTime, vipLevel, vipTime, vipExpiredTime, coin, premium,
            dedicatedPremium, checkedIn, vipState, loginType, auth.token, System.currentTimeMillis(), followAuthorNumber,
            userIdentity
        )
    }

    /** A fetched book as a row of the book table; a new row carries no "updated" mark. */
    @JvmStatic
    fun C(book: com.elritix.data.network.model.BookModel): entity.BookEntity = entity.BookEntity(
        book.id, book.name, book.chapterCount, book.authorName, book.authorId,
        book.cover?.let { entity.BookVert(it.vert) }, book.caption, book.shortCaption, book.category,
        book.subcategory, book.lastChapterId, book.lastChapterTitle, book.chapterUpdateTime,
        book.voteNumber, book.readNumber, book.status, book.label, book.tags, book.wordCount,
        book.sectionId, book.entireSubscribe, book.bookUpdateTime, book.chapterLatestUpdate,
        book.evaluation, false, book.score, book.bookTag, book.createTime, book.copyright,
        book.isOriginal, book.ageClass, book.authorHomeLink, book.totalPv, book.vipBookLabel,
        book.bookVip, book.isVipPreempt
    )
}
