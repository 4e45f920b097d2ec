/*
 * Combines a search over transaction revisions with a background fetch of transactions. Each
 * distinct SearchParam set by search() switches searchResults to a new observeTransactions source.
 * The view model also listens to TransactionsFetchService and records fetch progress in events as
 * Event-wrapped Resource values. It adds the listener and starts a fetch when constructed, and it
 * removes the listener in onCleared.
 */
package com.telvarix.android.core.presentation.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.ExpandedRevision
import com.telvarix.android.core.domain.usecase.transaction.TransactionListUseCase
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService
import com.telvarix.android.core.presentation.viewmodel.Resource
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import org.joda.time.DateTime

class TransactionHistoryViewModel @AssistedInject constructor(
    private val searchTransactionRevisionUseCase: TransactionListUseCase,
    private val transactionsFetchService: TransactionsFetchService
) : ViewModel(), TransactionsFetchService.TransactionsFetchListener {

    @AssistedFactory
    interface Factory {
        fun create(): TransactionHistoryViewModel
    }

    data class SearchParam(
            val searchQuery: String?,
            val startDate: DateTime?,
            val endDate: DateTime?
    )

    private val searchParams = MutableLiveData<SearchParam>()

    /**
     * Emits nothing until search() is first called. An equal SearchParam, compared by data class
     * equality, is dropped, and a new one replaces the previous source.
     */
    val searchResults: LiveData<Result<List<ExpandedRevision>>> = searchParams.distinctUntilChanged().switchMap { p ->
        liveData {
            emitSource(searchTransactionRevisionUseCase.observeTransactions(p.searchQuery, p.startDate, p.endDate)
                    .asLiveData(viewModelScope.coroutineContext))
        }
    }

    private val events = MutableLiveData<Event<Resource<Unit>>>()

    /**
     * The listener is registered before refresh() starts the fetch, so onFetchStarted and
     * onFetchFinished for that fetch reach this view model.
     */
    init {
        transactionsFetchService.addListener(this)
        refresh()
    }

    override fun onFetchStarted() {
        events.postValue(Event(Resource.loading(Unit)))
    }

    override fun onFetchFinished() {
        events.postValue(Event(Resource.success(Unit)))
    }

    fun search(searchQuery: String?, startDate: DateTime?, endDate: DateTime?) {
        searchParams.value = SearchParam(searchQuery, startDate, endDate)
    }

    fun refresh() {
        // Uses value rather than postValue, so refresh() must run on the main thread; the listener
        // callbacks post instead.
        events.value = Event(Resource.loading(Unit))
        transactionsFetchService.fetchTransactions()
    }


    override fun onCleared() {
        super.onCleared()
        transactionsFetchService.removeListener(this)
    }

}
