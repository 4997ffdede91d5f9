package androidx.databinding;

/**
 * The component ViewDataBinding takes. These bindings call only static binding adapters, so it
 * holds no adapter instances.
 */
public interface DataBindingComponent {
}
