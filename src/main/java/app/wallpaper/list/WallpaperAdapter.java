/*
 * Feeds a RecyclerView with wallpaper cards, ad cards and a trailing footer row. items starts with
 * the system wallpaper card, and notifyListChanged redraws after it changes, then lets loadAd
 * splice cached feed ads into every fifth slot. getItemViewType picks the type from the item's
 * class and reserves the position after the last item for the footer. Each type has its own
 * holder. LoadHandler, given to FeedAdLoader, re-runs loadAd on message 101, and wallpaper clicks
 * report the position stored in the view's tag.
 */
package app.wallpaper.list;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdWallpaperCard;
import app.host.feed.FeedAdLoader;
import app.host.wallpaper.core.utils.WallpaperEffectUtils;

import com.bumptech.glide.RequestManager;

import com.jalmelio.orex.open.GoldMod;
import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.pojo.SysWallpaperCardPOJO;
import com.nb.finger.magic.ui.pojo.WallpaperCardPOJO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer isn't stored here, so adapter positions 0 to size - 1 map straight onto this
     * list.
     */
    public final List<WallpaperCardPOJO> items;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_AD = 2;       // 广告
    /**
     * Chooses the footer text: "load more" while true, "no more" once false.
     */
    public boolean hasMore = true;
    public OnItemClickListener listener;
    public Context context;
    /**
     * Given to the ad loader through getHandler; it keeps only a weak reference back to this
     * adapter.
     */
    public LoadHandler loadHandler;
    public SysWallpaperCardPOJO sysWallpaper;

    public WallpaperAdapter(Context context, SysWallpaperCardPOJO sysWallpaper) {
        items = new ArrayList<>();
        this.context = context;
        this.sysWallpaper = sysWallpaper;
        loadHandler = new LoadHandler(this);

        adLoader = new FeedAdLoader(context, "YOUR_FEED_AD_PLACEMENT_ID", new FeedAdLoader.FeedListener() {
            @Override public Handler getHandler() {
                return loadHandler;
            }
        });

        // The system wallpaper card takes position 0 when the adapter is built.
        items.add(this.sysWallpaper);

    }

    public FeedAdLoader adLoader;

    /** The chosen card's position; -1 when none is chosen. */
    public int selectedPosition = -1;

    /** Redraws the list after its items changed, then fills the ad slots that it now has. */
    public void notifyListChanged() {
        notifyDataSetChanged();
        loadAd();
    }

    /**
     * Position of the newest ad card, -1 before any; loadAd places the next one five slots after
     * it.
     */
    public int lastInsertIndex = -1;

    /** 每隔 5 个条目插入一条已缓存的广告 */
    public void loadAd() {
        // Starting at -1 with 12 items and enough cached ads, ads go in at 4, 9 and 14. Since 14
        // equals the grown size of 14, that last one is appended. Then 19 exceeds 15 and the loop
        // stops; each insert shifts later cards down one.
        if (items != null && items.size() != 0) {
            // Runs only when the next slot, lastInsertIndex + 5, lies inside the current list.
            if (lastInsertIndex + 5 < items.size()) {
                int i = lastInsertIndex;
                while (true) {
                    i += 5;
                    if (i > items.size()) {
                        break;
                    }
                    GoldMod goldMod;
                    // An empty cache ends the loop; the remaining slots get ads on a later call.
                    if (adLoader.goldMods.size() <= 0) {
                        goldMod = null;
                    } else {
                        goldMod = adLoader.goldMods.remove(0);
                        // 缓存的广告不足时继续加载
                        if (adLoader.goldMods.size() < 6) {
                            adLoader.loadFeed();
                        }
                    }
                    if (goldMod != null) {
                        AdWallpaperCard card = new AdWallpaperCard(goldMod);
                        items.add(i, card);
                        // Recorded per insert, so a later call resumes after the newest ad instead
                        // of refilling earlier slots.
                        lastInsertIndex = i;
                    } else {
                        break;
                    }
                }
                // One refresh after all inserts, reached even when no ad was available.
                notifyDataSetChanged();
            }
        }
    }

    @Override public int getItemCount() {
        // One extra row for the footer after the last card.
        return items.size() + 1;
    }

    @Override public int getItemViewType(int position) {
        if (getItemCount() - 1 == position) {
            return TYPE_FOOTER;
        }

        if (items.get(position) instanceof AdWallpaperCard) {
            return TYPE_AD;
        }

        // 0 marks an ordinary wallpaper card, apart from TYPE_FOOTER 1 and TYPE_AD 2.
        return 0;
    }


    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            footerViewHolder.footerText.setVisibility(View.VISIBLE);
            if (hasMore) {
                footerViewHolder.footerText.setText(R.string.load_more_data);
            } else {
                footerViewHolder.footerText.setText(R.string.load_no_more_data);
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            AdWallpaperCard card = (AdWallpaperCard) items.get(position);
            adViewHolder.bindTo(card);
        } else if (holder instanceof WallpaperViewHolder) {
            WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
            final WallpaperCardPOJO wallpaper = items.get(position);
            // WallpaperViewHolder's click handler reads this tag, so it is set on every bind to
            // follow recycled views.
            viewHolder.itemView.setTag(position);

            boolean isSys = wallpaper instanceof SysWallpaperCardPOJO;

            if (isSys) {
                // The system card loads its local drawable, other cards their cover URL, both
                // through the Glide RequestManager with the same crop and placeholder.
                RequestManager images = WallpaperEffectUtils.getEffectConfig(context);
                SysWallpaperCardPOJO sysCard = (SysWallpaperCardPOJO) wallpaper;
                images.asDrawable().load(sysCard.drawable)
                        .centerCrop()
                        .placeholder(R.drawable.wallpaper_placeholder)
                        .into(viewHolder.image);
            } else {
                RequestManager images = WallpaperEffectUtils.getEffectConfig(context);
                images.load(wallpaper.cover.url)
                        .centerCrop()
                        .placeholder(R.drawable.wallpaper_placeholder)
                        .into(viewHolder.image);
            }

            // Only the system card shows text: its first tag, or its title when it has no tags.
            // Other cards get an empty title, so a recycled view keeps no old text.
            if (isSys) {
                List<String> tagList = wallpaper.tags;
                if (tagList == null || tagList.size() < 1) {
                    viewHolder.title.setText(wallpaper.title);
                } else {
                    viewHolder.title.setText(wallpaper.tags.get(0));
                }
            } else {
                viewHolder.title.setText("");
            }
        }
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Layouts follow getItemViewType; any other type gets the wallpaper card layout.
        if (TYPE_FOOTER == type) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer, parent, false);
            return new FooterViewHolder(v);
        }

        if (TYPE_AD == type) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.drawad_list_item, parent, false);

            return new AdViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_list_item, parent, false);
        return new WallpaperViewHolder(v);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView footerText;

        public FooterViewHolder(View footerView) {
            super(footerView);

            footerText = footerView.findViewById(R.id.content);
        }
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public WallpaperViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.net_img);
            title = v.findViewById(R.id.time);

            v.setOnClickListener(view -> {
                // The tag holds the bound position; a view never bound has no Integer tag, and its
                // click is ignored.
                if (listener != null && v.getTag() instanceof Integer) {
                    int wpPos = (Integer) v.getTag();
                    listener.onItemClick(view, wpPos);
                }
            });
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.ad_container);
        }

        void bindTo(@Nullable AdWallpaperCard card) {
            if (card == null) {
                return;
            }

            View v = adContainer.getChildAt(0);
            View newView = card.goldMod.getContentView();

            // When the container already shows this ad's view, rebinding does nothing, so the ad
            // isn't rendered again.
            if (v != newView) {
                adContainer.removeAllViews();
                // A view can have only one parent, so the ad view is first removed from whatever
                // container held it before.
                if (newView.getParent() != null) {
                    ((ViewGroup) newView.getParent()).removeAllViews();
                }

                adContainer.addView(card.goldMod.getContentView());
                card.goldMod.render();
            }

        }
    }

    /**
     * Static and holding the adapter weakly, so a queued message doesn't keep the adapter alive;
     * once it is gone, messages are ignored.
     */
    public static class LoadHandler extends Handler {

        public WeakReference<WallpaperAdapter> adapterRef;

        public LoadHandler(WallpaperAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // A message with what 101 runs another loadAd pass to place ads that have since been
            // cached.
            if (msg.what == 100 + 1) {
                if (adapterRef.get() != null) {
                    adapterRef.get().loadAd();
                }
            }
        }
    }

}
