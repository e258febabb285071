/*
 * Holds a value tied to a fragment's view lifetime. A callback on the fragment's parent
 * FragmentManager clears the value and unregisters itself once that fragment's view is destroyed.
 * The registration is non-recursive, so only fragments that this manager handles directly are
 * reported.
 */
package app.host.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentValue<T> {
    public T value;

    public FragmentValue(Fragment fragment, T value) {
        Fragment parent = fragment;
        FragmentManager fm = parent.getParentFragmentManager();
        // Drop the held value once the fragment's view is destroyed
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager manager, Fragment f) {
                if (f == parent) {
                    FragmentValue.this.value = null;
                    fm.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }, false);
        this.value = value;
    }
}
