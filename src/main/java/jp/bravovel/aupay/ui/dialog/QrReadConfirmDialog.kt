/*
 * Shows a full-screen, non-cancelable confirmation of a scanned-QR payment: store name, amount
 * with a resized currency suffix, an optional coupon message and a swipe control. Everything is
 * read from the fragment arguments under the companion keys in onViewCreated. If no arguments are
 * supplied, nothing is bound and no listeners are set. Results go back through the host-assigned
 * callback, which must be set before the user can press close, re-enter or swipe. A completed
 * swipe first shows the progress overlay and then reports the amount as confirmed once; every
 * dismissal marks home as reloadable.
 */
package jp.bravovel.aupay.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayQrReadConfirmBinding
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.view.SettlementConfirmSwipeView
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.toMoneyString
import jp.bravovel.aupay.util.extension.typeface
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

/**
 * QR読取後の支払金額確認ダイアログ Fragment
 */
class QrReadConfirmDialog : DialogFragment() {

    /**
     * The type values are compared with Bundle.getInt, which returns 0 for a missing key, so a
     * dialog created without KEY_DIALOG_TYPE behaves as DIALOG_TYPE_READ.
     */
    enum class DialogType(val type: Int) {
        DIALOG_TYPE_READ(0),
        DIALOG_TYPE_INPUT(1)
    }

    interface DialogListener {
        fun onClose()
        fun onAmountConfirm()
        fun onInputCancel()
    }

    /**
     * Must be assigned by the host before any button or swipe handler runs, otherwise accessing it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var callback : DialogListener

    /**
     * Makes onAmountConfirm fire at most once per instance; nothing here resets it, so later swipe
     * completions are ignored.
     */
    private var isAmountAlreadyConfirmed = false
    var isSwipeGuideAnimationCompleted = false

    /**
     * 支払金額の表示文字列を生成する。「Yen」のテキストのフォントサイズを上書きする。
     * @param payment フォーマット済み支払金額文字列（例: 1,234,567）
     */
    private fun getDisplayAmountText(payment: String): SpannableStringBuilder {
        // Only the first character of the appended suffix is resized, never the amount itself: for
        // payment "1,234" (length 5) the span covers index 5 to 6.
        val spannableText = SpannableStringBuilder("$payment${getString(R.string.jp_bravovel_aupay_mpm_confirm_shop_jpy)}")
        spannableText.setSpan(AbsoluteSizeSpan(YEN_TEXT_SIZE_DP, true), payment.length, payment.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableText
    }

    private fun setPayToolbar() {
        Timber.d("setPayToolbar")
        binding.walletToolbar.toolbar.setCenterItem(
            PayToolBar.CenterItemType.TITLE_TEXT)
        binding.walletToolbar.toolbar
            .setTitleText(getString(R.string.jp_bravovel_aupay_mpm_confirm_qr_read_confirm_title_text))
        binding.walletToolbar.toolbar.setDisplayLeftItemEnabled(false)
        binding.walletToolbar.toolbar.setRightIcon(
            PayToolBar.RightItemType.CLOSE_ICON
        )
        // Close notifies the host before dismissing; double taps inside the UiEventHelper window
        // are dropped so onClose is not sent twice.
        binding.walletToolbar.toolbar.setOnCloseIconClickListener(object :
            PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                if (UiEventHelper.isFastDoubleClick()) {
                    return
                }
                callback.onClose()
                dismiss()
            }
        })
    }

    /**
     * Backing field is cleared in onDestroyView so the dialog does not keep the view tree after it
     * is destroyed; binding throws if read outside that window.
     */
    private var _binding: JpBravovelAupayQrReadConfirmBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.jp_bravovel_aupay_qr_read_confirm)

            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // With cancel disabled, back press and outside taps do nothing, so the toolbar close,
            // re-enter button and swipe are the only exits.
            isCancelable = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = JpBravovelAupayQrReadConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path, including close, re-enter and dismissal started by the
        // host.
        HomeComponent().saveIsReloadable(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ツールバー関連
        setPayToolbar()

        arguments?.let {

            // 入力ボタン表示制御処理
            if (it.getInt(KEY_DIALOG_TYPE) == DialogType.DIALOG_TYPE_INPUT.type) {
                binding.amountChangeButton.visibility = View.VISIBLE
            } else {
                binding.amountChangeButton.visibility = View.GONE
            }

            // 店舗名
            var storeName = it.getString(KEY_DIALOG_STORE_NAME, "")
            binding.shopName.text = storeName

            // 支払金額
            val paymentMoneyFormat = it.getString(KEY_DIALOG_PAYMENT, "")
            binding.amountText.typeface(FontType.JOST_REGULAR)

            // 数値文字列をカンマ区切りに変換して設定する
            binding.amountText.text = getDisplayAmountText(paymentMoneyFormat!!.toLong().toMoneyString())

            // キャンペーン
            val setCouponMsg = it.getString(KEY_DIALOG_SET_COUPON_MSG, "")
            val setCouponMsgColor = it.getString(KEY_DIALOG_SET_COUPON_MSG_COLOR, "")
            if (!setCouponMsg.isNullOrEmpty()) {
                binding.couponArea.couponAreaRoot.visible()
                binding.couponArea.couponMessage.text = setCouponMsg

                // An empty or unparsable color is swallowed here and the message keeps the
                // layout's text color.
                runCatching {
                    Color.parseColor(setCouponMsgColor)
                }.onSuccess {
                    binding.couponArea.couponMessage.setTextColor(it)
                }
            } else {
                binding.couponArea.couponAreaRoot.gone()
            }

            // ボタン(入力し直す)
            binding.amountChangeButton.setOnClickListener {
                if (UiEventHelper.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                callback.onInputCancel()
                dismiss()
            }

            // ボタン(スワイプ)
            binding.swipeButton.setOnSwipeCompleteListener(object :
                SettlementConfirmSwipeView.OnSwipeCompleteListener {
                // Fires before the completion animation, so the progress overlay covers the screen
                // while it plays.
                override fun onSwipeComplete() {
                    Timber.d("onSwipeComplete")
                    // ぐるぐる制御処理
                    updateProgressVisibility(true)
                }

                override fun onSwipeCompleteAnimationEnd() {
                    Timber.d("onSwipeCompleteAnimationEnd: isAmountAlreadyConfirmed=$isAmountAlreadyConfirmed")
                    if (isAmountAlreadyConfirmed) {
                        Timber.d("onSwipeCompleteAnimationEnd: 決済実行済み")
                        return
                    }
                    // The once-only flag is checked first; a fast repeat then returns without
                    // setting the flag, so a later completion can still confirm.
                    if (UiEventHelper.isFastDoubleClick()) {
                        return
                    }
                    // 決済実行済みにする
                    isAmountAlreadyConfirmed = true
                    callback.onAmountConfirm()
                }
            })
            // スワイプガイドアニメーション実行
            binding.swipeButton.startSwipeGuideAnimation()
        }
    }

    companion object {
        const val KEY_DIALOG_TYPE = "dialog_type"
        const val KEY_DIALOG_STORE_NAME = "store_name"
        const val KEY_DIALOG_PAYMENT = "payment"
        const val KEY_DIALOG_SET_COUPON_MSG = "set_coupon_msg"
        const val KEY_DIALOG_SET_COUPON_MSG_COLOR = "set_coupon_msg_color"

        /** 上書きするYen文字のテキストサイズ(dp) */
        private const val YEN_TEXT_SIZE_DP = 33
    }

    /**
     * Public so the host can also drive the overlay; the isAdded check skips calls made after the
     * fragment has left its host.
     */
    fun updateProgressVisibility(isVisible: Boolean) {
        // Fragmentが追加されていない(viewが無い)場合は何もしない
        if (!isAdded) return

        Timber.d("updateProgressVisibility isVisible = $isVisible")
        if (isVisible) {
            binding.includeProgress.progressLayout.visible()
        } else {
            binding.includeProgress.progressLayout.gone()
        }
    }
}
