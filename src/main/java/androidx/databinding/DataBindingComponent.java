package androidx.databinding;

/**
 * The component through which bindings reach instance binding adapters. The data-binding compiler
 * would generate it with one getter per adapter class; the app has no such adapters, so it is empty.
 */
public interface DataBindingComponent {
}
