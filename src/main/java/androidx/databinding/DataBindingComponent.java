package androidx.databinding;

/** The app's data-binding component, what the data-binding compiler writes when no binding adapter needs an instance: empty. */
public interface DataBindingComponent {
}
