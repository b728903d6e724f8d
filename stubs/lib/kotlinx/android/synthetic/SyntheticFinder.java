// Stand-in for the kotlin-android-extensions runtime (the old compiler plugin does not run on Kotlin 2): view lookup for Fragment accessors.
package kotlinx.android.synthetic;

import android.view.View;
import androidx.fragment.app.Fragment;

public final class SyntheticFinder {
    private SyntheticFinder() {
    }

    /** The view with this id in the fragment's view, or null while the fragment has no view, as the plugin gave. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
