package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding, which no registry here serves: the interface
 * that generated view bindings implement.
 */
public interface ViewBinding {
    View getRoot();
}
