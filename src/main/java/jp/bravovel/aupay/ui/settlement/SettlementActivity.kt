/*
 * Shows the QR settlement result screen. It binds the layout, sets the toolbar title and close
 * icon, and on first creation passes the QR settlement info and payment-service model from the
 * intent to a newly added SettlementFragment. The back press and the toolbar close icon share one
 * exit path driven by SchemePaymentInfoCacheHelper. When the callback URL targets the au wallet, a
 * transition dialog is shown and the activity finishes from the dialog's callback. Otherwise a
 * callback status is derived from the intent's payErrMsg, a callback URL is built from it and
 * stored, and the activity finishes at once.
 */
package jp.bravovel.aupay.ui.settlement

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.JpBravovelAupayActivitySettlementBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.util.extension.getSerializeExtra
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper

import timber.log.Timber

internal class SettlementActivity : BaseActivity() {

    companion object {
        /**
         * The same key names the intent extra and the fragment argument, and
         * PaymentServiceActivity uses the same literal.
         */
        const val PAYMENT_SERVICE_KEY = "paymentServiceKey"
    }

    /**
     * This is assigned in onCreate before setPayToolBar runs. Calling setTitleLogo before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: JpBravovelAupayActivitySettlementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate $savedInstanceState")
        super.onCreate(savedInstanceState)

        binding = JpBravovelAupayActivitySettlementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setPayToolBar()
        // The toolbar is set up outside this block so that it is also configured after recreation;
        // the fragment is restored rather than re-added.
        if (savedInstanceState == null) {
            val bundle = Bundle()

            // If the intent is null or has no such extra, null is stored under the key.
            bundle.putSerializable(
                "QrSettlementInfo",
                intent?.getSerializeExtra(
                    "QrSettlementInfo",
                    QrSettlementInfoModel::class.java
                )
            )
            val fragment = SettlementFragment.newInstance()
            bundle.putSerializable(
                PAYMENT_SERVICE_KEY,
                intent.getSerializeExtra(PAYMENT_SERVICE_KEY, PaymentServiceModel::class.java)
            )

            fragment.arguments = bundle
            supportFragmentManager.commit {
                add(R.id.fragmentContainer, fragment, "SettlementFragment")
            }
        }

        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // In the au wallet case the stored callback is not rebuilt; finish waits for
                    // the dialog's callback.
                    if (SchemePaymentInfoCacheHelper.isCallBackUrlAuWallet) {
                        DialogHelper.showTransitionAuPayAppDialog(
                            this@SettlementActivity,
                            SchemePaymentInfoCacheHelper.getCallBack(),
                        ) {
                            finish()
                        }
                    } else {
                        // This refreshes the stored callback from the payment outcome before the
                        // activity closes.
                        setCallBackUrlStatus()
                        finish()
                    }
                }
            }
        )
    }

    private fun setCallBackUrlStatus() {
        // This is null when the intent, the extra or the field itself is absent, and
        // getCallBackStatus derives the status from that value.
        val payErrMsg = (intent?.getSerializeExtra("QrSettlementInfo", QrSettlementInfoModel::class.java))?.payErrMsg
        val status = SchemePaymentInfoCacheHelper.getCallBackStatus(payErrMsg)
        // If no URL is built, the previously stored callback stays unchanged.
        SchemePaymentInfoCacheHelper.createCallBackUrl(status)?.let {
            Timber.d("callBack ".plus(it))
            SchemePaymentInfoCacheHelper.setCallBack(it)
        }
    }

    /**
     * This replaces the title text set in setPayToolBar with the logo image.
     */
    fun setTitleLogo() {
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_LOGO_IMAGE)
    }

    private fun setPayToolBar() {
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
        binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_qr_settlement_payment_finish))
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        // This repeats the back handler's branching, so a change to one exit path needs the same
        // change in the other.
        binding.containerTab.toolbar.setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                if (SchemePaymentInfoCacheHelper.isCallBackUrlAuWallet) {
                    DialogHelper.showTransitionAuPayAppDialog(
                        this@SettlementActivity,
                        SchemePaymentInfoCacheHelper.getCallBack(),
                    ) {
                        finish()
                    }
                } else {
                    setCallBackUrlStatus()
                    finish()
                }
            }
        })
    }
}
