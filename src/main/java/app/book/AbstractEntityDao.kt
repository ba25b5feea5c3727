/*
 * Abstract persistence contract for AdsConfig rows: lookup, single and bulk insert, and deletion
 * by integer id.
 */
package app.book

import entity.AdsConfig

abstract class AbstractEntityDao {
    abstract fun deleteById(id: Int)

    abstract fun findById(id: Int): ArrayList<AdsConfig>

    abstract fun insert(entity: AdsConfig)

    abstract fun insertAll(list: ArrayList<AdsConfig>)
}
