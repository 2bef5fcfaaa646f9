/*
 * Shows a swipeable intro of text pages. When the start button is tapped, it records that the
 * intro has been seen and opens the home screen. BaseActivity.setContentView runs initView,
 * initListener and initData right after the layout is set, so the pager and button exist before
 * the listener is attached. The click handler writes the is_first_in flag as false, picks the home
 * activity and finishes this screen.
 */
package com.tt.travel_and_zhejiang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseActivity;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.util.PrefUtils;
import com.tt.travel_and_zhejiang.view.impl.SiteCarpoolActivity;

/**
 * 首次进入的引导页：几页介绍，“立即体验”记下已看过并进入首页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Each entry becomes one pager page, with the title and body separated by a blank line inside
     * the same string, so the page count always equals this array's length.
     */
    private static final String[] PAGES = {
            "一键叫车\n\n输入目的地，即可呼叫附近的出租车",
            "预约用车\n\n提前选择用车时间，准时出发",
            "行程可查\n\n司机接单后实时查看车辆位置，行程结束在线支付"};

    private ViewPager vp_guide;
    private Button btn_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        btn_guide_start = (Button) findViewById(R.id.btn_guide_start);
        // Each page's TextView is itself the key object returned to the pager. That is why
        // isViewFromObject is a plain identity check and destroyItem can cast the key back to a
        // View.
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setText(PAGES[position]);
                page.setGravity(Gravity.CENTER);
                // The value is in scaled pixels, the unit this TextView overload uses.
                page.setTextSize(18);
                page.setTextColor(0xFF333333);
                // The page must be attached to the container here, because the pager only shows
                // views that instantiateItem has added.
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initListener() {
        btn_guide_start.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_guide_start) {
            PrefUtils.putBoolean(this, "is_first_in", false);
            // When CommonUrl.siteCarpoolHome() returns true the carpool screen opens, otherwise
            // HomeActivity; both receive the same orderStates extra of "10".
            Intent intent = new Intent(this, CommonUrl.siteCarpoolHome() ? SiteCarpoolActivity.class : HomeActivity.class);
            intent.putExtra("orderStates", "10");
            startActivity(intent);
            // Finishing removes the guide from the back stack, so Back from the home screen does
            // not return to it.
            finish();
        }
    }
}
