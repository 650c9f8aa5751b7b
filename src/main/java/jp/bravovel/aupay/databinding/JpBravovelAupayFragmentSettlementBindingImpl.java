/*
 * Concrete binding for the settlement layout. It finds each identified view once by mapping view
 * ids to slots in an array, passes those views to the parent constructor and keeps the root
 * LinearLayout itself. Binding state is a single dirty-flag word guarded by synchronized(this):
 * invalidateAll sets it and schedules a rebind, hasPendingBindings reads it, and executeBindings
 * clears it without writing to any view. The settlement view model arrives through
 * setSettlementViewModel or through setVariable with BR.settlementViewModel, and is only stored.
 * No observable fields are registered, so onFieldChange always reports no change.
 */
package jp.bravovel.aupay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.bravovel.aupay.BR;

/**
 * The public constructor takes the component and the root of an inflated settlement layout. All
 * view lookup happens there, before the private constructor runs.
 */
public class JpBravovelAupayFragmentSettlementBindingImpl extends JpBravovelAupayFragmentSettlementBinding {

    /**
     * Null tells mapBindings that there are no included layouts needing bindings of their own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to a fixed slot in the bindings array. Slot 0 is kept for the root, so the 63
     * ids here use slots 1 to 63.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.paymentError goes to slot 1, so bindings[1] becomes the paymentError
        // argument below. Changing a slot here without changing the matching cast would hand the
        // wrong view to the parent.
        sViewsWithIds.put(jp.bravovel.aupay.R.id.paymentError, 1);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.paymentErrorMsg, 2);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.confirmTextLink, 3);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.scrollView, 4);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishArea, 5);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishTitle, 6);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishStoreIcon, 7);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrStoreName, 8);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.auPayPontaUpShopBanner, 9);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrProcDtime, 10);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishDoneIcon, 11);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPaymentAmt, 12);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPaymntAmtYen, 13);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCouponArea, 14);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCouponDiscountAmount, 15);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrCouponDiscountAmountYen, 16);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.iconAppliedCouponArrow, 17);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.couponErrorMsg, 18);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailView, 19);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailButton, 20);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailText, 21);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailIcon, 22);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.amountDetailArea, 23);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPayAmountArea, 24);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.shopBillingAmountLabel, 25);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPayAmount, 26);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrPayAmtYen, 27);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrDiscountAmountArea, 28);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrDiscountAmountLabel, 29);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrDiscountAmount, 30);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrDscntAmtYen, 31);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.voucherArea, 32);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.voucherLabel, 33);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.voucherNo, 34);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.getQrFinishLoading, 35);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.giftBoxImage, 36);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionArea, 37);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionShopArea, 38);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionShopMessage, 39);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionShopLink, 40);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointExclusionAmountMessage, 41);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.campaignBenefitsArea, 42);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointArea, 43);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointImageView, 44);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointLabelView, 45);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointView, 46);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointTextView, 47);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointDetailArea, 48);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.basePointView, 49);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.smaPrePointView, 50);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.merchantPointView, 51);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.pointDetailButtonTopLine, 52);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.grantedPointComment, 53);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.grantedPointNote, 54);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointDetailButton, 55);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointDetailText, 56);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.totalPointDetailIcon, 57);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.inAnnotationView, 58);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.outAnnotationView, 59);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.santaroAreaLinear, 60);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.jichitaiCampaignLinear, 61);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishAreaBottomMargin, 62);
        sViewsWithIds.put(jp.bravovel.aupay.R.id.qrFinishBackGround, 63);
    }
    /**
     * Root of the layout, taken from slot 0. The parent class has no field for it, so only this
     * subclass holds it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JpBravovelAupayFragmentSettlementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and stores each view whose id is in
        // sViewsWithIds at its slot. The size 64 must exceed the highest slot, 63, or that view
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds));
    }
    private JpBravovelAupayFragmentSettlementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since no observable values are tracked. Views are passed
        // in the parent's name-sorted parameter order, so slot numbers jump around:
        // amountDetailArea comes first but sits in slot 23. Each cast must match the view class in
        // the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[58]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[59]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[52]
            , (android.widget.TextView) bindings[41]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[31]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[62]
            , (android.view.View) bindings[63]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[50]
            , (androidx.cardview.widget.CardView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
            , (androidx.cardview.widget.CardView) bindings[55]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.TextView) bindings[56]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            );
        // Slot 0 holds the root view itself, not a child found through sViewsWithIds.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root, so
        // DataBindingUtil can later find the binding from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns and before this body, so mDirtyFlags already
        // holds all ones here. This call replaces it with one flag and schedules the first binding
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes under the same lock that hasPendingBindings and executeBindings use, so those
        // methods see the new value. requestRebind runs after the lock is released and schedules
        // executeBindings instead of running it at once.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag counts as pending. The flag stays set from construction or
            // invalidateAll until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.settlementViewModel, so a caller can tell whether this layout
        // declares the variable. For that id the value is cast: an object of another type throws
        // ClassCastException, while null is accepted and clears the model.
        boolean variableSet = true;
        if (BR.settlementViewModel == variableId) {
            setSettlementViewModel((jp.bravovel.aupay.ui.settlement.SettlementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettlementViewModel(@Nullable jp.bravovel.aupay.ui.settlement.SettlementViewModel SettlementViewModel) {
        // Only stores the reference. No flag is set, no rebind is requested, and executeBindings
        // reads nothing from the model.
        this.mSettlementViewModel = SettlementViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so there is never a change to report and the result
        // is false for every call.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the word is the whole pass. Afterwards hasPendingBindings returns false
            // until invalidateAll sets a flag again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set, but invalidateAll overwrites it before the constructor returns.
     * After construction every read and write takes the synchronized(this) lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
