package com.elritix.data.network.model

/** A book's chapter list, in reading order unless asked reversed. */
class SimpleBookCatalogModel(val chapters: List<SimpleChapterModel> = emptyList())

class SimpleChapterModel(val id: Int = 0, val title: String = "", val vip: Int = 0, val price: Int = 0, val lock: Int = 0,
    /** 1: only a signed-in reader may open the chapter. */
    val type: Int = 0)
