/*
 * Reads a complaint answer's status code and message as a chapter result.
 */
package mapper

import app.bookstore.model.ChapterResult
import com.elritix.data.network.model.ComplaintChapterModel

fun ComplaintChapterModel.toChapterResult(): ChapterResult = ChapterResult(status.code, status.message)
