package com.jalmelio.orex.gold.module.feed2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalmelio.orex.gold.action.MxAdLoader;
import com.beldalin.task.PlacementTask;
import com.beldalin.task.BaseTask;
import com.beldalin.task.TaskDoneListener;
import com.beldalin.ad.view.AdSize;
import com.beldalin.ad.view.AdEntity;
import com.beldalin.ad.view.AdParams;
import com.beldalin.ad.view.ReflectUtils;
import com.beldalin.operob.o.Olog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the mxad task first, then tasks for its entities with s == 1, and calls the listener once
 * every task in subTasks reports isFinished.
 */
public class FeedLoader extends PlacementTask implements TaskDoneListener {

	public FeedHandler handler;

	public FeedLoader(Context context, AdSize adType, String pid, TaskDoneListener listener) {
		super(context, listener);
		this.at = adType;
		// timeoutMs starts at 3000 ms and in this class only grows, in loadPlatformEntity.
		this.timeoutMs = 3000;
		this.t = pid;
		// The handler binds to the constructing thread's Looper, so finish handling runs on that
		// thread.
		handler = new FeedHandler(this);
	}

	/**
	 * Static with a weak reference, so queued or delayed messages do not keep the loader alive;
	 * messages that arrive after it is collected are dropped.
	 */
	public static class FeedHandler extends Handler {
		public WeakReference<FeedLoader> loaderRef;
		
		public FeedHandler (FeedLoader inst) {
			loaderRef = new WeakReference<FeedLoader>(inst);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loaderRef == null)
				return;
			final FeedLoader h = loaderRef.get();
			if (h == null)
				return;
			switch (msg.what) {
			// mxad task finished
			case 0x0411:
				// Tasks must be registered in subTasks before finishLoad runs, or it could finish
				// without waiting for them.
				onMxLoaded(h);
				h.finishLoad();
				break;
			// load timed out
			case 0x0412:
				// finishLoad still returns early if any task in subTasks reports not done after closing.
				onTimeout(h);
				h.finishLoad();
				break;
			// platform task finished
			case 0x0413:
				h.finishLoad();
				break;
			}
		}
	}
	
	public static void onMxLoaded(FeedLoader h) {
		h.loadMxPendingEntities();
	}
	
	public static void onTimeout(FeedLoader h) {
		h.closeAllTasks();
	}
	
	private void closeAllTasks() {
		Iterator<String> iterator = subTasks.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            BaseTask task = subTasks.get(key);
            if (null != task)
                task.closeTask();
        }
	}

    private boolean allTasksFinished() {
        Iterator<String> iterator = subTasks.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            BaseTask task = subTasks.get(key);
            if (null != task && !task.isFinished())
                return false;
        }
        return true;
    }

	@Override
	public void loadData(Object o) {
		// Proceeds only when finished is true; finishLoad sets it at the end of a round, so a call
		// during a round starts nothing.
		if (!finished) {
			closed = false;
			return;
		}
		super.loadData(o);
		
		// The mxad task is created once and reused on later rounds.
		BaseTask mxLoader = subTasks.get("mxad");
		if (null == mxLoader) {
			mxLoader = new MxAdLoader(mContext, t, this);
			subTasks.put(mxLoader.getType(), mxLoader);
		}
		mxLoader.loadData(o);
		
		if (null != handler){
			handler.removeMessages(0x0412);
			// This first timeout uses the mxad task's own timeout, not to.
			handler.sendEmptyMessageDelayed(0x0412, mxLoader.getTimeout());
		}
	}

	@Override
	public void onTaskDone(BaseTask task) {
		if (null == task)
			return;
		task.closeTask();
		// Posting instead of calling finishLoad directly runs it on the handler's thread; removing
		// first keeps at most one pending message of each kind.
		if ("mxad".equals(task.getType())) {
			if (null != handler) {
				handler.removeMessages(0x0411);
				handler.sendEmptyMessage(0x0411);
			}
		} else {
			if (null != handler) {
				handler.removeMessages(0x0413);
				handler.sendEmptyMessage(0x0413);
			}
		}
	}
	
	private void loadPlatformEntity(AdEntity entity) {
		BaseTask task = null;
		AdParams p = entity.p;
		// Only s == 1 with pft == 6 gets a task here, and an existing ttdf task is reused; a null
		// task skips the entity.
		if (p.s == 1 && p.pft == 6) {
			task = subTasks.get("ttdf");
			if (null == task)
				task = (BaseTask) ReflectUtils.invokeNoException("com.jalmelio.orex.t.o.E", null, "de", new Class<?>[] { Context.class, AdSize.class, TaskDoneListener.class }, mContext, at, FeedLoader.this);
		}
		if (null == task)
			return;
		task.setActionListener(aListener);
		task.setRc(rc);
		subTasks.put(task.getType(), task);
		Olog.privateLog("FEEDLOADER LOAD PLATFORM====>" + task.getType());
		// Example: to is 3000 and a task reports 5000, so to becomes 5000 and the timer restarts
		// with the full 5000 ms from now.
		if (task.getTimeout() > timeoutMs) {
			timeoutMs = task.getTimeout();
		}
		if (task.isFinished()) {
			task.loadData(entity);
			if (null != handler){
				handler.removeMessages(0x0412);
				handler.sendEmptyMessageDelayed(0x0412, timeoutMs);
			}
		}
	}

	private void loadMxPendingEntities() {
		BaseTask t = subTasks.get("mxad");
		if (t != null) {
			List<AdEntity> ems = t.getEntities();
			for (int j = 0; j < ems.size(); j++) {
				if (ems.get(j).p.s == 1)
					loadPlatformEntity(ems.get(j));
			}
		}
	}

	public void finishLoad() {
		// Runs after every message but merges only once every task in subTasks is done.
		if (!allTasksFinished())
		    return;
		try {
			BaseTask mxTask = subTasks.get("mxad");
            if (mxTask == null)
                return;

			List<AdEntity> mxData = mxTask.getEntities();
			if (mxData != null) {
                if (mxData.size() < 1) {
                    loadError = mxTask.getError();
                }
                for (int i = 0; i < mxData.size(); i++) {
                    // s == 0 entities go straight into adItems; others are replaced by the entities of
                    // the task keyed ade (pft 1) or ttdf (pft 6).
                    if (mxData.get(i).p.s == 0) {
                        mxData.get(i).setActionListener(aListener);
                        ((List) adItems).add(mxData.get(i));
                    } else {
                        String p = "";
                        if (mxData.get(i).p.pft == 1)
                            p = "ade";
                        else if (mxData.get(i).p.pft == 6) {
                            p = "ttdf";
                        }
                        BaseTask t = subTasks.get(p);
                        Olog.openLog("FEEDLOADER FINAL RETURN get tt====>" + t);
                        if (t != null) {
                            List<AdEntity> tts = t.getEntities();
                            Olog.openLog("FEEDLOADER FINAL RETURN get tt size====>" + tts.size());
                            if (tts.size() < 1) {
                                // loadError keeps the last error seen from an empty task.
                                loadError = t.getError();
                            } else {
                                ((List) adItems).addAll(tts);
                                t.clearData();
                            }
                        }
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Exceptions in the merge are printed and the round still completes below.
		finished = true;
		Olog.openLog("FEEDLOADER FINAL RETURN====>" + adItems.size());
		if (null != handler) {
			// Drops the pending timeout and any queued finish messages for this round.
			handler.removeCallbacksAndMessages(null);
		}
		if (null != mListener && !closed) {
			mListener.onTaskDone(FeedLoader.this);
		}
	}

	@Override
	public String getType() {
		return "feedloader";
	}
}
