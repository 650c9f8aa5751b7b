/*
 * Tracks one QR-finish request in a single shared StateFlow. sendGetQrFinishEvent calls the
 * repository on the IO dispatcher and sets the state to Loading, then to Success with the model or
 * to Error with the thrown exception. init and setRefresh set the state directly, and the latest
 * write from any caller wins.
 */
package jp.bravovel.aupay.data

import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.repository.GetQrFinishRepository
import jp.bravovel.aupay.data.source.remote.api.request.GetQrFinishRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object GetQrFinishObserver {
    private val mutableStateFlow = MutableStateFlow<GetQrFinishState>(GetQrFinishState.Init())
    val getQrFinishState: StateFlow<GetQrFinishState> = mutableStateFlow
    /**
     * Init is a data class, so a new Init() equals the current value when the state is already
     * Init, and StateFlow then emits nothing.
     */
    fun init() {
        mutableStateFlow.value = GetQrFinishState.Init()
    }
    fun sendGetQrFinishEvent(
        getQrFinishRepository: GetQrFinishRepository,
        getQrFinishRequest: GetQrFinishRequest
    ) {
        // Uncaught coroutine failures are only logged
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            Timber.e(exception)
        }
        // Each call builds a new scope that is never stored, so the request outlives its caller
        // and cannot be cancelled here.
        CoroutineScope(Dispatchers.IO + Job()).launch(exceptionHandler) {
            mutableStateFlow.value = GetQrFinishState.Loading()
            // runCatching turns any repository failure into an Error state, so the handler above
            // only sees failures thrown outside this block.
            runCatching {
                // 電文IF
                getQrFinishRepository.getQrFinish(true, getQrFinishRequest)
            }.onSuccess { getQrFinishModel ->
                mutableStateFlow.value = GetQrFinishState.Success(getQrFinishModel)
            }.onFailure { exception ->
                mutableStateFlow.value = GetQrFinishState.Error(exception)
            }
        }
    }
    fun setRefresh() {
        mutableStateFlow.value = GetQrFinishState.Refresh()
    }
    sealed class GetQrFinishState {
        data class Init(val getQrFinishModel: GetQrFinishModel? = null) : GetQrFinishState()
        data class Loading(val getQrFinishModel: GetQrFinishModel? = null) : GetQrFinishState()
        data class Success(val getQrFinishModel: GetQrFinishModel) : GetQrFinishState()
        data class Error(val exception: Throwable) : GetQrFinishState()
        data class Refresh(val getQrFinishModel: GetQrFinishModel? = null) : GetQrFinishState()
    }
}
