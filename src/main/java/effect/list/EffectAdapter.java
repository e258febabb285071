/*
 * Shows effect thumbnails in a RecyclerView and reports taps to an EffectSelectListener. Both view
 * types inflate the same item layout: effect rows draw a stroke and a badge, while ad rows get the
 * view the ad SDK binds. setSelect sets selectedEffect and clears selectedPosition, binding finds
 * the position again by equality, and a tap updates both and refreshes the old and new rows.
 */
package effect.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmelio.orex.open.GoldNativeV2;
import com.mxfinger.magic.R;
import com.nb.finger.magic.ui.finger.pojo.EffectPojo;
import com.nb.finger.magic.ui.finger.view.EffectItemView;

import app.host.wallpaper.core.utils.WallpaperEffectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of effects where any entry carrying goldNativeV2 is shown as an ad. Selection is tracked
 * both by position and by equality.
 */
public class EffectAdapter extends RecyclerView.Adapter {
    public final List<EffectPojo> effects = new ArrayList<>();

    /**
     * Appends after the existing entries and redraws every row.
     */
    public void addEffects(List<EffectPojo> effectsList) {
        this.effects.addAll(effectsList);
        notifyDataSetChanged();
    }

    /**
     * Must be set before any effect is tapped, because the click handler calls it without a null
     * check.
     */
    public EffectSelectListener listener;

    @Override
    public int getItemCount() {
        return effects.size();
    }

    // 1 = ad item, 0 = effect item
    @Override
    public int getItemViewType(int position) {
        return effects != null && effects.size() > position && effects.get(position).goldNativeV2 != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EffectViewHolder holder = (EffectViewHolder) viewHolder;
        EffectPojo effect = effects.get(position);

        // The position is stored on the image so the shared click listener knows which row was
        // tapped.
        holder.effectImage.setTag(Integer.valueOf(position));
        holder.effectImage.setImageUrl(effect.preview);


        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0: {
                // A row is selected if it matches the stored index or equals selectedEffect, and a
                // match by equality adopts this row's index. For example, after setSelect(e) sets
                // the index to -1, binding e at row 5 sets selectedPosition to 5, so a later tap
                // can refresh that row.
                boolean isSelect = selectedPosition == position || effect.equals(selectedEffect);
                if (isSelect) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                    }
                }

                holder.strokeView.setSelected(isSelect);

                // The choose-now badge of a selected row takes the place of the new badge.
                if (isSelect) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                    holder.newBadge.setBackgroundResource(R.drawable.finger_effect_choose_now);
                } else {
                    if (effect.isNew) {
                        holder.newBadge.setVisibility(View.VISIBLE);
                        holder.newBadge.setBackgroundResource(R.drawable.finger_effect_choose_item_new);
                    } else {
                        holder.newBadge.setVisibility(View.INVISIBLE);
                    }
                }

            }

            break;

            case 1: {
                final Context context = holder.itemView.getContext();
                GoldNativeV2 ad = effects.get(position).goldNativeV2;
                bindAd(context, ad, (ViewGroup) holder.itemView);
            }

            break;
        }

    }

    public EffectPojo selectedEffect;



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Ad rows use this same layout, and bindAd later puts the ad view inside it.
        View item = inflater.inflate(R.layout.finger_effect_choose_item, parent, false);

        return new EffectViewHolder(item);
    }


    public int selectedPosition = -1;

    /** Marks the effect as chosen (null for none) and redraws the list. */
    public void setSelect(EffectPojo effect) {
        selectedEffect = effect;
        // Clearing the index makes each row work out its selection by equality again on the rebind
        // that notifyDataSetChanged triggers.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private void bindAd(final Context context, GoldNativeV2 ad, ViewGroup container) {
        if (context==null || container==null) {
            return;
        }

        // Inflated with no parent; it reaches the screen only through the view that bindAdView
        // returns.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.finger_effect_choose_item_ad, null);
        EffectItemView icon = adView.findViewById(R.id.iv_icon);
        ImageView mark = adView.findViewById(R.id.finger_effect_choose_item_new_2);
        icon.setImageUrl(ad.getIcon());

        if (!TextUtils.isEmpty(ad.getMark())) {
            mark.setVisibility(View.VISIBLE);
            WallpaperEffectUtils.getEffectConfig(context)
                    .load(ad.getMark())
                    .centerCrop()
                    .placeholder((Drawable) null)
                    .into(mark);
        } else {
            // With no mark URL, the mark is cleared to transparent and hidden but keeps its space
            // in the layout.
            mark.setImageResource(R.color.m_transparent);
            mark.setVisibility(View.INVISIBLE);
        }

        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(icon);
        clickableViews.add(mark);
        final View boundAdView = ad.bindAdView(adView, clickableViews);
        // The bound view is moved only if it is not already in this container. The container is
        // emptied and the view detached from its old parent, since a View can have only one parent
        // and addView fails otherwise.
        if (boundAdView.getParent() != container) {
            container.removeAllViews();
            if (boundAdView.getParent() != null) {
                ((ViewGroup) boundAdView.getParent()).removeAllViews();
            }

            container.addView(boundAdView);
        }
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public EffectItemView effectImage;
        public View strokeView;
        public View newBadge;


        public EffectViewHolder(View view) {
            super(view);

            if (getItemViewType() == 1) {
                return;
            }

            effectImage = view.findViewById(R.id.finger_effect_choose_item_riv);
            strokeView = view.findViewById(R.id.finger_effect_choose_item_stoke);
            newBadge = view.findViewById(R.id.finger_effect_choose_item_new);

            effectImage.setOnClickListener(v -> {
                int position = ((Integer) v.getTag()).intValue();
                selectedEffect = effects.get(position);

                listener.onEffectSelected(selectedEffect);


                // The old row is refreshed before selectedPosition moves, so both rows redraw
                // their stroke and badge.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(position);

                selectedPosition = position;
            });


        }
    }

    /**
     * Receives only effects the user taps; setSelect does not call it.
     */
    public interface EffectSelectListener {
        void onEffectSelected(EffectPojo selectedEffect);
    }
}
