/*
 * A custom toolbar that replaces its own content with an inflated layout holding left, centre and
 * right slots, and lets callers choose which icon or title each slot shows. Each public setter
 * that picks an item first hides every item in that slot, so only one item shows at a time. Clicks
 * on the information and close icons reach this view's onClick, which forwards them to whichever
 * listener object was registered last. The notification icons are switched between a plain and a
 * badge form based on NotificationInfoComponent.
 */
package jp.bravovel.aupay.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayViewPayToolbarLayoutBinding
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.extension.changeEnabledDisplay
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.visible

/**
 * Pay共通のToolBar.
 */
class PayToolBar : Toolbar, View.OnClickListener {
    /**
     * Set once in init; every public method reads it, so none may be called before construction
     * finishes.
     */
    private lateinit var binding: JpBravovelAupayViewPayToolbarLayoutBinding
    /**
     * Null until a listener is set, and can be reset to null; a click then does nothing.
     */
    private var onInformationIconClickListener: OnInformationIconClickListener? = null
    /**
     * The setter takes a non-null listener only, so once set this cannot be cleared back to null.
     */
    private var onCloseIconClickListener: OnCloseIconClickListener? = null

    /**
     * コンストラクタ.
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Int
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        // Both shorter constructors delegate here, so the layout is built exactly once whichever
        // constructor the framework uses.
        init(context)
    }

    /**
     * コンストラクタ.
     *
     * @param context Context
     */
    constructor(context: Context) : this(context, null, 0)

    /**
     * コンストラクタ.
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Builds the toolbar's default state: information and close icons hidden, all three slot
     * containers shown, and the logo image in the centre.
     */
    private fun init(context: Context?) {
        if (context != null) {
            // レイアウトのインフレート
            removeAllViews()
            val inflater = LayoutInflater.from(context)
            binding = JpBravovelAupayViewPayToolbarLayoutBinding.inflate(inflater)
            val view = binding.root
            // removeAllViews runs first, so the inflated layout ends up as the toolbar's only
            // child.
            addView(view)
            // 左枠のアイコン設定
            hideLeftItems()
            binding.informationIcon.setOnClickListener(this)
            // 中枠のアイコン設定
            hideCenterItems()
            // 右枠のアイコン設定
            hideRightItems()
            binding.closeIcon.setOnClickListener(this)
            // The reload icon also routes to onClick, which has no branch for its id, so tapping
            // it calls no listener.
            binding.reloadIcon.setOnClickListener(this)
            // 全エリアの表示設定
            setDisplayLeftItemEnabled(true)
            setDisplayCenterItemEnabled(true)
            setDisplayRightItemEnabled(true)
            // 初期アイコンを表示
            setCenterItem(CenterItemType.TITLE_LOGO_IMAGE)
        }
    }

    /**
     * View表示状態変更
     *
     * @param target View
     * @param isVisible Boolean
     * @param defInvisibility Int
     */
    private fun setViewVisibility(target: View, isVisible: Boolean, defInvisibility: Int = View.INVISIBLE) {
        // Hiding defaults to INVISIBLE, so the slot keeps its space in the layout. Clickability
        // follows visibility so a hidden slot cannot take taps.
        target.apply {
            if (isVisible) {
                visibility = View.VISIBLE
                isClickable = true
            } else {
                visibility = defInvisibility
                isClickable = false
            }
        }
    }

    /**
     * クリックリスナー.
     *
     * @param v View
     */
    override fun onClick(v: View?) {
        // A null view or any id other than these two matches no branch and does nothing.
        when (v?.id) {
            R.id.informationIcon -> { onInformationIconClickListener?.onClick() }
            R.id.closeIcon -> { onCloseIconClickListener?.onClick() }
        }
    }

    /**
     * 中央にアイコンを配置します.
     *
     * @param itemType CenterItemType
     */
    fun setCenterItem(itemType: CenterItemType) {
        // Hiding both centre items first means switching from TITLE_TEXT to TITLE_LOGO_IMAGE
        // leaves only the image shown.
        hideCenterItems()
        when (itemType) {
            CenterItemType.TITLE_TEXT -> binding.titleLogoTextAuPay.visible()
            CenterItemType.TITLE_LOGO_IMAGE -> binding.titleLogoImageAuPay.visible()
        }
    }

    /**
     * 中央アイコン・テキストの表示/非表示を設定します.
     *
     * @param isVisible Boolean
     */
    fun setDisplayCenterItemEnabled(isVisible: Boolean) {
        // Works on the container, not the items, so the chosen centre item is kept and returns
        // when the slot is shown again.
        setViewVisibility(binding.centerItemLayout, isVisible)
    }

    /**
     * 左枠アイコンの表示/非表示を設定します.
     *
     * @param isVisible Boolean
     */
    fun setDisplayLeftItemEnabled(isVisible: Boolean) {
        setViewVisibility(binding.leftItemLayout, isVisible)
    }

    /**
     * 右枠アイコンの表示/非表示を設定します.
     *
     * @param isVisible Boolean
     */
    fun setDisplayRightItemEnabled(isVisible: Boolean) {
        setViewVisibility(binding.rightItemLayout, isVisible)
    }

    /**
     * 左枠にインフォメーションアイコンを配置します.
     */
    fun setInformationIcon() {
        hideLeftItems()
        // The left slot has only this icon, so hiding first and then showing it always ends with
        // it visible.
        binding.informationIcon.visibility = View.VISIBLE
    }

    /**
     * インフォメーションアイコンクリック時のクリックリスナーを設定します.
     *
     * @param listener OnInformationIconClickListener
     */
    fun setOnInformationIconClickListener(listener: OnInformationIconClickListener?) {
        onInformationIconClickListener = listener
    }

    /**
     * 閉じるアイコンクリック時のクリックリスナーを設定します.
     *
     * @param listener OnCloseIconClickListener
     */
    fun setOnCloseIconClickListener(listener: OnCloseIconClickListener) {
        onCloseIconClickListener = listener
    }

    /**
     * 右枠にアイコンを配置します.
     *
     * @param itemType RightItemType
     */
    fun setRightIcon(itemType: RightItemType) {
        hideRightItems()
        when (itemType) {
            // The icons sit in the right slot, so one only appears on screen if that slot is also
            // enabled.
            RightItemType.RELOAD_ICON -> binding.reloadIcon.visibility = View.VISIBLE
            RightItemType.CLOSE_ICON -> binding.closeIcon.visibility = View.VISIBLE
        }
    }

    /**
     * 通知アイコン(通知バッジ付き)を必要に応じて表示します.
     */
    fun setShowNotificationBadgeIfNeed() {
        binding.notification.changeEnabledDisplay(true)
        // Builds a component and calls isNotify for each icon, giving the plain icon the negated
        // value and the badge icon the plain value. The two get opposite settings only if both
        // calls return the same answer.
        binding.notification.visible(!NotificationInfoComponent().isNotify())
        binding.notificationWithBadge.visible(NotificationInfoComponent().isNotify())
    }

    /**
     * 通知アイコンを表示します.
     */
    fun setShowNotificationIcon() {
        // Unlike the badge method, this passes false to changeEnabledDisplay and shows the plain
        // icon without checking isNotify.
        binding.notification.changeEnabledDisplay(false)
        binding.notification.visible(true)
        binding.notificationWithBadge.visible(false)
    }

    /**
     * 中央のタイトルテキストを設定します.
     *
     * @param text String?
     */
    fun setTitleText(text: String?) {
        // Sets the text only. The text view stays hidden until setCenterItem(TITLE_TEXT) is
        // called.
        binding.titleLogoTextAuPay.text = text
    }

    // region private func
    /**
     * 中央枠のアイコンを非表示にします.
     */
    private fun hideCenterItems() {
        // Uses gone rather than INVISIBLE, so a hidden centre item takes no space.
        binding.titleLogoTextAuPay.gone()
        binding.titleLogoImageAuPay.gone()
    }

    /**
     * 左枠のアイコンを非表示にします.
     */
    private fun hideLeftItems() {
        binding.informationIcon.visibility = View.GONE
    }

    /**
     * 右枠のアイコンを非表示にします.
     */
    private fun hideRightItems() {
        binding.reloadIcon.visibility = View.GONE
        binding.closeIcon.visibility = View.GONE
    }

    // endregion

    // region enum

    enum class CenterItemType {
        /**
         * Choices for setCenterItem; each value shows one of the two centre views.
         */
        TITLE_TEXT,         // TITLEテキストを表示
        TITLE_LOGO_IMAGE    // TITLEのロゴ画像を表示
    }

    /**
     * 右枠の種別.
     */
    enum class RightItemType {
        /**
         * Choices for setRightIcon; each value shows one icon and hides the other.
         */
        RELOAD_ICON,    // リロード
        CLOSE_ICON      // 閉じる
    }

    // endregion
    // region interface

    interface OnCloseIconClickListener {
        /**
         * Called with no arguments from onClick when the close icon is tapped.
         */
        fun onClick()
    }

    /**
     * Callback for taps on the information icon; it can be cleared by passing null to its setter.
     */
    interface OnInformationIconClickListener {
        fun onClick()
    }
    // endregion
}
