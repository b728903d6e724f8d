package androidx.databinding;

import com.cylezo.rentevia_common.utils.GlideUtils;

/**
 * The app's data-binding component, as the data-binding compiler writes it: one getter for each class
 * whose binding adapters are instance methods (GlideUtils.loadImageViewAnim, used by item_device_type).
 */
public interface DataBindingComponent {
    GlideUtils getGlideUtils();
}
