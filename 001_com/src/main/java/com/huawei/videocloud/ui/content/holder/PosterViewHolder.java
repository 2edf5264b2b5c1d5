package com.huawei.videocloud.ui.content.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.vc.telenor.R;

/**
 * <POSTER VIEW HOLDER COMPONENT>
 */
public final class PosterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Poster view root view
     */
    public View rootView;
    /**
     * Poster image layout
     */
    public View posterLayout;
    /**
     * Poster image view
     */
    public ImageView posterImage;
    /**
     * Poster series update text view
     */
    public TextView seriesUpdateText;
    /**
     * Series zone of mask
     */
    public View seriesMask;
    /**
     * Poster hot image view
     */
    public ImageView hotImage;
    /**
     * Poster charge image view
     */
    public ImageView chargeImage;
    /**
     * Poster name text view
     */
    public TextView nameText;
    /**
     * Poster subtitle text view, hidden when bound
     */
    public TextView subtitleText;
    /**
     * Poster imdb text view
     */
    public TextView scoreText;

    /**
     * Looks up every child view once so binding never searches the tree again. Any id missing from
     * the inflated layout leaves its field null; only seriesUpdateText and seriesMask are
     * null-checked by the base adapter.
     */
    public PosterViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        posterLayout = itemView.findViewById(R.id.item_poster_layout);
        posterImage = (ImageView) itemView.findViewById(R.id.item_poster_image_view);
        seriesUpdateText = (TextView) itemView.findViewById(R.id.item_series_update);
        seriesMask = itemView.findViewById(R.id.view_series_mask);
        hotImage = (ImageView) itemView.findViewById(R.id.item_hot_image_view);
        chargeImage = (ImageView) itemView.findViewById(R.id.item_charge_image_view);
        nameText = (TextView) itemView.findViewById(R.id.item_poster_name);
        subtitleText = (TextView) itemView.findViewById(R.id.item_poster_subtitle_name);
        // scoreText is dereferenced unconditionally when binding, so every layout used with this
        // holder must contain score_text.
        scoreText = (TextView)itemView.findViewById(R.id.score_text);
    }


}
