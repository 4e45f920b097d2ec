/*
 * Publishes the signed-in session's user through LiveData only when that user is an owner or a
 * manager. In every other case it publishes an error resource.
 */
package com.telvarix.android.core.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvarix.android.core.database.`object`.User
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.presentation.viewmodel.Resource
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class LocalUserViewModel @AssistedInject constructor(private val userSession: UserSession,
                                                     private val userRepository: UserRepository) : ViewModel() {

    /**
     * The factory has no assisted parameters, so it only creates the view model with both
     * dependencies taken from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(): LocalUserViewModel
    }

    private val mutableUserLiveData = MutableLiveData<Resource<User?>>()
    val userLiveData: LiveData<Resource<User?>>
        get() = mutableUserLiveData

    /**
     * The repository lookup runs on the calling thread, and postValue delivers the result later on
     * the main thread. If two posts land before delivery, only the last reaches observers.
     */
    fun loadLocalUser() {
        // A missing user and a user who is neither owner nor manager both become null here and
        // yield the same unauthorised error.
        val user = userRepository.load(userSession.userIdentifier)?.takeIf { it.isOwnerOrManager }
        if (user == null) {
            mutableUserLiveData.postValue(Resource.error(null, Error("unauthorised user", null, null, null)))
        } else {
            mutableUserLiveData.postValue(Resource.success(user))
        }
    }
}
