package app.framework.common.ui.web

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the in-app web page that its "more" menu shows: the page title and the items
 * ({icon, title} bundles) of outside apps the page can be handed to.
 */
class ExternalWebViewModel : ViewModel() {

    val title = MutableLiveData<String>()

    val externalItems = MutableLiveData<List<Bundle>>(emptyList())
}
