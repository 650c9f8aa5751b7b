/*
 * Shows each campaign banner from a fixed list as one image row in a RecyclerView and reports taps
 * back through Listener. onCreateViewHolder inflates the row binding, onBindViewHolder loads the
 * banner's image with Picasso and wires the click, and getItemCount bounds positions by the list
 * size.
 */
package jp.bravovel.aupay.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.databinding.JpBravovelAupayRecyclerviewQrCouponListBinding
import jp.bravovel.aupay.ui.agreement.AgreementTextUtil
import jp.bravovel.aupay.util.extension.fileNameByPath
import jp.bravovel.aupay.util.helper.SchemeType
import timber.log.Timber

class CampaignListAdapter(private val bannerList: List<AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner>,
                          private val listener: Listener)
    : RecyclerView.Adapter<CampaignListAdapter.ViewHolder>() {

    class ViewHolder(val binding: JpBravovelAupayRecyclerviewQrCouponListBinding)
        : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        fun onRecyclerClicked(outUrl: String?, id: String?)
    }

    /**
     * Picks the banner at position, resolves where its image comes from, and attaches a click
     * handler that passes the banner's url and id to the listener.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        Timber.d("Element $position set.")
        val banner = bannerList[position]
        Timber.d("id " + banner.id)
        Timber.d("url " + banner.url)
        Timber.d("img " + banner.img)

        val campaignImg = viewHolder.binding.campaignImg
        val imgUrl = banner.img
        if (!imgUrl.isNullOrEmpty()) {
            var displayUrl = imgUrl
            // An image path starting with SchemeType.HTTP.schemeUrl is replaced by a fixed base
            // address plus the name returned by fileNameByPath; any other non-empty path is loaded
            // as given.
            if (imgUrl.startsWith(SchemeType.HTTP.schemeUrl)) {
                val fileName = imgUrl.fileNameByPath
                displayUrl = "https://images.example/contents/sp/image/" + fileName
            }
            Timber.d(AgreementTextUtil.concat("url : ", displayUrl))
            // MemoryPolicy.NO_STORE keeps the decoded image out of Picasso's memory cache, and the
            // same no-image drawable serves as placeholder while loading and as fallback on
            // failure.
            Picasso.get()
                .load(displayUrl)
                .placeholder(R.drawable.jp_bravovel_aupay_no_image_bar)
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .error(R.drawable.jp_bravovel_aupay_no_image_bar)
                .into(campaignImg, null)
        } else {
            // A null or empty img shows the no-image drawable directly.
            Picasso.get().load(R.drawable.jp_bravovel_aupay_no_image_bar)
                .into(campaignImg)
        }
        // The handler captures this banner and position at bind time; rebinding the recycled view
        // replaces it.
        campaignImg.setOnClickListener {
            Timber.d("Element $position clicked.")
            listener.onRecyclerClicked(banner.url, banner.id)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val binding = JpBravovelAupayRecyclerviewQrCouponListBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = bannerList.size
}
