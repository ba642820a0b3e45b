package androidx.databinding;

/**
 * Made by the data-binding compiler in an Android build; this app declares no instance binding
 * adapters, so it has no members.
 */
public interface DataBindingComponent {
}
