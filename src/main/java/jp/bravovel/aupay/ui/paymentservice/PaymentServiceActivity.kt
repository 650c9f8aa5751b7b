/*
 * Hosts PaymentServiceFragment in its own activity. On first creation it copies the mini-scheme
 * URL string and the serialized payment-service model from the launching intent into the
 * fragment's arguments, then adds the fragment. After recreation it leaves the fragment manager to
 * restore the fragment. The back press is swallowed, and finish closes the screen without an exit
 * animation.
 */
package jp.bravovel.aupay.ui.paymentservice

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.util.extension.getSerializeExtra
import jp.bravovel.aupay.util.helper.SchemeType

import timber.log.Timber

internal class PaymentServiceActivity : BaseActivity() {

    companion object {
        const val REQUEST_PAYMENT_SERVICE_CODE = 10001
        const val RESULT_PAYMENT_SERVICE_COMMUNICATION_CANCELED = 10002
    }

    override fun finish() {
        super.finish()
        Timber.d("finish()")

        // Passing 0 for both animations removes the transition, so the activity closes without
        // animating.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate $savedInstanceState")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.jp_bravovel_aupay_activity_payment_service)
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                // The callback is enabled and does nothing, so the system back press has no effect
                // while this activity is shown.
                override fun handleOnBackPressed() { }
            }
        )
        if (savedInstanceState != null) {
            Timber.d("savedInstanceState return")
            // The fragment manager restores the fragment with its arguments here; adding it again
            // would stack a second copy.
            return
        }
        val bundle = Bundle()
        val fragment = PaymentServiceFragment.newInstance()
        intent?.let {
            bundle.putString(
                SchemeType.PAYMENT_SERVICE_MINI.schemeUrl,
                it.getStringExtra(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl) ?: ""
            )
            bundle.putSerializable(
                "paymentServiceKey",
                it.getSerializeExtra("paymentServiceKey", PaymentServiceModel::class.java)
            )
        }
        fragment.arguments = bundle
        supportFragmentManager.commit {
            add(R.id.fragmentContainer, fragment, "PaymentServiceFragment")
        }
    }
}
