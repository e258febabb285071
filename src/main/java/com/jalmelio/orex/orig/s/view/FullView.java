/*
 * Swipe-to-dismiss container. A rightward drag moves mainLayout with the finger. On release the
 * offset is compared with a quarter of the screen width: FullViewUpdateListener and
 * FullViewAnimEndListener either slide the layout off and close the activity, or an ObjectAnimator
 * returns it to 0. While the settings popup is open, a touch only closes it. The static
 * intercepted flag, cleared at each new gesture, lets touches be taken from child views.
 */
package com.jalmelio.orex.orig.s.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalmelio.orex.R;

public class FullView extends RelativeLayout {

    public static final String className = FullView.class.getName();
    /**
     * Static, so it is shared by every FullView; when set true mid-gesture, onInterceptTouchEvent
     * takes the remaining events away from children.
     */
    public static boolean intercepted = false;
    public float downX;
    public int screenWidth;
    public RelativeLayout mainLayout;
    public LinearLayout settingLayout;
    public ImageView arrowView;

    public FullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static RelativeLayout getMainLayout(FullView instance) {
        return instance.mainLayout;
    }

    private void animateSlideBack(float currentX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mainLayout, "X", currentX, 0f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intercepted = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well because, once events are intercepted, this view's onTouchEvent
            // never sees the DOWN that a child received.
            downX = event.getX();
        }
        if (intercepted) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (settingLayout.getVisibility() == View.VISIBLE && arrowView.getVisibility() == View.VISIBLE) {
            settingLayout.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // getX is relative to FullView, which itself does not move, so the offset stays
            // measured from the original touch point while mainLayout slides.
            float currentX = event.getX() - downX;
            // Only rightward drags move the layout; leftward drags keep it at its start.
            mainLayout.setX(Math.max(currentX, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upX = event.getX() - downX;
            // screenWidth / 4 is integer division. On a 1080-pixel screen, a release 300 px right
            // of the start slides off and 200 px slides back. A zero or leftward offset does
            // nothing, since the layout never left 0.
            if (upX > screenWidth / 4) {
                animateSlideOff(upX);
            } else if (upX > 0) {
                animateSlideBack(upX);
            }
        }
        return true;
    }

    private void initViews() {
        View settingLayoutContainer = findViewById(R.id.batterycharge_setting_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.main_view_layout);
        settingLayout = (LinearLayout) settingLayoutContainer.findViewById(R.id.setting_layout);
        arrowView = (ImageView) settingLayoutContainer.findViewById(R.id.sanjiao);
    }

    private void animateSlideOff(float upX) {
        ValueAnimator animator = ValueAnimator.ofFloat(upX, screenWidth);
        animator.setDuration(100);
        animator.start();
        animator.addUpdateListener(new FullViewUpdateListener(this));
        animator.addListener(new FullViewAnimEndListener(this));
    }
}
