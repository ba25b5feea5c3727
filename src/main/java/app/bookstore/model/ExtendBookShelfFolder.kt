package app.bookstore.model

/**
 * 书架分类信息，包含状态字段以及分类信息更新标志
 */
data class ExtendBookShelfFolder(
	val tId: String, //文件夹id
	val folderName: String, //文件夹名字
	val order: Float, //文件夹排序字段
	val top: Int, //文件夹置顶状态
	val createTime: Long, //文件夹创建时间
	val books: List<BookInfo>, //文件夹内书籍信息
	val addFolderType: Boolean = false, //是否是创建文件夹
	val bookUpdateState: Boolean = false //分类内是否有书有更新
)
