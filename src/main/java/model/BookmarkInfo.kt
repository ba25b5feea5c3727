package model

/** The bookmark state that an unlock page carries (TextPageProvider); nothing reads a member of it. */
class BookmarkInfo
