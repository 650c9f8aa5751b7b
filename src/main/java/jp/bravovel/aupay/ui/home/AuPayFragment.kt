/*
 * Runs a payment home screen, filling balance, points, coupon, banners, a gacha area and an error
 * panel from AuPayViewModel events. It also swaps a child fragment between a payment-code screen
 * and a scan screen. Loading goes through fetchAll, which builds a RequestDefinition from
 * HomeComponent flags and hands it to the view model. fetchAll runs on resume when the home is
 * reloadable, on pull-to-refresh, on a reloadable error's button, on the network dialog's OK and
 * after a refreshed token. The chosen tab is saved in HomeComponent, and getSelectedPayCdType
 * reads it back from there rather than from the tab views.
 */
package jp.bravovel.aupay.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.FragmentAuPayBinding
import jp.bravovel.aupay.ui.agreement.PrivacyPolicyActivity
import jp.bravovel.aupay.ui.animation.DrummingBalanceView
import jp.bravovel.aupay.ui.animation.DrummingView
import jp.bravovel.aupay.ui.charge.ChargeActivity
import jp.bravovel.aupay.ui.home.adapter.CampaignListAdapter
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.ui.settlement.SettlementActivity
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.DialogHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The payment home: balance, points, coupon, campaign banners and the payment-code / scan tabs.
 */
class AuPayFragment : Fragment() {

    /** The items asked of the au PAY info inquiry (sdkInquiry). */
    data class RequestDefinition(
        val getUserFlg: Boolean = false,
        val getCampaignFlg: Boolean = false,
        val getStaticFlg: Boolean = false,
        val getAppControlFlg: Boolean = false,
        val getQrCodeFlg: Boolean = false,
        val secHash: String? = null,
        val getPointFlg: Boolean = false,
        val getCreditFlg: Boolean = false,
        val getJbankFlg: Boolean = false,
        val toyotaId: String? = null,
        val getPaySdkLogicalCouponFlg: Boolean = false,
        val getGachaBannerFlg: Boolean = false,
    )

    /** The selected tab: pay by scanning a shop's code, or show the payment code. */
    enum class PayCdType(val type: String) {
        SCAN("scan"),
        PAY_CODE("payCode")
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView; binding throws when read
     * outside that span, so setProgressVisible, which may run later, reads _binding directly.
     */
    private var _binding: FragmentAuPayBinding? = null
    private val binding get() = _binding!!
    val auPayViewModel: AuPayViewModel by viewModel()
    internal val barcodeViewModel: BarcodeViewModel by viewModel()
    val readQrCodeViewModel: ReadQrCodeViewModel by viewModel()
    /**
     * Set by startSettlementActivity when a payment starts while the host's gacha error dialog is
     * showing. While it is true, updateOnetimeCode asks for nothing, until clearIsPaidDuringGacha
     * resets it.
     */
    private var isPaidDuringGacha = false

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires before the
     * fragment starts. Any result other than RESULT_OK, including backing out of the privacy
     * policy screen, stops the payment SDK.
     */
    private val startAgreementForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) AuPayFacade.stopSDK()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAuPayBinding.inflate(inflater, container, false)
        binding.auPayViewModel = auPayViewModel
        // With the view's lifecycle owner, the layout's LiveData expressions update only while the
        // view exists, matching the observers in registerEvents.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        binding.qrCampaign.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.tabBarcode.setOnClickListener { selectTab(PayCdType.PAY_CODE) }
        binding.tabScan.setOnClickListener { selectTab(PayCdType.SCAN) }
        binding.qrChargeButton.setOnClickListener { startActivity(ChargeActivity.createIntent(requireContext())) }
        binding.qrRefresh.setOnRefreshListener {
            // The pull spinner is dropped at once; progress for the reload itself comes through
            // loadingEvent and setProgressVisible.
            binding.qrRefresh.isRefreshing = false
            fetchAll()
        }
        // A saved tab wins. Without one, the pay type picks it: TYPE_MPM gives SCAN and any other
        // type PAY_CODE. selectTab then saves that choice, so later starts reuse it.
        val firstTab = HomeComponent().loadSelectedTab()
            ?: if (HomeComponent().loadPayType() == AuPayFacade.AuPayType.TYPE_MPM) PayCdType.SCAN else PayCdType.PAY_CODE
        selectTab(firstTab)
    }

    /** The home loads (again) each time it shows, unless a screen over it marked it not reloadable. */
    override fun onResume() {
        super.onResume()
        // fetchAll runs only when the reloadable flag is set. The scan camera is restarted only on
        // the scan tab, and only if the shared ScanFragment is attached.
        if (HomeComponent().loadIsReloadable()) fetchAll()
        if (getSelectedPayCdType() == PayCdType.SCAN) ScanFragment.instance.takeIf { it.isAdded }?.startQrReadCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun registerEvents() {
        // Every observer is bound to viewLifecycleOwner, so events stop reaching the views after
        // onDestroyView.
        auPayViewModel.loadingEvent.observe(viewLifecycleOwner, "loadingEvent") { setProgressVisible(it) }
        auPayViewModel.errorEvent.observe(viewLifecycleOwner, "errorEvent") { showError(it) }
        auPayViewModel.showBalanceEvent.observe(viewLifecycleOwner, "showBalanceEvent") { showBalance(it) }
        auPayViewModel.showPointEvent.observe(viewLifecycleOwner, "showPointEvent") { showPoint(it) }
        auPayViewModel.isShowPontaPointIconEvent.observe(viewLifecycleOwner, "isShowPontaPointIconEvent") {
            if (it) binding.pontaPointIcon.visible() else binding.pontaPointIcon.gone()
        }
        auPayViewModel.showCouponEvent.observe(viewLifecycleOwner, "showCouponEvent") { showCoupon(it) }
        auPayViewModel.showBannerEvent.observe(viewLifecycleOwner, "showBannerEvent") { showBanner(it) }
        // A null item hides the gacha area. Otherwise a tap opens the item's url in the host's
        // animation web view, and does nothing when the url is null or the host is not
        // AuPayActivity.
        auPayViewModel.showGachaAreaEvent.observe(viewLifecycleOwner, "showGachaAreaEvent") { item ->
            if (item == null) {
                binding.gachaArea.gone()
            } else {
                binding.gachaArea.visible()
                binding.gachaArea.setOnClickListener {
                    item.url?.let { url -> (activity as? AuPayActivity)?.showAnimationWebView(url) }
                }
            }
        }
        auPayViewModel.displayPurposeChargeEvent.observe(viewLifecycleOwner, "displayPurposeChargeEvent") {
            binding.qrChargeButton.visible()
        }
        auPayViewModel.agreementResult.observe(viewLifecycleOwner, "agreementResult") {
            // A null agreement result falls back to the common error. Otherwise the agreement is
            // saved before the privacy policy screen opens, and its outcome returns through
            // startAgreementForResult.
            if (it == null) {
                auPayViewModel.onBindCommonError()
            } else {
                AgreementComponent().saveAgreementInfo(it)
                startAgreementForResult.launch(Intent(requireContext(), PrivacyPolicyActivity::class.java))
            }
        }
        auPayViewModel.isNeedForceLogoutEvent.observe(viewLifecycleOwner, "isNeedForceLogoutEvent") {
            if (it) LogoutHelper.createLogoutDialog(context)?.show()
        }
        auPayViewModel.isNeedRefreshVtktEvent.observe(viewLifecycleOwner, "isNeedRefreshVtktEvent") { type ->
            if (type == null) return@observe
            // The retry state is updated before shouldLogout is asked, so the decision sees this
            // request; when it says to log out, no retry handler is installed.
            RetryHelper.updateRetryState(type)
            if (RetryHelper.shouldLogout(type)) {
                LogoutHelper.createLogoutDialog(context)?.show()
                return@observe
            }
            // The handler is stored before the VTKT is reacquired. An empty refreshed token ends
            // in the logout dialog; any other token is applied for this type and the whole home is
            // fetched again.
            RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
                override fun exec(refreshedToken: String) {
                    if (refreshedToken.isEmpty()) {
                        LogoutHelper.createLogoutDialog(context)?.show()
                    } else {
                        RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)
                        fetchAll()
                    }
                }
            })
            LOLaHelper.reacquisitionOfVTKT(requireActivity())
        }

        auPayViewModel.isSuccessManipulationResultEvent.observe(viewLifecycleOwner, "isSuccessManipulationResultEvent") {
            if (!it) showCommonError()
        }
        auPayViewModel.autoChargeAuthEvent.observe(viewLifecycleOwner, "autoChargeAuthEvent") {
            showCommonError()
        }
        auPayViewModel.showDialogEvent.observe(viewLifecycleOwner, "showDialogEvent") {
            DialogHelper.createDialog(context)
                ?.setMessage(R.string.jp_bravovel_aupay_network_common_error_text)
                ?.setPositiveButton(android.R.string.ok) { _, _ -> fetchAll() }
                ?.show()
        }
        // A settlement start clears the error panel and stores the event's one-time code when
        // present. The barcode screen is restarted only while the pay-code tab is chosen and the
        // shared BarcodeFragment is attached.
        auPayViewModel.notificationSettlementStartEvent.observe(viewLifecycleOwner, "notificationSettlementStartEvent") { model ->
            binding.includeQrError.qrError.gone()
            model?.onetimeCodeItem?.let { HomeComponent().setPayCodeInfo(it) }
            if (getSelectedPayCdType() == PayCdType.PAY_CODE) BarcodeFragment.instance.takeIf { it.isAdded }?.start()
        }
    }

    /** Asks the inquiry for everything the home shows. */
    private fun fetchAll() {
        // User, campaign, static, app-control and gacha banner data are always asked for, while QR
        // code, points and coupon follow HomeComponent's flags. secHash is read from
        // ConcealmentComponent on every call.
        auPayViewModel.fetch(
            true,
            RequestDefinition(
                getUserFlg = true,
                getCampaignFlg = true,
                getStaticFlg = true,
                getAppControlFlg = true,
                getQrCodeFlg = HomeComponent().shouldShowQRCode(),
                secHash = ConcealmentComponent.getConcealment(),
                getPointFlg = HomeComponent().shouldShowPoint(),
                getPaySdkLogicalCouponFlg = HomeComponent().shouldShowCoupon(),
                getGachaBannerFlg = true,
            ),
            context
        )
    }

    private fun selectTab(payCdType: PayCdType) {
        HomeComponent().saveSelectedTab(payCdType)
        val isPayCode = payCdType == PayCdType.PAY_CODE
        binding.tabBarcode.isChecked = isPayCode
        binding.tabScan.isChecked = !isPayCode
        binding.tabUnderLineBarcode.visibility = if (isPayCode) View.VISIBLE else View.INVISIBLE
        binding.tabUnderLineScan.visibility = if (isPayCode) View.INVISIBLE else View.VISIBLE
        val fragment: Fragment = if (isPayCode) BarcodeFragment.instance else ScanFragment.instance
        // Leaving the pay-code tab stops the barcode view model, but only when the barcode
        // fragment is still attached.
        if (!isPayCode) BarcodeFragment.instance.takeIf { it.isAdded }?.let { barcodeViewModel.stop() }
        // The code area is replaced with a shared fragment instance under its tag. The camera is
        // started in runOnCommit, so the scan fragment is attached by the time it is asked to
        // start.
        childFragmentManager.beginTransaction()
            .replace(binding.codeArea.id, fragment, if (isPayCode) BarcodeFragment.TAG else ScanFragment.TAG)
            .runOnCommit { if (!isPayCode) ScanFragment.instance.startQrReadCamera() }
            .commit()
    }

    private fun showBalance(balance: Int) {
        binding.prepaidBalance.removeAllViews()
        if (balance == AuPayViewModel.ILLEGAL_PREPAID || balance == AuPayViewModel.OUT_OF_RANGE_PREPAID) {
            binding.prepaidBalanceNoAmount.visible()
            return
        }
        binding.prepaidBalanceNoAmount.gone()
        // The drum roll starts from the last saved balance, and the new balance is saved at once,
        // so the next call animates from here. With 1000 saved and 1500 arriving, the view rolls
        // from 1000 to 1500 and 1500 is stored.
        val view = DrummingBalanceView(context, HomeComponent().loadLastBalance(), R.dimen.jp_bravovel_aupay_balance_number_size)
        HomeComponent().saveLastBalance(balance)
        binding.prepaidBalance.addView(view)
        view.startDrumRoll(balance)
    }

    private fun showPoint(point: Long) {
        binding.pointArea.visible()
        binding.prepaidPoint.removeAllViews()
        if (point < 0) {
            binding.illegalPrepaidPoint.visible()
            return
        }
        binding.illegalPrepaidPoint.gone()
        // As with the balance, the roll starts at the last saved points, which this value replaces
        // before the animation runs.
        val view = DrummingView(context, HomeComponent().loadLastPoint(), R.dimen.jp_bravovel_aupay_balance_number_size)
        HomeComponent().saveLastPoint(point)
        binding.prepaidPoint.addView(view)
        view.startDrumRoll(point)
    }

    private fun showCoupon(couponSetItem: AuPayInfoInquiryModel.CouponSetItem?) {
        val coupon = couponSetItem?.coupons?.firstOrNull()
        if (coupon == null) {
            binding.setCouponInfoWrapper.gone()
            return
        }
        binding.setCouponInfoWrapper.visible()
        binding.appliedCouponName.text = coupon.toString()
        // Counts the coupons besides the first: a total of "3" shows 2 others. A missing or
        // non-numeric total counts as 1, giving 0, and "0" gives -1; both hide the others label.
        val others = (couponSetItem.totalSetCouponsCount?.toIntOrNull() ?: 1) - 1
        if (others > 0) {
            binding.setCouponInfoOther.visible()
            binding.setCouponInfoOtherCount.text = others.toString()
        } else {
            binding.setCouponInfoOther.gone()
        }
        binding.setCouponInfo.setOnClickListener {
            HomeComponent().loadCouponListUrl()?.let { startActivity(WebViewActivity.createIntent(requireContext(), it)) }
        }
    }

    private fun showBanner(banners: List<AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner>?) {
        if (banners.isNullOrEmpty()) {
            binding.campaignArea.gone()
            return
        }
        binding.campaignArea.visible()
        // The adapter is rebuilt on each event. A banner tap opens its outUrl in the web view
        // screen and is ignored when that url is null.
        binding.qrCampaign.adapter = CampaignListAdapter(banners, object : CampaignListAdapter.Listener {
            override fun onRecyclerClicked(outUrl: String?, id: String?) {
                outUrl?.let { startActivity(WebViewActivity.createIntent(requireContext(), it)) }
            }
        })
    }

    private fun showError(errorData: AuPayViewModel.ErrorData) {
        binding.includeQrError.qrError.visible()
        binding.includeQrError.errorTxt.text = errorData.errorText
        // The button text is replaced only by a non-empty value; otherwise it keeps the layout's
        // text or the last error's.
        if (!errorData.errorButtonText.isNullOrEmpty()) binding.includeQrError.errorBtn.text = errorData.errorButtonText
        binding.includeQrError.errorBtn.setOnClickListener {
            // A reloadable error hides the panel and reloads everything. Otherwise the button
            // opens schemaUrl when it is non-empty, else fallbackUrl, and nothing when both are
            // null or empty.
            if (errorData.reloadable) {
                binding.includeQrError.qrError.gone()
                fetchAll()
            } else {
                (errorData.schemaUrl?.takeIf { it.isNotEmpty() } ?: errorData.fallbackUrl)?.takeIf { it.isNotEmpty() }?.let {
                    startActivity(WebViewActivity.createIntent(requireContext(), it))
                }
            }
        }
    }

    fun setProgressVisible(isVisible: Boolean) {
        _binding?.includeProgress?.progressLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun startSettlementActivity(info: QrSettlementInfoModel) {
        Timber.d("startSettlementActivity $info")
        // The flag is set only when the host is AuPayActivity and its gacha error dialog is
        // showing; it is never cleared here.
        if ((activity as? AuPayActivity)?.gachaErrorDialog?.isShowing == true) isPaidDuringGacha = true
        startActivity(Intent(requireContext(), SettlementActivity::class.java).putExtra("QrSettlementInfo", info))
    }

    /** Asks the inquiry for a new one-time payment code. */
    fun updateOnetimeCode() {
        // While isPaidDuringGacha is set, no new one-time code is requested; otherwise only the QR
        // code flag and secHash are sent.
        if (isPaidDuringGacha) return
        auPayViewModel.fetch(
            true,
            RequestDefinition(getQrCodeFlg = true, secHash = ConcealmentComponent.getConcealment()),
            context
        )
    }

    fun showCommonError() {
        auPayViewModel.onBindCommonError()
    }

    fun clearIsPaidDuringGacha() {
        isPaidDuringGacha = false
    }

    fun showTransitionAuPayAppDialogDuringGacha(url: String) {
        activity?.let { DialogHelper.showTransitionAuPayAppDialog(it, url) { } }
    }

    /**
     * Reads the saved tab, not the checked state of the tab views, so it is null before any tab
     * has been saved.
     */
    fun getSelectedPayCdType(): PayCdType? = HomeComponent().loadSelectedTab()
}
