package com.elritix.data

import com.elritix.data.cache.CacheStore
import com.elritix.data.database.LocalDataSource
import com.elritix.data.network.model.RecentCollectModel
import mapper.RowMappers
import entity.ChapterRecord
import mapper.DataMappers
import model.FolderInfo
import model.RecentCollect

/** The cache's JSON client under the name the payment and ads callbacks give it. */
val CacheStore.provider get() = client

/** A folder row of the shelf as its folder: id, name, place in the folder order, pinned state. */
fun RowMappers.toFolder(record: ChapterRecord): FolderInfo =
    FolderInfo(record.tId.orEmpty(), record.folderName.orEmpty(), record.orderFile, record.top, record.createTime)

fun DataMappers.toModel(model: RecentCollectModel) = RecentCollect()

/** Moves the stored order of [sku] to [channel] (replacing an order of that sku already there). */
fun LocalDataSource.updateOrderChannel(sku: String, channel: String) {
    provider.db.openHelper.writableDatabase.execSQL(
        "update or replace payment_order set channel = ? where skuId = ?", arrayOf<Any>(channel, sku)
    )
}

/** Takes [ids] off the user's shelf, recording each with shelf op [type] for the cloud push. */
fun LocalDataSource.removeBooks(userId: Int, type: Int, ids: IntArray) {
    ids.forEach {
        markDeleted(userId, it, type)
        provider.db.settingsStore().updateSettingPair(userId, it)
    }
}

/** Tells the user row's observers to read it again. */
fun LocalDataSource.notifyChanged() {
    provider.db.invalidationTracker.notifyObserversByTableNames("user")
}
