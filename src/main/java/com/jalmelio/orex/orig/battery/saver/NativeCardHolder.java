/*
 * Serves as the base for battery-screen ad cards. Each constructor calls initView, which makes the
 * whole card report clicks through a CardClickListener, and the empty image callbacks let
 * subclasses react to image loads.
 */
package com.jalmelio.orex.orig.battery.saver;

import android.content.Context;
import android.util.AttributeSet;

import com.jalmelio.sdk.imageloader.RecyclingImageView;
import com.beldalin.ad.view.AdItemLayout;

public class NativeCardHolder extends AdItemLayout implements RecyclingImageView.ImageLoadListener {

	public NativeCardHolder(Context context) {
		super(context);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		setOnClickListener(new CardClickListener(this));
	}

	public NativeCardHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NativeCardHolder(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public NativeCardHolder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	/**
	 * Empty here; BatteryLargeCard overrides both callbacks to show or hide itself.
	 */
	@Override
	public void loadSuccess() {

	}

	@Override
	public void loadFail() {

	}
}
