package android.databinding;

/**
 * The component every binding is given. The bindings here call their adapters statically, so it
 * declares no getter.
 */
public interface DataBindingComponent {
}
