package com.elritix.common.transform

/** The name some callers give [RxStore]: keyed flowables that re-run on invalidate(key). */
typealias RequestCache = RxStore
