/*
 * Builds a new list of the four ad placement names on each call.
 */
package app.framework.common.ui.reader_group


val MAdsFragmentProvider: () -> ArrayList<String> = {
    arrayListOf(*
        arrayOf(
            "reader_bottom",
            "chapter_end",
            "plug_screen",
            "reader_fullscreen_native"
        )
    )
}
