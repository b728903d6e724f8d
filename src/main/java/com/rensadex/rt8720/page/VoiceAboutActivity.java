/*
 * Pages through a table of voice command words and their replies, taken from a Chinese or English
 * map in Constant. onCreated reads the app locale into isZH before attaching the adapter, because
 * getCount and instantiateItem both read it: 3 pages for Chinese, 6 for English. Each page is
 * inflated fresh, and the map is walked in order, skipping entries shown on earlier pages before
 * filling rows. The left and right arrows step the pager one page and are hidden at the first and
 * last pages by the page-change listener.
 */
package com.rensadex.rt8720.page;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.Constant;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.util.MultiLanguageUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class VoiceAboutActivity extends BaseBarActivity {
    private static final String TAG = "VoiceAboutActivity";
    private boolean isZH;
    private ViewPager vp;
    private View left, right;
    /**
     * The view returned by instantiateItem is also its key object, which isViewFromObject and
     * destroyItem rely on.
     */
    private PagerAdapter adapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return isZH ? 3 : 6 ;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(activity).inflate(R.layout.page_voice_about, container, false);
            container.addView(view);
            ((TextView)view.findViewById(R.id.indexTV)).setText(""  + (position+1));
            LinearLayout bodyLL = view.findViewById(R.id.bodyLL);

            LinkedHashMap<String, String> data;
            // Local copy shadows the field for the rest of this method.
            boolean isZH = VoiceAboutActivity.this.isZH;
            String tit1, tit2;
            if (isZH) {
                data = Constant.voiceAboutZH;
                tit1 = "普通话命令词";
                tit2 = "回复语音";
            } else {
                data = Constant.voiceAboutEN;
                tit1 = "English command word";
                tit2 = "English reply instruction";
            }

            LinearLayout titLL = view.findViewById(R.id.titLL);
            int titCount = titLL.getChildCount();
            // Title cells alternate command and reply by even or odd index; English keeps only the
            // first pair, since its rows use a single column.
            for (int i = 0; i < titCount; i++){
                ((TextView)(titLL.getChildAt(i))).setText(i%2 == 0 ? tit1 : tit2);
                if (data == Constant.voiceAboutEN && i >= 2) {
                    titLL.getChildAt(i).setVisibility(View.GONE);
                } else {
                    titLL.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }

            // isEN starts true only for English; for Chinese it later turns true to mean the right
            // column is being filled.
            boolean isEN = data == Constant.voiceAboutEN;
            int count = bodyLL.getChildCount();

            Set<Map.Entry<String, String>> set = data.entrySet();

            // Number of entries shown on the pages before this one
            int skip = count / 2 * (isEN ? 1 : 2) * position;
            int dataIndex = 0;
            int innerPageIndex = 0;
            for (Map.Entry<String ,String> entry : set){
                dataIndex ++;
                // dataIndex is 1-based, so an entry is drawn once dataIndex - 1 reaches skip;
                // raising skip afterwards lets each following entry through until the rows run
                // out.
                if (skip == dataIndex - 1) {

                } else {
                    continue;
                }
                skip ++;
                LinearLayout ll = ((LinearLayout)(bodyLL.getChildAt(innerPageIndex)));
                // getChildAt returns null past the last child; for Chinese that means the left
                // column is full, so filling restarts at row 0 in the right column.
                if (ll == null && !isEN){ // 切换页面了
                    ll = ((LinearLayout)(bodyLL.getChildAt(0)));
                    innerPageIndex = 0;
                    isEN = true;
                }

                // A null here means every row is used; remaining entries belong to later pages.
                if (ll == null) break;
                innerPageIndex += 2;
                ((TextView)(ll.getChildAt(isEN ? 2 : 0))).setText(entry.getKey());
                Log.e(TAG, "instantiateItem: position = " + position + " dataIndex = " + dataIndex + " key = " + entry.getKey() + " i = " + (isEN ? 2 : 0)
                        + " pageIndex = " + (innerPageIndex - 2));
                ((TextView)(ll.getChildAt(isEN ?  3 : 1))).setText(entry.getValue());
                // Chinese rows show all four cells; English rows hide the unused left pair.
                for (int i = 0; i < ll.getChildCount(); i++){
                    ll.getChildAt(i).setVisibility(View.VISIBLE);
                    if (data == Constant.voiceAboutEN && i < 2) {
                        ll.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    };
    @Override
    public Integer getContentLayout() {
        return R.layout.activity_voice_about;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        tvTitle.setText(R.string.voice_comm);
        btnMan.setVisibility(View.GONE);
        Locale currentLocale = MultiLanguageUtils.getAppLocale(activity);
        // Matches "zh" anywhere in the lowercased language code; any other language gets the
        // English table.
        if (currentLocale.getLanguage().toLowerCase().contains("zh")) {
            isZH = true;
        } else {
            isZH = false;
        }
        left = findViewById(R.id.left);
        left.setOnClickListener(this);
        right = findViewById(R.id.right);
        right.setOnClickListener(this);
        vp = findViewById(R.id.vp);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    left.setVisibility(View.INVISIBLE);
                } else {
                    left.setVisibility(View.VISIBLE);
                }

                // The last index comes from getCount, so the right arrow hides on page 6 for
                // English and page 3 for Chinese.
                if (position == adapter.getCount() - 1) {
                    right.setVisibility(View.INVISIBLE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.left) {
            vp.setCurrentItem(vp.getCurrentItem() - 1);
        } else if (v.getId() == R.id.right) {
            vp.setCurrentItem(vp.getCurrentItem() + 1);
        }
    }
}
