// Stand-in for Android-PickerView com.bigkoo.pickerview (not served by any registry here): a linked three-column options picker dialog built from WheelViews.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnItemSelectedListener(index -> {
            wheel2.setCurrentItem(0);
            fillSecond();
        });
        wheel2.setOnItemSelectedListener(index -> {
            wheel3.setCurrentItem(0);
            fillThird();
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        wheel1.setCurrentItem(0);
        wheel2.setCurrentItem(0);
        wheel3.setCurrentItem(0);
        fillSecond();
    }

    private void fillSecond() {
        int i1 = wheel1.getCurrentItem();
        List<T> list = options2 != null && i1 < options2.size() ? options2.get(i1) : null;
        wheel2.setAdapter(new ArrayWheelAdapter<>(list));
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        fillThird();
    }

    private void fillThird() {
        int i1 = wheel1.getCurrentItem();
        int i2 = wheel2.getCurrentItem();
        List<T> list = null;
        if (options3 != null && i1 < options3.size() && options3.get(i1) != null && i2 < options3.get(i1).size()) {
            list = options3.get(i1).get(i2);
        }
        wheel3.setAdapter(new ArrayWheelAdapter<>(list));
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
    }

    @Override
    void returnData(View clicked) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(
                    wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem(), clicked);
        }
    }
}
