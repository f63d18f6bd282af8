package android.databinding;

/**
 * Stand-in for the Android data-binding runtime (its aar is not served by any registry): the
 * component handed through to the generated bindings. The app's layouts use no binding adapters
 * that need instances, so it declares nothing.
 */
public interface DataBindingComponent {
}
