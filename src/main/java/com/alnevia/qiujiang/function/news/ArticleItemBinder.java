/*
 * Static binders, one per row layout, write a NewArticlesListItemInfo into a CommonViewHolder by
 * view id and install the row's click handler. A click opens the in-app article when the item's
 * app type is "article", using the argument's item0 or else the item's _id. Any other item,
 * including one with no app, opens its url in the browser. List and thumbnail rows reset the title
 * to the dark colour on each bind and switch it to gray on click, so the read colour lasts only
 * until the holder is rebound.
 */
package com.alnevia.qiujiang.function.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.model.news.NewArticlesListItemInfo;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.alnevia.qiujiang.R;
import com.jude.easyrecyclerview.adapter.CommonViewHolder;

/**
 * Binds article list items (image list, thumbnail and advert layouts) to their view holders.
 */
public class ArticleItemBinder {
    
    public static void bindListItem(CommonViewHolder h, NewArticlesListItemInfo item) {
        // Reset on every bind because holders are recycled, and a previous row's gray read colour
        // would otherwise carry over.
        h.setTextColor(R.id.titleTv, h.itemView.getResources().getColor(R.color.color_black_2e313c));
        h.setText(R.id.titleTv, item.getTitle());
        h.setText(R.id.tagTv, item.getTag());
        
        // Show/hide comment count based on whether it's > -1
        if (item.getCommentCount() > -1) {
            h.getView(R.id.tvCommentCount).setVisibility(View.VISIBLE);
            // Example: a count of 0 shows "0评"; only -2 or lower would hide it.
            h.setText(R.id.tvCommentCount, item.getCommentCount() + "评");
        } else {
            // INVISIBLE rather than GONE keeps the view's space, so the row's layout does not
            // shift.
            h.getView(R.id.tvCommentCount).setVisibility(View.INVISIBLE);
        }

        // With a null images array, image1 and image2 are not touched for this item.
        if (item.getImages() != null) {

            for (int i = 0; i < item.getImages().length; i++) {
                // Index 0 goes to image1 and index 1 to image2; the layouts have no view for any
                // further image, so it is not loaded.
                ImageView iv = i > 1 ? null : h.getImageView(i == 1 ? R.id.image2 : R.id.image1);


                // load image
                if (null != iv) {
                    // Each path is passed through ensureAbsoluteUrl before loading, with
                    // default_nophoto as the placeholder.
                    String imageUrl = AppHelper.ensureAbsoluteUrl(item.getImages()[i]);


                    com.brarevio.lottery.uitl.ImageLoader.loadImage(h.itemView.getContext(), imageUrl, R.drawable.default_nophoto, iv);
                }
            }
        }

        h.itemView.setOnClickListener(v -> {
            if(null != item.getApp() && "article".equals(item.getApp().getType())) {
                // With no arguments object, the item's own _id is used as the article id.
                WebPageLauncher.openArticle(v.getContext(), item.getApp().getArguments() != null ? item.getApp().getArguments().getItem0() : item.get_id());
            }
            else {
                WebPageLauncher.openBrowser(v.getContext(), item.getUrl());
            }

            // dim the text to indicate it is read
            h.setTextColor(R.id.titleTv, v.getResources().getColor(R.color.color_gray_a7a7aa));
        });
    }

    /**
     * Same colour reset, comment-count rule and click routing as bindListItem, but with a single
     * thumbnail image taken from getThumbnail.
     */
    public static void bindThumbnailItem(final CommonViewHolder h, final NewArticlesListItemInfo item) {
        final Context context = h.itemView.getContext();
        final TextView title = h.getTextView(R.id.titleTv);
        final ImageView thumbnail = h.getImageView(R.id.ivNewsImage);

        // Show/hide comment count based on whether it's > -1
        if (item.getCommentCount() > -1) {
            h.getView(R.id.tvCommentCount).setVisibility(View.VISIBLE);
            h.setText(R.id.tvCommentCount, item.getCommentCount() + "评");
        } else {
            h.getView(R.id.tvCommentCount).setVisibility(View.INVISIBLE);
        }
        title.setTextColor(context.getResources().getColor(R.color.color_black_2e313c));
        title.setText(item.getTitle());
        String imageUrl = AppHelper.ensureAbsoluteUrl(item.getThumbnail());


        com.brarevio.lottery.uitl.ImageLoader.loadImage(context, imageUrl, R.drawable.default_nophoto, thumbnail);
        h.setText(R.id.tagTv, item.getTag());
        // Only vt equal to 1 shows the play tag. Any other value removes it with GONE.
        h.getView(R.id.playTagIv).setVisibility(item.getVt() == 1 ? View.VISIBLE : View.GONE);
        h.itemView.setOnClickListener(v -> {
            if(null != item.getApp() && "article".equals(item.getApp().getType())) {
                WebPageLauncher.openArticle(v.getContext(), item.getApp().getArguments() != null ? item.getApp().getArguments().getItem0() : item.get_id());
            }
            else {
                WebPageLauncher.openBrowser(v.getContext(), item.getUrl());
            }

            // dim the text to indicate it is read
            h.setTextColor(R.id.titleTv, v.getResources().getColor(R.color.color_gray_a7a7aa));
        });
    }

    public static void bindAdvertItem(final CommonViewHolder h, final NewArticlesListItemInfo item) {
        Context context = h.itemView.getContext();


        ImageView imageView = h.getImageView(R.id.imageAdvert);
        // Precondition: images must be non-null and non-empty, since index 0 is read without a
        // check.
        String imageUrl = AppHelper.ensureAbsoluteUrl(item.getImages()[0]);


        com.brarevio.lottery.uitl.ImageLoader.loadImage(context, imageUrl, R.drawable.default_nophoto, imageView);

        // Uses the same routing as the other rows, but with no title recolouring.
        h.itemView.setOnClickListener(v -> {
            if(null != item.getApp() && "article".equals(item.getApp().getType())) {
                WebPageLauncher.openArticle(v.getContext(), item.getApp().getArguments() != null ? item.getApp().getArguments().getItem0() : item.get_id());
            }
            else {
                WebPageLauncher.openBrowser(v.getContext(), item.getUrl());
            }
        });
    }
}
