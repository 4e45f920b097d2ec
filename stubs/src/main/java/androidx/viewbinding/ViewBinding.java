// Stand-in for androidx.viewbinding.ViewBinding (the AGP view-binding runtime, not served from
// Maven Central): the one member the hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
