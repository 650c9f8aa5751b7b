/*
 * Lets the user type or correct the payment amount for a scanned QR: prefilled from the arguments,
 * validated on every edit, and returned to the host. The upper limit is loaded once from
 * AuPayInfoInquiryComponent in onViewCreated and captured by the text watcher, so each keystroke
 * re-runs checkPayMaxValue against the same value. Confirm hides the keyboard, passes the
 * comma-stripped text to onOk and dismisses; close sends onClose instead. Coupon text and color
 * are read under QrReadConfirmDialog's key constants, so callers must use those keys for this
 * dialog too. Focus is requested in onResume and the soft input mode keeps the keyboard open.
 */
package jp.bravovel.aupay.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayQrReadConfirmInputBinding
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.removeComma
import jp.bravovel.aupay.util.extension.toMoneyString
import jp.bravovel.aupay.util.extension.typeface
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.HTMLHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

/**
 * QR読取の直接入力確認ダイアログ Fragment
 */
class QrReadConfirmInputDialog : DialogFragment() {

    interface DialogListener {
        fun onOk(inputPayment: String)
        fun onClose()
    }

    /**
     * Must be set by the host before the confirm or close button is pressed.
     */
    lateinit var callback : DialogListener

    private var _binding: JpBravovelAupayQrReadConfirmInputBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Reads through binding, so it is only usable while the view exists and throws before
     * onCreateView or after onDestroyView.
     */
    val paymentAmt: Editable?
        get() = binding.qrReadPaymentAmt.text

    /** 入力金額が空・0始まり・上限以上の場合は確定ボタンを無効にする */
    private fun checkPayMaxValue(payValue: String, payMaxValue: Int?) {
        var isOverValue = false

        // A leading zero disables confirm without showing the limit message, so "0" and "0500" are
        // both rejected silently, like empty text.
        if (payValue.isEmpty() || payValue.startsWith("0")) {
            binding.amountConfirmButton.isEnabled = false
            binding.payMaxOver.visibility = View.GONE
            return
        }

        // A null or non-positive limit means no upper check, and the text then only has to pass
        // the empty/leading-zero rule above.
        payMaxValue?.let { maxValue ->
            if (0 < maxValue) {
                // toInt throws if the text left after removeComma is not a valid Int, for example
                // a value longer than the Int range.
                val inputValue = payValue.removeComma().toInt()
                // The limit itself is rejected: with maxValue 50000, "50,000" gives 50000 and
                // disables confirm, while 49999 passes.
                if (maxValue <= inputValue) {
                    isOverValue = true
                    val fmtStr = getString(R.string.jp_bravovel_aupay_mpm_confirm_confirm_dialog_input_error)
                    // isOverValue is always true at this point, so the button is disabled.
                    binding.amountConfirmButton.isEnabled = isOverValue.not()
                    binding.payMaxOver.text = String.format(fmtStr, maxValue.toLong().toMoneyString())
                    binding.payMaxOver.visibility = View.VISIBLE
                    return
                }
            }
        }

        binding.amountConfirmButton.isEnabled = isOverValue.not()
        binding.payMaxOver.visibility = View.GONE
    }

    private fun hideKeyboard(view: View) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun loadCautionMessage(): Spanned? {
        // 注意文言
        val cautionMessage = getString(R.string.jp_bravovel_aupay_mpm_confirm_input_caution)
        return HTMLHelper.getSpannedTextFromHtml(cautionMessage)
    }

    private fun setPayToolbar() {
        Timber.d("setPayToolbar")
        binding.walletToolbar.toolbar.setCenterItem(
            PayToolBar.CenterItemType.TITLE_TEXT)
        binding.walletToolbar.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_mpm_confirm_input_title))
        binding.walletToolbar.toolbar.setDisplayLeftItemEnabled(false)
        binding.walletToolbar.toolbar.setRightIcon(
            PayToolBar.RightItemType.CLOSE_ICON
        )
        binding.walletToolbar.toolbar.setOnCloseIconClickListener(object :
            PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                if (UiEventHelper.isFastDoubleClick()) {
                    return
                }
                // The keyboard is hidden before dismissing, because the soft input mode set in
                // onViewCreated keeps it visible while the dialog is shown.
                hideKeyboard(binding.walletToolbar.toolbar)
                callback.onClose()
                dismiss()
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.jp_bravovel_aupay_qr_read_confirm_input)

            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = JpBravovelAupayQrReadConfirmInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path, including the confirm and close buttons.
        HomeComponent().saveIsReloadable(true)
    }

    override fun onResume() {
        super.onResume()
        // ダイアログ表示後、すぐ入力できるようにフォーカスする
        binding.qrReadPaymentAmt.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ツールバー関連
        setPayToolbar()

        var dialogInteractor = AuPayInfoInquiryComponent()
        // Loaded once when the view is created; a limit changed while the dialog is open is not
        // picked up.
        var payMaxValue = dialogInteractor.loadPayMaxValue()

        // 店舗名
        var storeName = arguments?.getString(KEY_DIALOG_STORE_NAME, "")
        binding.qrReadStoreName.text = storeName

        // 支払金額
        var paymentMoneyFormat = arguments?.getString(KEY_DIALOG_PAYMENT, "")
        paymentMoneyFormat?.let { payment ->
            binding.qrReadPaymentAmt.typeface(FontType.JOST_REGULAR)
            binding.qrReadPaymentAmt.setText(payment)
            // The text watcher is attached later, so this setText does not trigger it, and the
            // initial button state has to be computed explicitly here.
            checkPayMaxValue(payment, payMaxValue)
        }

        // 注意文言
        val logicalCouponId = arguments?.getString(KEY_DIALOG_LOGICAL_COUPON_ID, "")
        val setCouponMsg = arguments?.getString(QrReadConfirmDialog.KEY_DIALOG_SET_COUPON_MSG, "")
        val setCouponMsgColor = arguments?.getString(QrReadConfirmDialog.KEY_DIALOG_SET_COUPON_MSG_COLOR, "")
        // The caution text is only set and made visible here; without a coupon ID the view keeps
        // its layout visibility.
        if (logicalCouponId.isNotNullOrEmpty()) {
            binding.cautionMessage.text = loadCautionMessage()
            binding.cautionMessage.visible()
        }

        // キャンペーン
        if (setCouponMsg.isNotNullOrEmpty()) {
            binding.couponArea.couponAreaRoot.visible()
            binding.couponArea.couponMessage.text = setCouponMsg

            // An empty or invalid color string is swallowed and the coupon message keeps its
            // layout color.
            runCatching {
                Color.parseColor(setCouponMsgColor)
            }.onSuccess {
                binding.couponArea.couponMessage.setTextColor(it)
            }
        } else {
            binding.couponArea.couponAreaRoot.gone()
        }

        // テキストフィールド変更制御処理
        binding.qrReadPaymentAmt.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                Timber.d("afterTextChanged() : ${editable}")
                var checkPayValue = editable.toString()
                // Every edit re-validates against the payMaxValue captured above, keeping the
                // confirm button and the limit message in sync with the field.
                checkPayMaxValue(checkPayValue, payMaxValue)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Timber.d("beforeTextChanged() : ${s}")
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                Timber.d("onTextChanged() : ${s}")
            }
        })

        // ボタン(確定)
        binding.amountConfirmButton.setOnClickListener {
            if (UiEventHelper.isFastDoubleClick()) {
                return@setOnClickListener
            }
            hideKeyboard(it)
            val inputValue = binding.qrReadPaymentAmt.text.toString()
            // The host receives the text with commas removed, for example "12,000" becomes
            // "12000".
            callback.onOk(inputValue.removeComma())
            dismiss()
        }

        // キーボード表示
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    companion object {
        const val KEY_DIALOG_STORE_NAME = "store_name"
        const val KEY_DIALOG_PAYMENT = "payment"
        const val KEY_DIALOG_LOGICAL_COUPON_ID = "logical_coupon_ID"
    }
}
