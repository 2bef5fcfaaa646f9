/*
 * Inflates fragment_pager_invoice once, caching it in mView, and fills its ctv_electronic_text
 * with a three-sentence notice recommending electronic invoices, with the second sentence in red.
 * Later initLayout calls return the cached view without rebuilding the text.
 */
package com.tt.travel_and_zhejiang.fragment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseFragment;
import com.tt.travel_and_zhejiang.diyViews.CustomTextView;
import com.tt.travel_and_zhejiang.util.UiUtils;

public class PagerInvoiceFragment extends BaseFragment {

    private CustomTextView ctv_electronic_text;

    @Override
    public View initLayout(LayoutInflater inflater) {
        if (mView == null) {
            mView = UiUtils.inflateView(R.layout.fragment_pager_invoice);
            initViews();
        }
        return mView;
    }

    /**
     * Left empty; setup runs from initLayout through initViews.
     */
    @Override
    public void initView() {

    }

    public void initViews(){
        ctv_electronic_text = (CustomTextView) mView.findViewById(R.id.ctv_electronic_text);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append("尊敬的乘客您好，如您继续报销，");
        span.append("我们推荐您使用电子发票。");
        span.append("根据国家的相关规定，电子发票的法律效力、基本用途、基本使用规定等与国家税务机关监制增值普通发票相同。");
        // Sentence one covers characters 0-14 and sentence two 15-26; the end index 27 is
        // exclusive, so the red span stops right after the second full stop.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 15, 27,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ctv_electronic_text.setText(span);
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ctv_electronic_text = null;
    }
}
