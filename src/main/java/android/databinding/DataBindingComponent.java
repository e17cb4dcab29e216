package android.databinding;

/**
 * The app's binding component: no layout of the app uses instance binding adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
