/*
 * Sets its own top padding to the top system-window inset each time insets are applied, and keeps
 * the left, right and bottom padding as they were. Children therefore sit below the status-bar
 * area, and the insets are then passed on to the default FrameLayout handling.
 */
package com.nb.finger.magic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HeadBarContainer extends FrameLayout{
    
    public HeadBarContainer(@NonNull Context context)
    {
        super(context);
    }
    
    @Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(getPaddingLeft(), insets.getSystemWindowInsetTop(), getPaddingRight(), getPaddingBottom());
        return super.onApplyWindowInsets(insets);
    }
    
    @Override
	public void onWindowSystemUiVisibilityChanged(int visible) {
		super.onWindowSystemUiVisibilityChanged(visible);
    }
    
    public HeadBarContainer(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public HeadBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
