/*
 * Stores ChapterRecord entries addressed mostly by a controlId, often paired with a name, through
 * many specialised save and update variants. Reads come as single lookups, as lists filtered by
 * controlId or by an entryFlag, or as every entry. One reactive stream is keyed by id and userId.
 * The two float savers address entries by a string key and opType instead of a controlId.
 */
package app.book

import entity.ChapterRecord
import io.reactivex.internal.operators.flowable.FlowableFlatMapMaybe

interface SettingsStore {
    fun findSetting(
        controlId: Int,
        name: String,
    ): ChapterRecord?

    fun clearSettingType(controlId: Int)

    fun deleteSetting(controlId: Int)

    fun saveSetting(entry: ChapterRecord)

    fun saveSettingRange(
        controlId: Int,
        addMode: Float,
        maxSelect: Float,
        selectMode: Int,
    )

    fun saveSettingByName(
        controlId: Int,
        name: String,
    )

    fun saveFloatSetting(
        progressValue: Float,
        key: String,
        opType: Int,
    )

    fun saveFloatSettingByKey(
        progressValue: Float,
        key: String,
        opType: Int,
    )

    fun saveStringSetting(
        controlId: Int,
        name: String,
        value: String,
    )

    fun saveSettingPair(
        controlId: Int,
        duration: Int,
    )

    /**
     * Takes the same four arguments as updateThemeConfig; the interface does not separate the two,
     * so any difference lies with implementations.
     */
    fun saveThemeConfig(
        second: Float,
        controlId: Int,
        name: String,
        value: String,
    )

    fun getSettingFontSize(controlId: Int): Float

    fun getSettingFloat(controlId: Int): Float

    fun getSettingById(
        controlId: Int,
        name: String,
    ): ChapterRecord?

    fun getSettingsByFlags(entryFlag: Int): ArrayList<ChapterRecord>

    fun getSettings(entryFlag: Int): ArrayList<ChapterRecord>

    fun getAllSettings(): ArrayList<ChapterRecord>

    fun resetSettings()

    /**
     * The only typed getter that may return null; the font size, float and string getters must
     * yield a value even for an unknown controlId.
     */
    fun getSettingInt(controlId: Int): Int?

    fun getSettingList(controlId: Int): ArrayList<ChapterRecord>

    fun updateThemeConfig(
        second: Float,
        controlId: Int,
        name: String,
        value: String,
    )

    fun observeSettingRecord(id: Int, userId: Int): FlowableFlatMapMaybe<*, *>

    fun updateSettingPair(
        controlId: Int,
        duration: Int,
    )

    fun getSettingString(controlId: Int): String
}
