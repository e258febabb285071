package effect.list;

import app.network.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Accumulated pages for one tag. newPosition is the index of the first item not yet handed out.
 */
public class PagesData<T> {
    public List<T> items;
    public String nextUrl;

    public int newPosition;

    public Status currentStatus;
    public String currentMessage;
    public int currentCode;


    // Returns the items added since the last call, or null if there are none.
    public List<T> takeNewItems() {
        List<T> newItems = null;
        if (hasNewItems()) {
            // A copy, so it stays valid when items grows.
            newItems = new ArrayList<>(items.subList(newPosition, items.size()));
            newPosition = items.size();
        }

        return newItems;
    }

    /** All items, which are handed out from now on. */
    public List<T> takeAll() {
        newPosition = getSize();
        return items;
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }

    public boolean hasNewItems() {
        final int size = items == null ? 0 : items.size();
        // A negative newPosition counts as having no new items.
        return newPosition < size && newPosition >= 0;

    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PagesData{");
        sb.append("this=").append(PagesData.class.getSimpleName()).append("@").append(Integer.toHexString(hashCode()));
        sb.append(", list=").append(getSize());
        sb.append(", nextUrl='").append(nextUrl).append('\'');
        sb.append(", newPosition=").append(newPosition);
        sb.append(", currentStatus=").append(currentStatus);
        sb.append(", currentMessage='").append(currentMessage).append('\'');
        sb.append(", currentCode=").append(currentCode);
        sb.append('}');
        return sb.toString();
    }
}
