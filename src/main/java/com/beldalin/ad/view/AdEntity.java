/*
 * One loaded ad tied to its slot parameters. Each report method builds a tracking event from the
 * view and p, and hands it to the dispatcher with the view's context. Every report does nothing on
 * a null view. Exposure is reported at most once per entity, through the exposed flag. The
 * one-letter methods forward to the long ones.
 */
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

public class AdEntity implements AdItem {
	/**
	 * Passed into every event this entity reports.
	 */
	public AdParams p;
	/**
	 * Public and replaceable. Each report checks it for null, so setting it to null silences
	 * reports, although reportExpose still sets exposed.
	 */
	public EventSink dispatcher;
	public AdActionListener actionListener;
	/**
	 * Set before dispatch, so a second reportExpose returns early even if the first one found no
	 * dispatcher.
	 */
	public boolean exposed = false;

	public AdEntity(AdParams params2) {
		this.p = params2;
		this.dispatcher = new EventDispatcher();
	}

	@Override
	public void destroy(Context ctx) {

	}

	public void reportClick(View view, String cext) {
		if (view == null)
			return;

		ClickEvent event = new ClickEvent(view, this.p, cext);
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	/** Short name of reportClick. */
	public void c(View view, String cext) {
		reportClick(view, cext);
	}

	/** Short name of reportExpose. */
	public void e(View exposeView, String ckurl) {
		reportExpose(exposeView, ckurl);
	}

	public void reportTouch(View view) {
		if (view == null)
			return;

		// A touch is reported as a DownloadEvent with an empty extra string.
		DownloadEvent event = new DownloadEvent(view, this.p, "");
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	public void reportExpose(View exposeView, String ckurl) {
		if (exposeView == null || exposed)
			return;

		this.exposed = true;
		ExposeEvent event = new ExposeEvent(exposeView, this.p, ckurl);
		if (this.dispatcher != null)
			this.dispatcher.dispatch(exposeView.getContext(), event);
	}

	public void reportInstall(View view) {
		if (view == null)
			return;

		InstallEvent event = new InstallEvent(view, this.p, "");
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	public void reportPlay(View view) {
		if (view == null)
			return;

		PlayEvent event = new PlayEvent(view, this.p, "");
		if (this.dispatcher != null)
			this.dispatcher.dispatch(view.getContext(), event);
	}

	/** Short name of reportPlay. */
	public void p(View view) {
		reportPlay(view);
	}

	public void setActionListener(AdActionListener listener) {
		this.actionListener = listener;
	}
}
