/*
 * Holds an id and a show time; the no-argument constructor sets both to zero.
 */
package app.dialog

/**
 * Desc : 用户操作弹窗的展示时间记录
 */
data class UserActionDialogTimeEntity(val id: Int, val showTime: Int) {
    constructor() : this(0, 0)
}
