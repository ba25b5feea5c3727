package app.framework.common.ui.reader_group

fun generateExtraViewsOnPaymentCancel(fragment: WelvaNoFragment) {
    val model = fragment.getPaymentViewModel()
    val disposable = model.orderDisposable
    // Any pending order disposable goes to the model's disposables before the order resets.
    if (disposable != null) {
        model.disposables.a(disposable)
    }
    model.resetOrder()
    // Reads the latest state; the value is not used.
    model.orderState.value
}
