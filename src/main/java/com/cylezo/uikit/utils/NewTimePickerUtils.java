/*
 * Shows two pickers from the pickerview library: a year-month-day birthday picker that warns
 * under-18 users before passing on the chosen date, and a three-level province, city and area
 * picker. The area picker reads options1Items, options2Items and options3Items, which initJsonData
 * fills from province.json through parseData. Indexes in the three lists must line up, so
 * initJsonData has to run before showPickerCityView or the picker has no rows. One shared instance
 * comes from getInstance, and pvTime holds the current birthday picker for its button handlers.
 */
package com.cylezo.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.cylezo.rentevia_common.ktx.StringKt;
import com.cylezo.uikit.R;
import com.cylezo.uikit.bean.JsonBean;
import com.cylezo.uikit.dialog.DRTips2Dialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

public class NewTimePickerUtils {
    /**
     * Created lazily by the synchronized getInstance; the public field can also be read directly
     * and is null before the first call.
     */
    public static NewTimePickerUtils sInstance;
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) lists the cities of province i, and options3Items.get(i).get(c) lists
     * the areas of city c in that province.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private TimePickerView pvTime;
    private WeakReference<Context> reference;

    public static synchronized NewTimePickerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NewTimePickerUtils();
        }
        return sInstance;
    }

    public interface onOptionsSelectListener {
        void onOptionsSelect(String province);
    }

    /**
     * 选择出生日期
     *
     * @param context
     * @param onTimeSelectListener
     */
    public void showBirthday(WeakReference<Context> context, onTimeSelectListener onTimeSelectListener, FragmentManager fm, String initDateStr, Activity activity) {
        final Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month index 0 is the first month; the range opens on
        // day 1 of it in year 1900, and endDate caps it at the current moment.
        startDate.set(1900, 0, 1);
        final Calendar endDate = Calendar.getInstance();
        reference = context;
        // The handler reads the pvTime field, not a local, so it acts on whichever picker this
        // instance built last.
        pvTime = new TimePickerBuilder(context.get(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {


                // Under 18, the date reaches the caller only after the tips dialog's positive
                // button is pressed; at 18 or older it is passed on at once. Both paths dismiss
                // the picker after calling the listener.
                boolean adult = BirthdayToAgeUtil.isAge18(date);
                if (!adult) {
                    DRTips2Dialog.Builder builder = new DRTips2Dialog.Builder(activity);
                    builder.set_title("温馨提示");
                    builder.set_message("如您是未成年人，则需要您的父母或监护人同意您使用本产品。父母和监护人也应采取适当的预防措施来保护未成年人，包括监督其对本应用的使用。");
                    builder.setPositiveButton("我知道了", new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            onTimeSelectListener.onTimeSelect(date, v);
                            pvTime.dismiss();
                            return null;
                        }
                    });

                    DRTips2Dialog dialog = builder.build();
                    dialog.show(fm, "");
                } else {
                    onTimeSelectListener.onTimeSelect(date, v);
                    pvTime.dismiss();
                }


            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.dialog_dr_date_pick, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    tvSubmit.setOnClickListener(view -> {
                        // returnData makes the picker report its current selection, which runs the
                        // onTimeSelect handler above.
                        pvTime.returnData();
                    });
                    ImageView closeImage = v.findViewById(R.id.tv_close);
                    closeImage.setOnClickListener(view -> {
                        // Closing dismisses without calling the caller's listener.
                        pvTime.dismiss();
                    });
                })
                .build();
        // An initDateStr that is null or not in yyyy-MM-dd form throws, and the catch starts the
        // picker on today instead.
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .parse(initDateStr);

            calendar.setTime(date);
            pvTime.setDate(calendar);
        } catch (Exception e) {
            pvTime.setDate(calendar);
        }

        pvTime.show();

    }

    public void showPickerCityView(WeakReference<Context> context, onOptionsSelectListener optionsSelectListener) {
        reference = context;
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context.get(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the three levels with single spaces, using an empty string for a level
                // with no data; e.g. indexes 0, 1, 0 give the first province, its second city and
                // that city's first area.
                String tx =
                        (options1Items.size() > 0 ?
                                options1Items.get(options1)
                                        .getPickerViewText()
                                : "") + " " + (options2Items.size() > 0 && options2Items.get(options1)
                                .size() > 0 ?
                                options2Items.get(options1)
                                        .get(options2) : "") + " " + (options2Items.size() > 0 && options3Items
                                .get(options1).size() > 0 && options3Items.get(options1)
                                .get(options2)
                                .size() > 0 ? options3Items.get(options1)
                                .get(options2)
                                .get(options3) : "");
                optionsSelectListener.onOptionsSelect(tx);
            }
        }).setTitleText("城市选择")//标题
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setContentTextSize(20)//滚轮文字大小
                .build();

        // The lists are passed as they stand at this call, so an empty options1Items from a
        // skipped initJsonData gives an empty picker.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    public void initJsonData(WeakReference<Context> context) {//解析数据
        reference = context;
        String JsonData = StringKt.getJson(context.get(), "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // options1Items is replaced, but options2Items and options3Items are only appended to, so
        // their indexes match options1Items only after the first call on an instance.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList()
                    .size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList()
                        .get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList()
                        .get(c).getArea() == null || jsonBean.get(i).getCityList()
                        .get(c).getArea()
                        .size() == 0) {
                    // A city without areas gets one empty string, so options3Items.get(i).get(c)
                    // always has at least one entry.
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(jsonBean.get(i).getCityList()
                            .get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    public interface onTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * Returns an empty list, or the entries parsed so far, when the text is not a JSON array or an
     * element fails to convert; the exception is only printed.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i)
                        .toString(), JsonBean.class);
                detail.add(entity);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
