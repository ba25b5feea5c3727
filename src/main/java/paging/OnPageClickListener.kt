package paging

/** A tap on a pager's page at [position] (the banner pages of the home feed). */
interface OnPageClickListener {
    fun onPageClick(position: Int)
}
