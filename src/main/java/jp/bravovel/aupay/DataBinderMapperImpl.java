/*
 * Maps layout resources to their binding classes for the data binding framework. A layout resource
 * id is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the one expected tag string before the matching BindingImpl is
 * built. InnerLayoutIdLookup runs the other way, from tag string to layout resource id, and
 * InnerBrLookup turns BR ids into variable names. The static tables are filled once when the class
 * loads and are only read afterwards.
 */
package jp.bravovel.aupay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.bravovel.aupay.databinding.FragmentAuPayBindingImpl;
import jp.bravovel.aupay.databinding.FragmentBarcodeBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityAuPayActivityBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityPrivacyPolicyBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentQrReadBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentSettlementBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayIncludeProgressBindingImpl;
import jp.bravovel.aupay.databinding.JpBravovelAupayIncludeQrErrorBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
     * only mean a layout this mapper does not know.
     */
    private static final int LAYOUT_FRAGMENTAUPAY = 1;

    private static final int LAYOUT_FRAGMENTBARCODE = 2;

    private static final int LAYOUT_JPAUONEAUPAYACTIVITYAUPAYACTIVITY = 3;

    private static final int LAYOUT_JPAUONEAUPAYACTIVITYPRIVACYPOLICY = 4;

    private static final int LAYOUT_JPAUONEAUPAYFRAGMENTQRREAD = 5;

    private static final int LAYOUT_JPAUONEAUPAYFRAGMENTSETTLEMENT = 6;

    private static final int LAYOUT_JPAUONEAUPAYINCLUDEPROGRESS = 7;

    private static final int LAYOUT_JPAUONEAUPAYINCLUDEQRERROR = 8;

    /**
     * Keyed by R.layout id and valued by the LAYOUT_ constants above, sized for the eight layouts
     * put in below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_au_pay, LAYOUT_FRAGMENTAUPAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_barcode, LAYOUT_FRAGMENTBARCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_activity_au_pay_activity, LAYOUT_JPAUONEAUPAYACTIVITYAUPAYACTIVITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_activity_privacy_policy, LAYOUT_JPAUONEAUPAYACTIVITYPRIVACYPOLICY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_fragment_qr_read, LAYOUT_JPAUONEAUPAYFRAGMENTQRREAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_fragment_settlement, LAYOUT_JPAUONEAUPAYFRAGMENTSETTLEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_include_progress, LAYOUT_JPAUONEAUPAYINCLUDEPROGRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jp_bravovel_aupay_include_qr_error, LAYOUT_JPAUONEAUPAYINCLUDEQRERROR);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        // Unknown layout ids give 0 here, skip the switch and end in the null return at the
        // bottom.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag names the layout variant, so a known layout whose root has no
            // tag is an error rather than a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: R.layout.fragment_barcode maps to 2, so the tag must equal
            // "layout/fragment_barcode_0"; any other tag throws IllegalArgumentException carrying
            // the received value.
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTAUPAY: {
                    if ("layout/fragment_au_pay_0".equals(tag)) {
                        return new FragmentAuPayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_au_pay is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBARCODE: {
                    if ("layout/fragment_barcode_0".equals(tag)) {
                        return new FragmentBarcodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_barcode is invalid. Received: " + tag);
                }
                case  LAYOUT_JPAUONEAUPAYACTIVITYAUPAYACTIVITY: {
                    if ("layout/jp_bravovel_aupay_activity_au_pay_activity_0".equals(tag)) {
                        return new JpBravovelAupayActivityAuPayActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jp_bravovel_aupay_activity_au_pay_activity is invalid. Received: " + tag);
                }
                case  LAYOUT_JPAUONEAUPAYACTIVITYPRIVACYPOLICY: {
                    if ("layout/jp_bravovel_aupay_activity_privacy_policy_0".equals(tag)) {
                        return new JpBravovelAupayActivityPrivacyPolicyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jp_bravovel_aupay_activity_privacy_policy is invalid. Received: " + tag);
                }
                case  LAYOUT_JPAUONEAUPAYFRAGMENTQRREAD: {
                    if ("layout/jp_bravovel_aupay_fragment_qr_read_0".equals(tag)) {
                        return new JpBravovelAupayFragmentQrReadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jp_bravovel_aupay_fragment_qr_read is invalid. Received: " + tag);
                }
                case  LAYOUT_JPAUONEAUPAYFRAGMENTSETTLEMENT: {
                    if ("layout/jp_bravovel_aupay_fragment_settlement_0".equals(tag)) {
                        return new JpBravovelAupayFragmentSettlementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jp_bravovel_aupay_fragment_settlement is invalid. Received: " + tag);
                }
                case  LAYOUT_JPAUONEAUPAYINCLUDEPROGRESS: {
                    if ("layout/jp_bravovel_aupay_include_progress_0".equals(tag)) {
                        return new JpBravovelAupayIncludeProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jp_bravovel_aupay_include_progress is invalid. Received: " + tag);
                }
                case  LAYOUT_JPAUONEAUPAYINCLUDEQRERROR: {
                    if ("layout/jp_bravovel_aupay_include_qr_error_0".equals(tag)) {
                        return new JpBravovelAupayIncludeQrErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for jp_bravovel_aupay_include_qr_error is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a known layout this only checks that the first view has a tag; no case here builds a
        // binding from several root views, so the result is null either way.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // A missing key yields null from the HashMap, and it is turned into 0 here rather than
        // unboxed.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so ids outside 0 to 6 give null
        // rather than an exception.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The single dependency is the data binding library's base adapters mapper, which the
        // framework can also consult for bindings this class does not handle.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        /**
         * Keys mirror the constants in BR; a new bindable variable needs an entry in both, or
         * convertBrIdToString returns null for it.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "auPayViewModel");
            sKeys.put(2, "barcodeViewModel");
            sKeys.put(3, "privacyPolicyViewModel");
            sKeys.put(4, "readQrCodeViewModel");
            sKeys.put(5, "settlementViewModel");
            sKeys.put(6, "visible");
        }

        /**
         * Private so the class serves only as a holder for its static table.
         */
        private InnerBrLookup() {
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Inverse of the tag checks in getDataBinder: each tag accepted there maps to its R.layout
         * id, so both tables must list the same tags.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

        static {
            sKeys.put("layout/fragment_au_pay_0", R.layout.fragment_au_pay);
            sKeys.put("layout/fragment_barcode_0", R.layout.fragment_barcode);
            sKeys.put("layout/jp_bravovel_aupay_activity_au_pay_activity_0", R.layout.jp_bravovel_aupay_activity_au_pay_activity);
            sKeys.put("layout/jp_bravovel_aupay_activity_privacy_policy_0", R.layout.jp_bravovel_aupay_activity_privacy_policy);
            sKeys.put("layout/jp_bravovel_aupay_fragment_qr_read_0", R.layout.jp_bravovel_aupay_fragment_qr_read);
            sKeys.put("layout/jp_bravovel_aupay_fragment_settlement_0", R.layout.jp_bravovel_aupay_fragment_settlement);
            sKeys.put("layout/jp_bravovel_aupay_include_progress_0", R.layout.jp_bravovel_aupay_include_progress);
            sKeys.put("layout/jp_bravovel_aupay_include_qr_error_0", R.layout.jp_bravovel_aupay_include_qr_error);
        }

        private InnerLayoutIdLookup() {
        }
    }
}
