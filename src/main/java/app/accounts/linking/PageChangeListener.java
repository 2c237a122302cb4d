/*
 * Keeps the login slider's indicator dots in step with the ViewPager. Each time a page is
 * selected, every dot is reset to the inactive drawable and then the selected one is set active.
 * The scroll callbacks do nothing.
 */
package app.accounts.linking;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.prilalia.android.commonsdk.R;
import com.prilalia.android.commonsdk.activity.OnemoneyLoginActivity;

/**
 * Marks the dot of the slide that shows as active, and the others as not.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final OnemoneyLoginActivity activity;

    public PageChangeListener(OnemoneyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Expects dots to hold at least dotCount entries and position to fall below that.
        // Resetting all dots first leaves exactly one active: selecting page 2 of 4 leaves dots 0,
        // 1 and 3 inactive.
        for (int i = 0; i < activity.dotCount; i++) {
            activity.dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.non_active_dot));
        }
        activity.dots[position].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
