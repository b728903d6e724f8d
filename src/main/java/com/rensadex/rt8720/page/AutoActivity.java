/*
 * Shows one group of massage programs, passed in as a serializable list, three per page in a
 * vertical pager, with an intro panel for the selected program. Tapping a program's radio button
 * shows its intro. When BLE is connected, that tap also sends the program's key, or marks a manual
 * type, and opens RunActivity after delayMillis. Tapping the side view only toggles the intro.
 * rbMap gathers each bound button by program key so onChairStateChange can color the running
 * program yellow and the rest gray; the up and down arrows step the pager.
 */
package com.rensadex.rt8720.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.Constant;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.RT8720PApp;
import com.rensadex.rt8720.bean.AutoProgramBean;
import com.rensadex.rt8720.ble.BleState;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;
import com.rensadex.rt8720.view.MRadioGroup;
import com.rensadex.rt8720.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 自动
 */
public class AutoActivity extends BaseBarActivity {
    private VerticalViewPager menuVVP;
    private View upIV, downIV;
    private TextView autoTitleTV, autoIntroTV;
    private FrameLayout introFL;
    private ImageView bgIV;

    /**
     * Set from the intent in onCreated before setAdapter, because the adapter reads it for both
     * the page count and the binding.
     */
    private ArrayList<AutoProgramBean> data;
    /**
     * Defaults to 5000 ms when the extra is absent; RTMainActivity passes either 10 000 or 10.
     */
    private int delayMillis;
    /**
     * The program whose intro was shown last; it is compared by reference so a repeated side-view
     * tap can hide the panel.
     */
    private AutoProgramBean selectBean;

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Ceiling of size/3. 7 programs give 7/3 + 1 = 3 pages, 6 give 2, and an empty list
            // gives 0.
            return data.size() / 3 + (data.size() % 3 == 0 ? 0 : 1);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is inflated fresh here and removed in destroyItem; pages are never
            // recycled.
            View v = View.inflate(activity, R.layout.page_auto_menu, null);
            container.addView(v);
            MRadioGroup menuRG = v.findViewById(R.id.menuRG);
            RadioButton menu1RB = v.findViewById(R.id.menu1RB);
            View menu1RV = v.findViewById(R.id.menu1RV);
            View menu1IV = v.findViewById(R.id.menu1IV);

            RadioButton menu2RB = v.findViewById(R.id.menu2RB);
            View menu2RV = v.findViewById(R.id.menu2RV);
            View menu2IV = v.findViewById(R.id.menu2IV);

            RadioButton menu3RB = v.findViewById(R.id.menu3RB);
            View menu3RV = v.findViewById(R.id.menu3RV);
            View menu3IV = v.findViewById(R.id.menu3IV);

            // Page p shows items 3p, 3p+1 and 3p+2; for example, page 2 shows indexes 6 to 8.
            init(0 + position * 3, menu1RB, menu1RV, menu1IV);
            init(1 + position * 3, menu2RB, menu2RV, menu2IV);
            init(2 + position * 3, menu3RB, menu3RV, menu3IV);

            return v;
        }

        private void init(int index, RadioButton rb, View rv, View iv) {
            // Slots past the end of the list stay in the layout but are hidden and get a null tag.
            if (data.size() > index) {
                AutoProgramBean data = AutoActivity.this.data.get(index);
                rb.setTag(data);
                rb.setText(data.getTitle(activity));
                rb.setOnClickListener(onRbClickListener);
                // A program counts as running when its state equals the chair's programMode.
                boolean isRunning = ChairState.getInstance().programMode == data.getState();

                // For state 254 that test is replaced by comparing against
                // Constant.getRunningProgram() through Objects.equals, which relies on
                // AutoProgramBean's equals.
                if (data.getState() == 254) {
                    //手动模式
                    isRunning = Objects.equals(data, Constant.getRunningProgram());
                }
                rb.setTextColor(getResources().getColor(isRunning ? R.color.text_yellow : R.color.text_gray));
                // Keyed by program key, so a rebuilt page overwrites the earlier entry for the
                // same key; until then the map keeps the button of a removed page.
                rbMap.put(data.getKey(), rb);

                rv.setTag(data);
                rv.setOnClickListener(onRvClickListener);
                rb.setVisibility(View.VISIBLE);
                iv.setVisibility(View.VISIBLE);
            } else {
                rb.setTag(null);
                rb.setVisibility(View.INVISIBLE);
                iv.setVisibility(View.INVISIBLE);
            }
        }
    };
    private HashMap<Integer, RadioButton> rbMap = new HashMap<>();

    private View.OnClickListener onRbClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 需显示相关说
            if (v.getId() == R.id.menu1RB) {
                // The background image depends only on the slot (first, second or third on the
                // page), not on which program is in it.
                bgIV.setImageResource(R.mipmap.auto_intro_1);
            } else if (v.getId() == R.id.menu2RB) {
                bgIV.setImageResource(R.mipmap.auto_intro_2);
            } else if (v.getId() == R.id.menu3RB) {
                bgIV.setImageResource(R.mipmap.auto_intro_3);
            }
            AutoProgramBean data = (AutoProgramBean) ((RadioButton) v).getTag();
            autoTitleTV.setText(data.getTitle(activity));
            autoIntroTV.setText(data.getIntro(activity));
            introFL.setVisibility(View.VISIBLE);
            selectBean = data;

            // 需跳转运行详情页，并发送选择的按摩模式当前
            if (BleState.getInstance().isConnected()) {
                // Reached only when connected; otherwise the tap just updates the intro panel.
                final Intent intent = new Intent(activity, RunActivity.class);
                // KEY_MANUAL_1 and KEY_AIR_1 send nothing here and pass ManualType 1 or 2 to
                // RunActivity; every other program sends its key right away.
                if (data.getKey() == ChairManager.KEY_MANUAL_1
                        || data.getKey() == ChairManager.KEY_AIR_1) {
                    //手动模式
                    intent.putExtra("ManualType", data.getKey() == ChairManager.KEY_MANUAL_1 ? 1 : 2);
                } else {
                    ChairManager.getInstance().send(data.getKey());
                }
                /* 延迟启动运行详情页 */
                RT8720PApp.getInstance().postDelayedUI(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed start is dropped if the page is destroyed or finishing when
                        // the delay ends, e.g. when back is pressed during a 10 s wait.
                        if (!AutoActivity.this.isDestroyed() && !AutoActivity.this.isFinishing()) {
                            startActivity(intent);
                        }
                    }
                }, delayMillis);
            }
        }

    };
    private View.OnClickListener onRvClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 需显示相关说
            if (v.getId() == R.id.menu1RV) {
                bgIV.setImageResource(R.mipmap.auto_intro_1);
            } else if (v.getId() == R.id.menu2RV) {
                bgIV.setImageResource(R.mipmap.auto_intro_2);
            } else if (v.getId() == R.id.menu3RV) {
                bgIV.setImageResource(R.mipmap.auto_intro_3);
            }
            AutoProgramBean data = (AutoProgramBean) v.getTag();
            autoTitleTV.setText(data.getTitle(activity));
            autoIntroTV.setText(data.getIntro(activity));
            // The first tap shows the panel and a second tap on the same program hides it. A tap
            // on a different program while the panel is visible only swaps the text.
            if (introFL.getVisibility() != View.VISIBLE) {
                introFL.setVisibility(View.VISIBLE);
            } else if (selectBean == data) {
                introFL.setVisibility(View.INVISIBLE);
            }
            selectBean = data;
        }
    };

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_auto;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // Unchecked cast: the extra must be an ArrayList<AutoProgramBean> with at least one item,
        // since item 0 supplies the title and the first intro.
        data = (ArrayList<AutoProgramBean>) getIntent().getSerializableExtra("data");
        delayMillis = getIntent().getIntExtra("delayMillis", 5000);
        tvTitle.setText(data.get(0).getGroupName(activity));

        menuVVP = findViewById(R.id.menuVVP);
        upIV = findViewById(R.id.upIV);
        downIV = findViewById(R.id.downIV);
        bgIV = findViewById(R.id.bgIV);
        autoTitleTV = findViewById(R.id.autoTitleTV);
        autoTitleTV.setText(data.get(0).getTitle(activity));
        autoIntroTV = findViewById(R.id.autoIntroTV);
        autoIntroTV.setText(data.get(0).getIntro(activity));
        introFL = findViewById(R.id.introFL);

        upIV.setOnClickListener(this);
        downIV.setOnClickListener(this);
        // Attached only after data and the views are set, since getCount and instantiateItem read
        // them.
        menuVVP.setAdapter(adapter);

        menuVVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                upIV.setVisibility(View.VISIBLE);
                downIV.setVisibility(View.VISIBLE);
                if (index == 0 && adapter.getCount() > 1) {
                    upIV.setVisibility(View.INVISIBLE);
                } else if (index == adapter.getCount() - 1 && index != 0) {
                    downIV.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected is not called for the first page, so the down arrow is shown here when
        // more pages exist.
        if (adapter.getCount() > 1) {
            downIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.upIV) {
            // ViewPager clamps out-of-range items, so up on page 0 or down on the last page stays
            // put.
            menuVVP.setCurrentItem(menuVVP.getCurrentItem() - 1);
        }
        if (v.getId() == R.id.downIV) {
            menuVVP.setCurrentItem(menuVVP.getCurrentItem() + 1);
        }
    }

    /**
     * Key of the running program the colors were last set for. It starts at 0, so the first
     * non-null running program recolors the buttons unless its key is 0.
     */
    int lastKey;

    @Override
    public void onChairStateChange() {
        super.onChairStateChange();

        //同步运行模式时需要更新颜色
        if (Constant.getRunningProgram() != null) {
            // With no running program nothing is recolored and the colors from init stay.
            int newKey = Constant.getRunningProgram().getKey();
            if (lastKey != newKey) {  //不相等则才更新
                lastKey = newKey;

                for (Map.Entry<Integer, RadioButton> entry : rbMap.entrySet()) {
                    // An exception from one button, e.g. a tag that is not a bean, is printed and
                    // the loop goes on to the next entry.
                    try {
                        entry.getValue().setTextColor(getResources().getColor(newKey == ((AutoProgramBean) entry.getValue().getTag()).getKey() ? R.color.text_yellow : R.color.text_gray));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
