/*
 * Runs one payment-service QR flow inside a host activity: the URL passed in arguments goes to
 * PaymentServiceViewModel, and the fragment reacts to the view model's events until it finishes
 * the activity. Observers are registered before the first read so no event is missed. A read with
 * no amount opens the amount-input dialog, whose OK opens the confirm dialog, whose confirm calls
 * pay; a settlement event then launches SettlementActivity, and its result code is passed to the
 * host. dialogData and retryData are the shared state: the first lets dialogs be rebuilt after
 * pause or recreation, and the second lets a read or pay be re-run after a token refresh.
 */
package jp.bravovel.aupay.ui.paymentservice

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import java.io.Serializable

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentPaymentServiceBinding
import jp.bravovel.aupay.ui.dialog.QrReadConfirmDialog
import jp.bravovel.aupay.ui.dialog.QrReadConfirmInputDialog
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.settlement.SettlementActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.shouldUpdate
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.VTKTHelper

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class PaymentServiceFragment: Fragment() {
    companion object {
        /**
         * Used as the dialogType of the DialogData built for the error dialog.
         */
        const val INIT_INT = -1
        const val TAG = "PaymentServiceFragment"
        /**
         * Takes no arguments, so the caller must set the URL under
         * SchemeType.PAYMENT_SERVICE_MINI.schemeUrl and "paymentServiceKey". Otherwise
         * onViewCreated reads an empty URL and a null model.
         */
        fun newInstance(): PaymentServiceFragment {
            return PaymentServiceFragment()
        }
    }

    private var _binding: JpBravovelAupayFragmentPaymentServiceBinding? = null

    /**
     * Set in onAttach and used as the Context for the error AlertDialog and the settlement Intent,
     * so both need the fragment to be attached.
     */
    private lateinit var appContext: Context

    /**
     * The one cached description of whichever dialog was opened last: confirm, input or error. It
     * is saved in onSaveInstanceState and is the source for the ForCache rebuilds and for
     * showErrorDialog.
     */
    private var dialogData: DialogData? = null

    private var qrReadConfirm: QrReadConfirmDialog? = null
    private var qrReadConfirmInput: QrReadConfirmInputDialog? = null
    private var readErrorDialog: AlertDialog? = null
    /**
     * Holds the QR code after a read and the amount after a confirm, so a retry in setRetryObject
     * repeats the same request.
     */
    private var retryData: PaymentServiceViewModel.RetryData? = null
    private lateinit var settlementExecutionUrl: String
    private val viewModel: PaymentServiceViewModel by viewModel()

    /**
     * Registered as a field initializer because AndroidX result launchers must be registered
     * before the fragment is created. On return it closes any confirm dialog still resumed and
     * passes SettlementActivity's result code on to the host activity before finishing it.
     */
    private val startSettlementForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Timber.d("startForResult:$result")
        qrReadConfirmInput?.apply {
            if (isResumed) dismiss()
        }
        qrReadConfirm?.apply {
            if (isResumed) dismiss()
        }
        activity?.setResult(result.resultCode)
        activity?.finish()
    }

    /**
     * Serializable so it can go into the saved-state Bundle. errorType matters only for the error
     * dialog, and dialogType only for the confirm dialog. Both default to -1.
     */
    data class DialogData(
        val url: String = "",
        val errorType: Int = -1,
        val dialogType: Int = -1,
        val storeName: String = "",
        val payment: String = "",
        val logicalCouponId: String?,
        val setCouponMsg: String?,
        val setCouponMsgColor: String?
    ): Serializable

    /**
     * Valid only between onCreateView and onDestroyView, since _binding is null outside that
     * window and the !! throws.
     */
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        Timber.d("onAttach()")
        super.onAttach(context)
        appContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView()")
        _binding = JpBravovelAupayFragmentPaymentServiceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated()")
        super.onViewCreated(view, savedInstanceState)
        registerObserver()
        savedInstanceState?.also {
            // Restores the dialog cache under the same key onSaveInstanceState writes.
            it.getSerialize("qrReadConfirm", DialogData::class.java)?.also { readData -> dialogData = readData }
            settlementExecutionUrl = it.getString("url", "")
        }
        // The URL that qrRead uses always comes from arguments and is empty when that key is
        // absent.
        settlementExecutionUrl = arguments?.getString(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl) ?: ""
        val paymentServiceKey = arguments?.getSerialize("paymentServiceKey", PaymentServiceModel::class.java)
        // Stores the model so startSettlementActivity can attach it to the settlement Intent
        // later.
        viewModel.setPaymentServiceModel(paymentServiceKey)
        qrRead(settlementExecutionUrl)
    }

    private fun qrRead(qrCode: String) {
        Timber.d("PaymentServiceFragment qrRead qrcode:$qrCode")
        // Sets the payment half to empty so that a QR_READ retry uses only qrCode.
        retryData = PaymentServiceViewModel.RetryData(qrCode, "")
        viewModel.readQrCode(qrCode)
    }

    private fun registerObserver() {
        registerShowErrorEvent()
        registerRetryInfoEvent()
        registerShowConfirmDialogEvent()
        registerSettlementEvent()
        registerShowProgressDialogEvent()
        registerRequestLogoutEvent()
        registerClearSetCoupon()
    }

    private fun registerClearSetCoupon() {
        // Forwards the event's payload to the parent's showCouponEvent only when the parent is an
        // AuPayFragment with a non-null auPayViewModel; otherwise the event is dropped.
        viewModel.clearSetCouponEvent.observe(this, "clearSetCouponEvent", {
            if (!isAdded) return@observe
            Timber.d("clearSetCouponEvent")
            (parentFragment as? AuPayFragment)?.also { auPayFragmentParent ->
                auPayFragmentParent.auPayViewModel?.also { auPayViewModelParent ->
                    auPayViewModelParent.showCouponEvent?.call(it)
                }
            }
        })
    }

    private fun registerRequestLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(this, "isNeedForceLogoutEvent", {
            // createLogoutDialog may return null, in which case nothing is shown. Dismissing the
            // dialog marks the home screen as reloadable.
            LogoutHelper.createLogoutDialog(context)?.apply {
                setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }
                show()
            }
        })
    }

    private fun registerShowProgressDialogEvent() {
        viewModel.showProgressDialogEvent.observe(this, "showProgressDialogEvent", {
            if (!isAdded) return@observe
            Timber.d("showProgressDialogEvent:$it")
            binding.progressDialog.progressLayout.visible(it)
        })
    }

    private fun registerSettlementEvent() {
        viewModel.settlementEvent.observe(this, "settlementEvent", {
            if (!isAdded) return@observe
            it?.also { model ->
                startSettlementActivity(model)
            } ?: run {
                // A null settlement model still opens SettlementActivity, with a model carrying
                // only the pay-error message, so the user sees the failure there.
                startSettlementActivity(
                    QrSettlementInfoModel(
                        payErrMsg = getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_result_code)
                    )
                )
            }
        })
    }

    private fun registerShowErrorEvent() {
        viewModel.showErrorEvent.observe(this, "showErrorEvent", {
            if (!isAdded) return@observe
            showQrReadError(it)
        })
    }

    private fun registerShowConfirmDialogEvent() {
        viewModel.showConfirmDialogEvent.observe(this, "showConfirmDialogEvent", {
            if (!isAdded) return@observe
            // A null or empty amount from the read means the user must type it, so the input
            // dialog opens; otherwise the confirm dialog shows the fixed amount.
            if (it.payment.isNullOrEmpty()) {
                showConfirmInput(
                    it.storeName,
                    it.logicalCouponId,
                    it.setCouponMsg,
                    it.setCouponMsgColor
                )
            } else {
                showConfirm(
                    it.storeName,
                    it.payment,
                    it.logicalCouponId,
                    it.setCouponMsg,
                    it.setCouponMsgColor
                )
            }
        })
    }

    private fun registerRetryInfoEvent() {
        // A null apiType is ignored. Each non-null one updates RetryHelper's state first, so
        // shouldLogout reflects this attempt before the choice between logout and retry.
        viewModel.retryInfoEvent.observe(this, "retryInfoEvent", {
            it?.also { apiType ->
                RetryHelper.updateRetryState(apiType)
                if (RetryHelper.shouldLogout(apiType)) {
                    LogoutHelper.createLogoutDialog(context)?.apply {
                        setOnDismissListener {
                            HomeComponent().saveIsReloadable(true)
                        }
                        show()
                    }
                } else {
                    setRetryObject(apiType)
                }
            }
        })
    }

    /**
     * Stores a handler for RetryHelper to call once a refreshed token exists, then asks for that
     * refresh. The handler re-runs only QR_READ, with the saved code, or QR_PAY, with the saved
     * amount; other API types only run the common token logic.
     */
    private fun setRetryObject(apiType: RetryHelper.APIType) {
        RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                // An empty refreshed token means the refresh failed, so the logout dialog is shown
                // instead of a retry.
                if (refreshedToken.isEmpty()) {
                    LogoutHelper.createLogoutDialog(context)?.apply {
                        setOnDismissListener {
                            HomeComponent().saveIsReloadable(true)
                        }
                        show()
                    }
                } else {
                    // リトライ 共通ロジック
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, apiType)
                    when (apiType) {
                        RetryHelper.APIType.QR_READ ->
                            qrRead(retryData?.qrCode.orEmpty())
                        RetryHelper.APIType.QR_PAY ->
                            viewModel.pay(retryData?.payment.orEmpty())
                        else -> {/* nop */}
                    }
                }
            }
        })
        // With LOLaHelper enabled, the refresh goes through the VTKT WebView activity, and a
        // detached fragment sends a logout request instead. Otherwise the app is asked to refresh
        // the VTKT itself.
        if (LOLaHelper.isEnable) {
            activity?.also {
                VTKTHelper.startUpdateVTKTWebViewActivity(it)
            } ?: run {
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
            }
        } else {
            AuPayFacade.sendRefreshVtktToApp()
        }
    }

    private fun showConfirm(storeName: String?, payment: String, logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?) {
        Timber.d("showConfirmDialog $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor")
        showQrReadConfirm(QrReadConfirmDialog.DialogType.DIALOG_TYPE_READ.type, storeName, payment, logicalCouponId, setCouponMsg, setCouponMsgColor)
    }

    private fun showConfirmInput(storeName: String?, logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?) {
        Timber.d("showConfirmInput() $storeName $logicalCouponId, $setCouponMsg, $setCouponMsgColor")
        // The input dialog always starts from an empty amount here; only
        // showQrReadConfirmInputForCache passes a kept amount.
        showQrReadConfirmInput(storeName, "", logicalCouponId, setCouponMsg, setCouponMsgColor)
    }

    private fun showQrReadConfirm(
        dialogType: Int,
        storeName: String?,
        payment: String,
        logicalCouponId: String?,
        setCouponMsg: String?,
        setCouponMsgColor: String?,
        isSwipeGuideAnimationCompleted: Boolean = false
    ) {
        Timber.d("showQrReadConfirm() $dialogType $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor $isSwipeGuideAnimationCompleted")

        // Cached before the dialog exists so it can be rebuilt from these values if it is not
        // shown now.
        dialogData = DialogData("", dialogType = dialogType, storeName = storeName ?: "", payment = payment, logicalCouponId = logicalCouponId, setCouponMsg = setCouponMsg, setCouponMsgColor = setCouponMsgColor)

        qrReadConfirm = QrReadConfirmDialog()
        qrReadConfirm?.isSwipeGuideAnimationCompleted = isSwipeGuideAnimationCompleted
        qrReadConfirm?.callback = (object : QrReadConfirmDialog.DialogListener {

            // Closing the confirm dialog cancels the payment: all state is cleared, and a
            // CANCELLED callback URL is stored for the caller unless the callback goes to the au
            // wallet.
            override fun onClose() {
                Timber.d("onClose()")
                qrReadConfirm = null
                retryData = null
                dialogData = null

                // callbackUrlがあるか確認
                // なければ返却用のcallbackUrlを作成
                SchemePaymentInfoCacheHelper.apply {
                    // In the au wallet case with an attached activity, a transition dialog takes
                    // over and finishes the activity itself. The return leaves onClose and skips
                    // the cancel URL and the finish below; with no activity, the code falls
                    // through to them.
                    if (isCallBackUrlAuWallet) {
                        activity?.let {
                            DialogHelper.showTransitionAuPayAppDialog(it, getCallBack()) { _ ->
                                it.finish()
                            }
                            return
                        }
                    }
                    val auPayUrl = createCallBackUrl(SchemePaymentInfoCacheHelper.CallBackStatus.CANCELLED)
                    auPayUrl?.also { url ->
                        Timber.d("callBack $url")
                        setCallBack(url)
                    }
                }

                activity?.finish()
            }

            // Goes from the confirm dialog back to amount entry with an empty amount.
            override fun onInputCancel() {
                Timber.d("onInputCancel() $storeName $payment")
                showQrReadConfirmInput(storeName, "", logicalCouponId, setCouponMsg, setCouponMsgColor)
            }

            override fun onAmountConfirm() {
                Timber.d("onAmountConfirm() $storeName $payment")
                // Keeps only the amount, so a QR_PAY retry pays the same value. The references are
                // cleared because the dialog's part ends once pay is requested.
                retryData = PaymentServiceViewModel.RetryData("", payment)
                viewModel.pay(payment)
                qrReadConfirm = null
                dialogData = null
            }
        })

        val bundle = Bundle().apply {
            putInt("dialog_type", dialogType)
            // store_name is put only when non-null, while the coupon strings are put even when
            // null.
            storeName?.also { putString("store_name", it) }
            putString("payment", payment)
            putString("logical_coupon_ID", logicalCouponId)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
        }
        qrReadConfirm?.arguments = bundle
        // The dialog object, its callback and its reference exist even when it is not shown here,
        // which is what onResume looks for.
        if (lifecycle.shouldUpdate()) {
            qrReadConfirm?.show(childFragmentManager, "confirm")
        }
    }

    private fun showQrReadConfirmForCache() {
        dialogData?.apply {
            // Rebuilt dialogs pass true so the swipe guide animation is not played again.
            showQrReadConfirm(dialogType, storeName, payment, logicalCouponId, setCouponMsg, setCouponMsgColor, isSwipeGuideAnimationCompleted = true)
        }
    }

    fun showQrReadConfirmInput(storeName: String?, payment: String = "", logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?) {
        Timber.d("showQrReadConfirmInput() $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor")

        dialogData = DialogData("", storeName = storeName ?: "", payment = payment, logicalCouponId = logicalCouponId, setCouponMsg = setCouponMsg, setCouponMsgColor = setCouponMsgColor)

        qrReadConfirmInput = QrReadConfirmInputDialog()
        qrReadConfirmInput?.callback = (object : QrReadConfirmInputDialog.DialogListener {
            // The typed amount goes to a confirm dialog of the INPUT type, whose onInputCancel
            // leads back here.
            override fun onOk(inputPayment: String) {
                Timber.d("onOk() $inputPayment")
                showQrReadConfirm(QrReadConfirmDialog.DialogType.DIALOG_TYPE_INPUT.type, storeName, inputPayment, logicalCouponId, setCouponMsg, setCouponMsgColor)
                qrReadConfirmInput = null
            }

            // Unlike the confirm dialog's close, this always stores a CANCELLED callback URL, if
            // one is created, and finishes, with no au wallet branch.
            override fun onClose() {
                Timber.d("onClose()")
                qrReadConfirmInput = null
                retryData = null
                dialogData = null

                // 返却用のcallbackUrlを作成
                SchemePaymentInfoCacheHelper.apply {
                    val auPayUrl = createCallBackUrl(SchemePaymentInfoCacheHelper.CallBackStatus.CANCELLED)
                    auPayUrl?.also { url ->
                        Timber.d("callBack $url")
                        setCallBack(url)
                    }
                }
                activity?.finish()
            }
        })

        val bundle = Bundle().apply {
            storeName?.also { putString("store_name", it) }
            putString("payment", payment)
            putString("logical_coupon_ID", logicalCouponId)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
        }
        qrReadConfirmInput?.arguments = bundle
        if (lifecycle.shouldUpdate()) {
            qrReadConfirmInput?.show(childFragmentManager, "confirmInput")
        }
    }

    private fun showQrReadConfirmInputForCache() {
        dialogData?.apply {
            showQrReadConfirmInput(storeName, payment, logicalCouponId, setCouponMsg, setCouponMsgColor)
        }
    }

    private fun showQrReadError(errorType: Int) {
        Timber.d("showQrReadError")
        // Positional arguments: url "", the given errorType, dialogType INIT_INT, and empty
        // strings for the rest. Keeping errorType lets showErrorDialog rebuild the same dialog.
        dialogData = DialogData("", errorType, INIT_INT, "", "", "", "", "")
        // `!= true` also passes when readErrorDialog is null. A dismissed but retained dialog is
        // not showing, so a new one is built over it.
        if (readErrorDialog?.isShowing != true) {
            val alertBuilder = AlertDialog.Builder(appContext).apply {
                setCancelable(false)
                setTitle(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_mini_service_title))
                setMessage(getString(R.string.jp_bravovel_aupay_qr_error_mini_service))
                // OK is the only way out, since the dialog is not cancelable. It clears the error
                // state, reports the failed read to the app and finishes the activity.
                setPositiveButton(getString(R.string.jp_bravovel_aupay_qr_read_error_ok)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    dialogData = null
                    readErrorDialog = null
                    AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_READ_CODE)
                    activity?.finish()
                }
            }
            readErrorDialog = alertBuilder.create()
            readErrorDialog?.apply {
                // Also fires when dismissDialog hides this dialog on pause, so every dismissal
                // marks home as reloadable.
                setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }
            }
            if (lifecycle.shouldUpdate()) {
                readErrorDialog?.show()
            }
        }
    }

    override fun onResume() {
        Timber.d("onResume")
        super.onResume()
        // Confirm references are still set here only when an earlier show was skipped because the
        // lifecycle was not ready, since onPause nulls them; the error dialog's is kept. Input is checked
        // first, then confirm, then error, and at most one is rebuilt from dialogData.
        if (lifecycle.shouldUpdate()) {
            qrReadConfirmInput?.let {
                qrReadConfirmInput = null
                showQrReadConfirmInputForCache()
                return
            }
            qrReadConfirm?.let {
                qrReadConfirm = null
                showQrReadConfirmForCache()
                return
            }
            // The retained error reference always leads to a fresh dialog built from
            // dialogData.errorType, which stays set until OK is pressed.
            readErrorDialog?.let {
                showErrorDialog()
            }
        }
    }

    override fun onPause() {
        Timber.d("onPause()")
        super.onPause()
        // The progress overlay is hidden on pause because the view model is stopped below, and no
        // pending request will turn it off.
        binding.progressDialog.progressLayout.gone()
        dismissDialog()
        SchemePaymentInfoCacheHelper.apply {
            // A pause while an API call is in flight abandons the flow: the cached scheme info is
            // cleared, the host is finished with result code 10002, and the return skips the
            // second stop.
            if (isCommunicatingApi) {
                clear()
                viewModel.stop()
                activity?.setResult(10002)
                activity?.finish()
                return
            }
        }
        viewModel.stop()
    }

    private fun dismissDialog() {
        Timber.d("dismissDialog()")

        // The error dialog is kept, so onResume shows it again.
        readErrorDialog?.also {
            if (it.isShowing) it.dismiss()
        }

        // Before a resumed input dialog is dismissed, the amount typed so far replaces the cached
        // amount, so a rebuild from dialogData shows it. The rebuilt DialogData gets the default
        // -1 types.
        qrReadConfirmInput?.also {
            if(it.isResumed){
                dialogData?.also { data ->
                    dialogData = DialogData(
                        storeName = data.storeName,
                        payment = it.paymentAmt.toString(),
                        logicalCouponId = data.logicalCouponId,
                        setCouponMsg = data.setCouponMsg,
                        setCouponMsgColor = data.setCouponMsgColor
                    )
                }
                it.dismiss()
            }
            qrReadConfirmInput = null
        }

        qrReadConfirm?.also {
            if (it.isResumed) it.dismiss()
            qrReadConfirm = null
        }
    }

    private fun showErrorDialog() {
        // Does nothing when dialogData was cleared, for example after OK or close.
        dialogData?.let {
            showQrReadError(it.errorType)
        }
    }

    /**
     * Both extras are read by SettlementActivity. The result returns to startSettlementForResult,
     * which ends this flow.
     */
    private fun startSettlementActivity(model: QrSettlementInfoModel) {
        val intent = Intent(appContext, SettlementActivity::class.java).apply {
            putExtra("QrSettlementInfo", model)
            putExtra("paymentServiceKey", viewModel.loadPaymentServiceModel())
        }
        startSettlementForResult.launch(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held; binding must not be used after
        // this.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        retryData = null
        dialogData = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the dialog cache and URL under the keys read back in onViewCreated. A null
        // dialogData is saved as null and not restored.
        outState.putSerializable("qrReadConfirm", dialogData)
        outState.putString("url", settlementExecutionUrl)
    }
}
