/*
 * Declares two callbacks: a folder change given two positions and a folder name, and a refresh.
 */
package app.framework.common.ui.library

interface LibraryActionListener {

    fun onFolderChanged(from: Int, to: Int, folderName: String)

    fun onRefresh()
}
