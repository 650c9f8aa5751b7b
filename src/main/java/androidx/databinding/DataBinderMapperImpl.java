/*
 * Registers one module mapper at construction; the merged mapper then answers binding lookups by
 * asking each mapper it holds.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: it merges the payment module's mapper, which maps
 * the module's layouts to its *BindingImpl classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.bravovel.aupay.DataBinderMapperImpl());
    }
}
