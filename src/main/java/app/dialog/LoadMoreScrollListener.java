/*
 * RecyclerView listener that calls onLoadMore when scrolling stops near the end of a list after a
 * downward scroll; subclasses supply the loading.
 */
package app.dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

  public boolean scrolling = false;
  public int threshold;

  public LoadMoreScrollListener(int threshold) {
    this.threshold = threshold;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
    int state = newState;

    //释放滚动.
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      int lastVisibleItem = lm.findLastCompletelyVisibleItemPosition();

      // Example: 50 items with item 46 the last fully visible gives 4 remaining; with threshold 5
      // that triggers onLoadMore if the last scroll step moved down.
      int used = lm.getItemCount() - lastVisibleItem;
      if (used <= threshold) {
        if (scrolling) {
          onLoadMore();
        }
      }
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // Only the latest delta counts, so an upward or zero last step blocks the load.
    scrolling = dy > 0;
  }

  public abstract void onLoadMore();
}
