/*
 * Shows up to nine images from a '|'-separated string of picture entries in the nine ImageViews of
 * the multi_pic_item layout, and opens PicImageActivity for the one tapped. refresh hides every
 * view, reserves 3, 6 or 9 slots depending on the entry count, then shows each used slot and loads
 * its image through the shared ImageFetcher. Each shown view is tagged with a Bean holding the
 * full string and its index. onClick reads that Bean together with the sample size.
 */
package com.evvilio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.ac.picture.PicImageActivity;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.List;

public class MultiPicView extends LinearLayout implements View.OnClickListener {

    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView mImageView4;
    private ImageView mImageView5;
    private ImageView mImageView6;
    private ImageView mImageView7;
    private ImageView mImageView8;
    private ImageView mImageView9;

    private ImageFetcher mImageFetcher;

    /**
     * The nine views in slot order, so index i shows the i-th entry of the split string.
     */
    private List<ImageView> mImageList;

    /**
     * Passed to PicImageActivity on click; stays 1 unless refresh(String, int) sets it.
     */
    private int mSampleSize = 1;

    public MultiPicView(Context context) {
        this(context, null);
    }

    public MultiPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageList = new ArrayList<ImageView>();
        this.setOrientation(LinearLayout.VERTICAL);
        mImageFetcher = ApplicationUtil.getImageFetcher(context);
        inflate(context, R.layout.multi_pic_item, this);

        mImageView1 = (ImageView) findViewById(R.id.pic1_view);
        mImageView2 = (ImageView) findViewById(R.id.pic2_view);
        mImageView3 = (ImageView) findViewById(R.id.pic3_view);
        mImageView4 = (ImageView) findViewById(R.id.pic4_view);
        mImageView5 = (ImageView) findViewById(R.id.pic5_view);
        mImageView6 = (ImageView) findViewById(R.id.pic6_view);
        mImageView7 = (ImageView) findViewById(R.id.pic7_view);
        mImageView8 = (ImageView) findViewById(R.id.pic8_view);
        mImageView9 = (ImageView) findViewById(R.id.pic9_view);

        mImageView1.setOnClickListener(this);
        mImageView2.setOnClickListener(this);
        mImageView3.setOnClickListener(this);
        mImageView4.setOnClickListener(this);
        mImageView5.setOnClickListener(this);
        mImageView6.setOnClickListener(this);
        mImageView7.setOnClickListener(this);
        mImageView8.setOnClickListener(this);
        mImageView9.setOnClickListener(this);

        mImageList.add(mImageView1);
        mImageList.add(mImageView2);
        mImageList.add(mImageView3);
        mImageList.add(mImageView4);
        mImageList.add(mImageView5);
        mImageList.add(mImageView6);
        mImageList.add(mImageView7);
        mImageList.add(mImageView8);
        mImageList.add(mImageView9);
    }

    public void refresh(String multiPicUrls) {
        for (ImageView imageView : mImageList) {
            // All slots are reset first so views from an earlier, longer string don't linger; an
            // input that Utils.isEmpty reports as empty leaves all nine GONE.
            imageView.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(multiPicUrls)) {
            // split takes a regex, so the bar is escaped to act as a literal separator.
            String[] arr = multiPicUrls.split("\\|");
            int sum = 9;
            // Unused slots within the reserved block stay INVISIBLE and keep their space. Example:
            // 4 entries give sum 6, so views 0 to 5 become INVISIBLE, views 0 to 3 then become
            // VISIBLE, and views 6 to 8 stay GONE.
            if (arr.length <= 3) {
                sum = 3;
            } else if (arr.length <= 6) {
                sum = 6;
            }
            for (int i = 0; i < sum; i++) {
                mImageList.get(i).setVisibility(View.INVISIBLE);
            }

            // 最多显示9张
            int length = 9;
            // Caps the shown views at nine; entries past the ninth get no view.
            if(arr.length<=9){
                length=arr.length;
            }
            for (int i = 0; i < length; i++) {
                ImageView iv = mImageList.get(i);
                Bean bean=new Bean();
                // The whole string is stored, not one entry, so the viewer receives every entry,
                // including any past the ninth, plus the tapped index.
                bean.picUrls=multiPicUrls;
                bean.pos=i;
                iv.setVisibility(View.VISIBLE);
                iv.setTag(bean);
                // Loads the URL that UrlConstant builds from this entry into the view.
                mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(arr[i]),iv);
            }
        }
    }

    public void refresh(String multiPicUrls, int sampleSize) {
        refresh(multiPicUrls);
        // Set after refresh, which doesn't read it; only onClick uses it.
        mSampleSize = sampleSize;
    }

    @Override
    public void onClick(View v) {
        try {
            // A view never filled by refresh has no tag, so the null check skips it; any exception
            // from the cast or the activity start is printed and swallowed.
            Bean bean=(Bean)v.getTag();
            if(bean!=null){
                PicImageActivity.startAc(getContext(),bean.picUrls,bean.pos, mSampleSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag payload: the unsplit picture string and the slot index within it.
     */
    public class Bean {
        String picUrls;
        int pos;
    }
}
