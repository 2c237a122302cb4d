/*
 * Feeds a ViewPager one ImageView for each SliderImage. The list is turned into an array at
 * construction, getCount reports the array's length, and the pager asks for views and drops them
 * on demand through instantiateItem and destroyItem.
 */
package app.fip.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prilalia.android.commonsdk.model.SliderImage;

import java.util.List;

/**
 * Pages the login screen's slider images, one image a page.
 */
public class SliderPagerAdapter extends PagerAdapter {
    public final Context context;
    public final SliderImage[] slides;

    public SliderPagerAdapter(Context context, List<SliderImage> sliderImages) {
        this.context = context;
        // toArray builds a new array, so later changes to the caller's list do not change the
        // pages.
        this.slides = sliderImages.toArray(new SliderImage[0]);
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getImage is used as a drawable resource id.
        imageView.setImageResource(slides[position].getImage());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object here is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
