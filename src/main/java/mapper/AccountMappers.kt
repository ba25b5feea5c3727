/*
 * Maps account network models to payment and subscription log rows.
 */
package mapper

import app.bookstore.model.BookCover3
import app.bookstore.model.SubscribeRecord
import com.elritix.data.network.model.CostBookModel
import com.elritix.data.network.model.PurchaseDetailModel
import model.PaymentRecord

fun PurchaseDetailModel.toPaymentRecord(): PaymentRecord =
    PaymentRecord(orderId, coin, premium, price, createTime, status, statusDesc, productId, channelCode)

/**
 * A null cover stays null, else only its vert image is kept; chapterNum, coin and premium fill
 * costNum, coins and vouchers.
 */
fun CostBookModel.toSubscribeRecord(): SubscribeRecord =
    SubscribeRecord(bookId, bookName, cover?.let { BookCover3(it.vert) }, costNum = chapterNum, coins = coin, vouchers = premium, time = updateTime)
