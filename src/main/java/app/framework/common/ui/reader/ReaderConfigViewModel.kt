/*
 * Hands a system preferences source to the reader as the preferences repository interface, built
 * through its factory.
 */
package app.framework.common.ui.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.framework.common.injection.RepositoryProvider
import com.elritix.data.SystemPreferencesSource
import repository.PreferencesRepository

class ReaderConfigViewModel(
    repository: SystemPreferencesSource
) : ViewModel() {

    val repository: PreferencesRepository = repository

    class ReaderConfigViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only ReaderConfigViewModel or one of its supertypes passes; any other requested
            // class fails with ClassCastException before construction.
            if (!modelClass.isAssignableFrom(ReaderConfigViewModel::class.java)) {
                throw ClassCastException("not a ReaderConfigViewModel class")
            } else {
                val repo = RepositoryProvider.getRankingRepository()
                return ReaderConfigViewModel(repo) as T
            }
        }
    }
}
