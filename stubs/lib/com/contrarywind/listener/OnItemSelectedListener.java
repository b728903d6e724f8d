// Stand-in for Android-PickerView's wheel com.contrarywind (not served by any registry here): told the index a WheelView settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
