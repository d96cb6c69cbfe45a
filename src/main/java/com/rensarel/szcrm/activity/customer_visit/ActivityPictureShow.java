/*
 * Full-screen pager of zoomable images whose paths come from the launching intent. onCreate reads
 * the ImgUrls list and the starting position before initViews, which needs both to build
 * ImagePagerAdapter and select the first page. Each page is inflated when the pager asks for it
 * and loaded by Glide from RENSAREL_HOST plus the path. onPageSelected keeps a one-based "n/total"
 * counter in step with the pager.
 */
package com.rensarel.szcrm.activity.customer_visit;


import com.rensarel.szcrm.utils.APIConstant;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.utils.system_bar.ImmersionStatus;
import com.rensarel.szcrm.widgets.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览
 */
public class ActivityPictureShow extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager hackyViewPager;
    private TextView tv_pic_index;
    private View backButton;

    private ImagePagerAdapter imagePagerAdapter;

    private ArrayList<String> imgUrls_list;
    private int pagerPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_show);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.ll_top);

        // The intent must carry an ArrayList of String paths; initViews calls size on this list,
        // so a missing extra fails there.
        imgUrls_list = (ArrayList<String>) getIntent().getSerializableExtra("ImgUrls");//获取图片Url
        // Zero-based index of the image shown first; defaults to 0.
        pagerPosition = getIntent().getIntExtra("position", 0);//获取当前位置
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = findViewById(R.id.backButton);
        tv_pic_index = (TextView) findViewById(R.id.tv_pic_index);
        hackyViewPager = (HackyViewPager) findViewById(R.id.hackyViewPager);

        backButton.setOnClickListener(this);

        imagePagerAdapter = new ImagePagerAdapter(imgUrls_list);
        hackyViewPager.setAdapter(imagePagerAdapter);
        // The page is selected before the listener is set, so onPageSelected is not called for it
        // and the counter is set by hand below.
        hackyViewPager.setCurrentItem(pagerPosition);
        hackyViewPager.setPadding(10, 0, 10, 0);
        hackyViewPager.setPageMargin(20);
        hackyViewPager.setOnPageChangeListener(this);
        hackyViewPager.setEnabled(false);

        tv_pic_index = (TextView) findViewById(R.id.tv_pic_index);
        // The counter is one-based: starting at position 2 of 5 images shows 3/5. An empty list
        // shows the fallback text instead.
        if (imgUrls_list.size() >= 1) {
            tv_pic_index.setText(pagerPosition + 1 + "/" + imgUrls_list.size());
        } else {
            tv_pic_index.setText("无");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        if (imgUrls_list.size() >= 1) {
            // Same conversion as initViews: index 0 of 4 images shows 1/4.
            tv_pic_index.setText(index + 1 + "/" + imgUrls_list.size());
        } else {
            tv_pic_index.setText("无");
        }
    }

    /**
     * Inflates each page when the pager asks for it. instantiateItem returns the page view itself
     * as the key, and isViewFromObject relies on that.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The constructor replaces this empty list with the activity's list, so both names refer
         * to the same object.
         */
        ArrayList<String> imgUrls_list = new ArrayList<String>();

        public ImagePagerAdapter(ArrayList<String> imgUrls_list) {
            this.imgUrls_list = imgUrls_list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be cast and removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imgUrls_list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false because the view is added to the container by hand below.
            View imageLayout = LayoutInflater.from(ActivityPictureShow.this).inflate(R.layout.image_pager_item, view, false);
            assert imageLayout != null;
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.seeimage);
            final String url = imgUrls_list.get(position);

            // The stored paths are relative, so the host constant is prefixed. asBitmap loads a
            // still image into the zoomable PhotoView.
            Glide.with(getActivity())
                    .load(APIConstant.RENSAREL_HOST + url)
                    .asBitmap()
                    .into(imageView);

            // The same view is returned as the key, which destroyItem and isViewFromObject expect.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the inflated layout itself as the key.
            return view.equals(object);
        }

    }
}
