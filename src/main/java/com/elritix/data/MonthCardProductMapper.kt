/*
 * Converts a MonthCardProductModel into a MonthCardProduct holding two lists: month cards built
 * from the model's first list and card items from its second. Every field is copied with named
 * arguments, so no value is computed or changed on the way.
 */
package com.elritix.data

import com.elritix.data.network.model.MonthCardProductModel
import app.bookstore.model.CardItem
import model.MonthCard
import model.MonthCardProduct

object MonthCardProductMapper : (MonthCardProductModel) -> MonthCardProduct {
    override fun invoke(model: MonthCardProductModel): MonthCardProduct {
        return MonthCardProduct(
            model.a.map {
                // One MonthCard per source element, preserving order; named arguments mean the
                // order of lines here need not match the constructor, but each one-letter source
                // field is paired with its target by hand.
                MonthCard(
                    id = it.a,
                    sectionId = it.b,
                    sectionName = it.c,
                    tpl = it.d,
                    iapId = it.e,
                    price = it.f,
                    priceCny = it.g,
                    currency = it.h,
                    currencySymbol = it.i,
                    sellingPoint = it.j,
                    description = it.k,
                    descriptionImage = it.l,
                    descriptionVideo = it.m,
                    actionType = it.n,
                    jumpType = it.o,
                    jumpValue = it.p,
                    originalPrice = it.q,
                    originalCoin = it.r,
                    deductionPrice = it.s,
                    category = it.t,
                    videoCoinAward = it.u,
                    vipStatus = it.v,
                    firstExpires = it.w,
                    nextExpires = it.x,
                    statParams = it.y,
                    isSelected = it.z
                )
            },
            model.b.map {
                // CardItem entries are built the same way; an empty source list gives an empty
                // list rather than null.
                CardItem(
                    id = it.a,
                    type = it.b,
                    title = it.c,
                    desc = it.d,
                    icon = it.e,
                    action = it.f,
                    tag = it.g,
                    endTime = it.h
                )
            }
        )
    }
}
