package com.elritix.data

/** The name some screens give the repository of payment channels and the top-up value. */
typealias LibraryDataRepository = PurchaseDataRepository
