package com.beldalin.ad.view;

import android.content.Context;
import android.view.View;

import com.beldalin.event.ClickEvent;
import com.beldalin.event.DownloadEvent;
import com.beldalin.event.EventDispatcher;
import com.beldalin.event.EventSink;
import com.beldalin.event.ExposeEvent;
import com.beldalin.event.InstallEvent;
import com.beldalin.event.PlayEvent;

public class AdEventReporter implements AdData {
	public AdSlot2 params;
	public EventSink dispatcher;
	public AdActionListener listener;
	public boolean shown = false;

	public AdEventReporter(AdSlot2 params2) {
		this.params = params2;
		this.dispatcher = new EventDispatcher();
	}

	@Override
	public void destroy(Context ctx) {

	}

	public void reportClick(View view, String cext) {
		if (view == null)
			return;

		ClickEvent event = new ClickEvent(view, this.params, cext);
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	public void reportTouch(View view) {
		if (view == null)
			return;

		DownloadEvent event = new DownloadEvent(view, this.params, "");
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	public void reportExpose(View exposeView, String ckurl) {
		if (exposeView == null || shown)
			return;

		this.shown = true;
		ExposeEvent event = new ExposeEvent(exposeView, this.params, ckurl);
		if (this.dispatcher != null)
			this.dispatcher.dispatch(exposeView.getContext(), event);
	}

	public void reportInstall(View view) {
		if (view == null)
			return;

		InstallEvent event = new InstallEvent(view, this.params, "");
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	public void reportPlay(View view) {
		if (view == null)
			return;

		PlayEvent event = new PlayEvent(view, this.params, "");
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	public void setActionListener(AdActionListener listener) {
		this.listener = listener;
	}
}
