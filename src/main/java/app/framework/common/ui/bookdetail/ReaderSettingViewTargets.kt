package app.framework.common.ui.bookdetail

import app.framework.common.ui.reader.ReaderSettingView

/** The settings view's menu events, under the name ClickActionListener (21) reads. */
internal val ReaderSettingView.listener: ReaderSettingView.MenuEventListener?
    get() = menuListener
