package app.framework.common.ui.wallet

import android.os.Bundle
import androidx.fragment.app.commit
import app.framework.common.BaseActivity

class WalletActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) return // made again: the fragment manager brings its fragment back
    // The fragment fills android.R.id.content, so the activity inflates no layout of its own.
    supportFragmentManager.commit {
      add(android.R.id.content, WalletFragment())
    }
  }
}
