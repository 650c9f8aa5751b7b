/*
 * Shows one payment's result from the QrSettlementInfoModel in its arguments. A missing model or a
 * payment error message switches to the error panel. Otherwise the payment fields are filled at
 * once, and the points and campaign areas follow from SettlementViewModel events. Events are
 * registered before the getQrFinish state is observed, so no result sent afterwards is lost. When
 * the token runs out, a RetryHandler is installed that calls reGetQrFinish, which requests both
 * getQrFinish and the gacha animation for this payment.
 */
package jp.bravovel.aupay.ui.settlement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Picasso
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.GetQrFinishObserver
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentSettlementBinding
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.extension.toDscntAmtWithComma
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The settlement result: the payment (or its error), the points granted and the campaign areas.
 */
class SettlementFragment : Fragment() {

    /**
     * The screen also shows the sum of the three parts as the total.
     */
    data class PointAreaData(val basePoint: Int, val smaPrePoint: Int, val merchantPoint: Int)

    data class SantaroBannerAreaData(
        val banner: GetQrFinishResponse.SantaroPointBanner,
        val isMember: Boolean,
        val point: Int?,
        val isStar: Boolean,
        val campaignDetailIf: List<GetQrFinishResponse.CampaignDetailIf>?
    )

    data class JichitaiCampaignAreaData(val campaignList: ArrayList<GetQrFinishResponse.JichitaiCampaignDetail>)

    /**
     * heightPercent is a share of the screen height, applied when the animation web view is shown.
     */
    data class animationWebViewAreaData(val url: String, val heightPercent: Int)

    data class PointExclusionShopData(val text: String?, val url: String?)

    companion object {
        fun newInstance(): SettlementFragment = SettlementFragment()
    }

    private var _binding: JpBravovelAupayFragmentSettlementBinding? = null
    internal val binding get() = _binding!!
    /**
     * Built from SettlementViewModelProvider on first access, which is the binding assignment in
     * onCreateView.
     */
    internal val viewModel: SettlementViewModel by lazy(SettlementViewModelProvider(this, null, null))
    private var info: QrSettlementInfoModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = JpBravovelAupayFragmentSettlementBinding.inflate(inflater, container, false)
        binding.settlementViewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read in onViewCreated, so info stays null until the view exists and reGetQrFinish does
        // nothing before that.
        info = arguments?.getSerialize("QrSettlementInfo", QrSettlementInfoModel::class.java)
        registerEvents()
        val payErrMsg = info?.payErrMsg
        // A missing model shows the error panel with empty text, because payErrMsg is then null.
        // In either error case, the getQrFinish state is not observed.
        if (info == null || !payErrMsg.isNullOrEmpty()) {
            binding.qrFinishArea.gone()
            binding.paymentError.visible()
            binding.paymentErrorMsg.text = payErrMsg
            return
        }
        showPayment(info!!)
        // a new result starts from Init, which asks getQrFinish for this payment (not the last one's outcome)
        if (savedInstanceState == null) GetQrFinishObserver.init()
        // The coroutine is cancelled with the view lifecycle, so observation stops in
        // onDestroyView and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch { observeGetQrFinishState(this@SettlementFragment) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun showPayment(info: QrSettlementInfoModel) {
        binding.paymentError.gone()
        binding.qrFinishArea.visible()
        // Falls back to the merchant name when there is no store name.
        binding.qrStoreName.text = info.storeName ?: info.merchantName
        binding.qrStoreName.viewTreeObserver.addOnGlobalLayoutListener(TextViewRedrawOnceAfterLayoutListener(binding.qrStoreName))
        binding.qrPayAmount.text = info.payAmt
        // The charged amount falls back to the payment amount when paymntAmt is null.
        binding.qrPaymentAmt.text = info.paymntAmt ?: info.payAmt
        binding.qrProcDtime.text = info.procDtime
        binding.voucherNo.text = info.voucherNo
        // An empty discount or the literal "0" hides the discount row. Any other string, for
        // example "100", is shown as given.
        if (info.dscntAmt.isNullOrEmpty() || info.dscntAmt == "0") {
            binding.qrDiscountAmountArea.gone()
        } else {
            binding.qrDiscountAmountArea.visible()
            binding.qrDiscountAmount.text = info.dscntAmt
        }
        if (info.cpnId.isNullOrEmpty()) binding.qrCouponArea.gone() else {
            binding.qrCouponArea.visible()
            // A discount that is missing or not a whole number is shown as 0.
            binding.qrCouponDiscountAmount.text = (info.dscntAmt?.toLongOrNull() ?: 0L).toDscntAmtWithComma()
        }
        if (info.cpnApplyErrMsg.isNullOrEmpty()) binding.couponErrorMsg.gone() else {
            binding.couponErrorMsg.visible()
            binding.couponErrorMsg.text = info.cpnApplyErrMsg
        }
    }

    private fun registerEvents() {
        viewModel.updateGetQrFinishLoadingEvent.observe(viewLifecycleOwner, "updateGetQrFinishLoadingEvent") {
            updateGetQrFinishLoadingVisibility(it)
        }
        viewModel.showPointAreaEvent.observe(viewLifecycleOwner, "showPointAreaEvent") {
            binding.totalPointArea.visible()
            binding.basePointView.text = it.basePoint.toString()
            binding.smaPrePointView.text = it.smaPrePoint.toString()
            binding.merchantPointView.text = it.merchantPoint.toString()
            // The total is computed here from the three parts, for example 10 + 5 + 20 shows 35.
            binding.totalPointView.text = (it.basePoint + it.smaPrePoint + it.merchantPoint).toString()
        }
        viewModel.showStoreLogoEvent.observe(viewLifecycleOwner, "showStoreLogoEvent") {
            // A null or empty logo URL leaves the icon as it was.
            if (!it.isNullOrEmpty()) Picasso.get().load(it).into(binding.qrFinishStoreIcon)
        }
        viewModel.showSantaroPointBannerEvent.observe(viewLifecycleOwner, "showSantaroPointBannerEvent") {
            binding.santaroAreaLinear.visible()
            // The area is cleared before adding, so a repeated event replaces rather than appends.
            // A null point shows 0.
            binding.santaroAreaLinear.removeAllViews()
            binding.santaroAreaLinear.addView(TextView(context).apply { text = (it.point ?: 0).toString() })
        }
        viewModel.showJichitaiCampaignAreaEvent.observe(viewLifecycleOwner, "showJichitaiCampaignAreaEvent") {
            binding.jichitaiCampaignLinear.visible()
            binding.jichitaiCampaignLinear.removeAllViews()
            // One TextView per campaign, each opening its own URL in the web view activity.
            it.campaignList.forEach { campaign ->
                binding.jichitaiCampaignLinear.addView(TextView(context).apply {
                    text = campaign.text
                    setOnClickListener { startActivity(WebViewActivity.createIntent(requireContext(), campaign.url)) }
                })
            }
        }
        viewModel.showAnimationWebViewAreaEvent.observe(viewLifecycleOwner, "showAnimationWebViewAreaEvent") {
            // The web view is looked up in the activity's layout, and nothing happens if it is
            // absent. Multiplying before dividing keeps integer precision: for example, 2000 px at
            // 30 gives 600 px.
            activity?.findViewById<WebView>(R.id.animationWebview)?.apply {
                layoutParams = layoutParams.apply { height = resources.displayMetrics.heightPixels * it.heightPercent / 100 }
                visible()
                loadUrl(it.url)
            }
        }
        viewModel.updatePointExclusionShopEvent.observe(viewLifecycleOwner, "updatePointExclusionShopEvent") { data ->
            binding.pointExclusionArea.visible()
            binding.pointExclusionShopArea.visible()
            binding.pointExclusionShopMessage.text = data.text
            binding.pointExclusionShopLink.setOnClickListener {
                data.url?.let { startActivity(WebViewActivity.createIntent(requireContext(), it)) }
            }
        }
        viewModel.showPointExclusionAmountViewEvent.observe(viewLifecycleOwner, "showPointExclusionAmountViewEvent") {
            binding.pointExclusionArea.visible()
            binding.pointExclusionAmountMessage.visible()
        }
        viewModel.requestLogoutEvent.observe(viewLifecycleOwner, "requestLogoutEvent") {
            if (it) LogoutHelper.createLogoutDialog(context)?.show()
        }
        viewModel.isNeedRefreshVtktEvent.observe(viewLifecycleOwner, "isNeedRefreshVtktEvent") {
            // Retry state here is always kept under APIType.NON, whatever the failing request was.
            val type = RetryHelper.APIType.NON
            RetryHelper.updateRetryState(type)
            if (RetryHelper.shouldLogout(type)) {
                LogoutHelper.createLogoutDialog(context)?.show()
                return@observe
            }
            RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
                override fun exec(refreshedToken: String) {
                    if (refreshedToken.isEmpty()) {
                        LogoutHelper.createLogoutDialog(context)?.show()
                    } else {
                        RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)
                        // A refreshed token reruns both requests for this payment.
                        reGetQrFinish()
                    }
                }
            })
            LOLaHelper.reacquisitionOfVTKT(requireActivity())
        }
    }

    /** Asks getQrFinish for the points and campaigns of this payment, then the gacha animation. */
    fun reGetQrFinish() {
        // Null fields are sent as empty strings.
        val info = info ?: return
        Timber.d("reGetQrFinish")
        viewModel.onLoadGetQrFinish(
            info.payAmt ?: "",
            info.procDtime ?: "",
            info.merchantId ?: "",
            info.storeId ?: "",
            info.merchantName ?: "",
            info.storeName ?: "",
            info.tranId ?: "",
            info.paymntAmt ?: "",
            info.voucherNo ?: "",
        )
        viewModel.onLoadGetGachaAnimation(info.payAmt ?: "", info.paymntAmt ?: "", info.procDtime ?: "", info.merchantId ?: "")
    }

    fun updateGetQrFinishLoadingVisibility(isVisible: Boolean) {
        // Does nothing once the view is gone, since it goes through _binding.
        _binding?.getQrFinishLoading?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
