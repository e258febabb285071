/*
 * Holds two shared executors: a fixed pool of three threads for background network work, and one
 * that posts each Runnable to the main looper so it runs on the UI thread; INSTANCE gives one
 * process-wide set.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

  public final Executor networkIO;

  public final Executor mainThread;

  public AppExecutors() {
    Executors.newSingleThreadExecutor();
    networkIO = Executors.newFixedThreadPool(3);
    mainThread = new MainThreadExecutor();
  }

  public static final AppExecutors INSTANCE = new AppExecutors();

  public static class MainThreadExecutor implements Executor {

    /**
     * Bound to the main looper, so post() only queues the Runnable and returns, whatever thread
     * calls execute().
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override public void execute(@NonNull Runnable runnable) {
      handler.post(runnable);
    }
  }
}
