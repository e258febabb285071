/*
 * A layout that reports its ad's exposure once the ad is seen. initView creates a
 * VisibilityMonitor bound to this view, refreshView starts it, and the view callbacks feed it
 * visibility, window and screen state. When the monitor reports visible and mData is set, the
 * exposure is reported and monitoring pauses; detaching from the window also pauses it. initView
 * must run before refreshView, because every use of mChecker is skipped while it is null.
 */
package com.beldalin.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmelio.orex.open.GoldNativeV2;
import com.beldalin.event.VisibilityMonitor;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class AdItemLayout extends RelativeLayout implements AdItemView,
		VisibilityMonitor.VisibilityListener {

	/**
	 * Null until initView runs.
	 */
	public VisibilityMonitor mChecker;
	public AdActionListener mListener;
	/**
	 * Must be an AdEntity at runtime, because checkVisibleChanged casts it. While it is null, no
	 * exposure is reported.
	 */
	public GoldNativeV2 mData;

	public AdItemLayout(Context context) {
		super(context);
	}

	public AdItemLayout(Context context, AttributeSet set) {
		super(context, set);
	}

	public AdItemLayout(Context context, AttributeSet set, int defStyleAttr) {
		super(context, set, defStyleAttr);
	}

	public AdItemLayout(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
		super(context, set, defStyleAttr, defStyleRes);
	}

	@Override
	public void destroy() {
		;
	}

	@Override
	public View getView() {
		return this;
	}

	public void initView() {
		mChecker = new VisibilityMonitor(this,
				this);
	}

	@Override
	public void refreshView(AdEntity data) {
		if (mChecker != null) {
			mChecker.start();
		}
	}

	@Override
	public void setActionListener(AdActionListener listener) {
		this.mListener = listener;
	}

	@Override
	public void setSubActionListener(AdActionListener listener) {
		// Forwarding depends on setActionListener having run first. Otherwise the sub listener is
		// dropped.
		if (null != this.mListener) {
			this.mListener.setSubActionListener(listener);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (null != mChecker) {
			// Only View.VISIBLE counts. INVISIBLE and GONE both pass false.
			mChecker.setVisibilityHint(visibility == View.VISIBLE);
		}
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (null != mChecker) {
			// Window visibility is fed to the monitor's window-focus input.
			mChecker.setWindowFocused(visibility == View.VISIBLE);
		}
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		if (null != mChecker) {
			mChecker.setScreenOn(screenState == View.SCREEN_STATE_ON);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (null != mChecker) {
			mChecker.pause();
		}
	}

	@Override
	public void checkVisibleChanged(boolean visible) {
		// Pausing after the report stops further checks. A repeat call would also be ignored by
		// AdEntity's exposed flag.
		if (visible && null != mData) {
			((AdEntity) mData).reportExpose(this, "");
			if (null != mChecker) {
				mChecker.pause();
			}
		}
	}

}
