package app.framework.common

import androidx.viewbinding.ViewBinding

/**
 * The name some screens give [BaseFragment]: the same binding, hooks and disposables.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment<VB>()
