package androidx.databinding;

/**
 * The component interface the data-binding runtime takes, normally generated with the app-level
 * DataBinderMapperImpl. The tree's only binding adapter (ViewExtensionKt.visible) is static, so
 * the interface has no getters.
 */
public interface DataBindingComponent {
}
