package app.framework.common.ui.reader

/** The reader's text fonts: the system font, Lato, Libre Baskerville. */
enum class TextFontType {
    SYSTEM, LATO, LIBRE
}
