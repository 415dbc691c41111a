package androidx.databinding;

/**
 * Stand-in for AndroidX data binding's DataBindingComponent; the app declares no binding
 * adapters on instances, so it has no members.
 */
public interface DataBindingComponent {
}
