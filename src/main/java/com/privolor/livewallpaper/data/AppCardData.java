/*
 * Represents one theme card in a GenericAdapter list and binds it to a view. Each AppCardData
 * carries an AppAttrib, a click callback and its 1-based place in a carousel. The single static
 * ViewHelper inflates the card layout in initView and keeps a ViewHolder in the root view's tag.
 * mapView later recovers that holder to show the preview image, rating, press overlay, click
 * handlers and plus or get-it marks. initView must run on a view before mapView, and mapView
 * resets each state it touches because the same view is rebound to other cards.
 */
package com.privolor.livewallpaper.data;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.privolor.livewallpaper.adapter.GenericAdapter;
import com.privolor.livewallpaper.adapter.GenericAdapter.AdapterItem;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;
import com.privolor.livewallpaper.ui.view.ResizableImageView;
import com.privolor.livewallpaper.util.Constants;

public class AppCardData implements AdapterItem {
    private static final String TAG = "ThemeCardData";
    private static final boolean DEBUG_POPULARITY = false;
    private final int screenWidth;
    /**
     * When true, mapView hides both the get-it button and the plus sign; when false both are
     * shown, subject to the last-card rule for the plus sign.
     */
    public boolean removePlus;
    /**
     * Passed to a ResizableImageView on each bind; both stay 0 until setImageExpectedSize is
     * called.
     */
    int imageExpectedWidth, imageExpectedHeight;
    AppAttrib themeAttrib;
    OnClickTheme onClickTheme;
    /**
     * Optional override; when set, getImageUrl returns it instead of the attribute's preview path.
     */
    private String imgUrl;
    /**
     * position is 1-based and count is the carousel size, both set by ListCarouselThemeCardData;
     * if neither is set both are 0, so position == count holds and mapView treats the card as the
     * last one.
     */
    private int position, count;

    public AppCardData(Context c, AppAttrib theme, OnClickTheme onClickTheme) {
        themeAttrib = theme;
        this.onClickTheme = onClickTheme;
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns a path relative to the image host, not a full URL; mapView adds the host prefix. It
     * is null when there is neither an override nor an attribute, which makes mapView hide the
     * card.
     */
    private String getImageUrl() {
        if (imgUrl != null) {
            return imgUrl;
        }

        return (themeAttrib == null) ? null : themeAttrib.preview;
    }

    public int getCount() {
        return count;
    }

    public float getRating() {
        // With no attribute the card shows a rating of 4.5.
        return themeAttrib == null ? 4.5f : themeAttrib.rating;
    }

    public String getThemeName() {
        return themeAttrib == null ? null : themeAttrib.shortname;
    }

    public int getThemePosition() {
        return position;
    }

    /**
     * All AppCardData items share one ViewHelper, made lazily on the first call; it keeps no
     * per-item state.
     */
    @Override
    public GenericAdapter.ViewHelper getViewHelper() {
        if (sViewHelper == null) sViewHelper = new ViewHelper();
        return sViewHelper;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageExpectedSize(int width, int height) {
        imageExpectedWidth = width;
        imageExpectedHeight = height;
    }

    public void setImageUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns this so the position can be set while chaining.
     */
    public AppCardData setPosition(int position) {
        this.position = position;
        return this;
    }

    private static ViewHelper sViewHelper;

    public interface OnClickCategory {
        void onClickCategory(String categoryName);
    }

    public interface OnClickTheme {
        /**
         * Receives the theme's shortname and its 1-based carousel position.
         */
        void onClickTheme(String themeName, int positionClicked);
    }

    public static class ViewHelper implements GenericAdapter.ViewHelper {

        public int getLayoutResourceId() {
            return R.layout.home_page_theme_card;
        }

        @Override
        public ViewHolderType getViewHolderType() {
            return ViewHolderType.ThemeCard;
        }

        @Override
        public View initView(ViewGroup viewGroup, AdapterItem adapterItem) {
            final ViewHolder vh = new ViewHolder(viewGroup);
            // The holder is stored as the root's tag so mapView can reach the child views of a
            // reused row without looking them up again.
            vh.rootView.setTag(vh);
            return vh.rootView;
        }

        @Override
        public void mapView(View view, final AdapterItem adapterItem) {
            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            final Context c = view.getContext();
            final AppCardData themeCardData = (AppCardData) adapterItem;
            // For example, a preview path of "a.jpg" becomes Constants.apiHost followed by
            // "images/a.jpg"; a null path stays null and takes the hidden branch below.
            final String imageUrl = themeCardData.getImageUrl() == null ? null : Constants.apiHost + "images/" + themeCardData.getImageUrl();
            viewHolder.txtRating.setText(String.valueOf(themeCardData.getRating()));
            final ImageView imgThumbnail = viewHolder.imgThumbnailResizable;
            // The expected size is applied before loading; without a call to setImageExpectedSize
            // the view gets 0 by 0.
            if (imgThumbnail instanceof ResizableImageView) {
                ((ResizableImageView) imgThumbnail).setExpectedSize(themeCardData.imageExpectedWidth, themeCardData.imageExpectedHeight);
            }
            if (imageUrl != null) {
                // Card, spinner and thumbnail are made visible again because a reused view may
                // come from a card that was hidden or had already finished loading.
                viewHolder.cardView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                imgThumbnail.setVisibility(View.VISIBLE);
                // Tagging with the context groups the requests so Picasso can pause or cancel that
                // screen's loads together. Both callbacks hide the spinner, so it goes away
                // whether the image loads or fails.
                Picasso.with(c).load(imageUrl).tag(c).into(imgThumbnail, new Callback() {
                    @Override
                    public void onError() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the card's space, so pages keep their size when
                // an item has no image.
                viewHolder.cardView.setVisibility(View.INVISIBLE);
            }
            // Clicks are wired only when both a callback and a theme name exist; otherwise a reused
            // view drops the listener of its earlier card.
            if (themeCardData.onClickTheme != null && themeCardData.getThemeName() != null) {
                viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (themeCardData != null && themeCardData.onClickTheme != null) {
                            themeCardData.onClickTheme.onClickTheme(themeCardData.getThemeName(), themeCardData.getThemePosition());
                        }
                    }
                });
            } else {
                viewHolder.cardView.setOnClickListener(null);
            }
            // Down and move paint the pressed overlay, while up, cancel and other actions restore
            // the normal one. Returning false leaves the event unconsumed, so the click listener
            // set above still fires.
            viewHolder.cardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d(TAG, "onTouch " + event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        viewHolder.viewOverlay.setBackgroundColor(v.getContext().getResources().getColor(R.color.overlay_pressed));
                    } else {
                        viewHolder.viewOverlay.setBackgroundColor(v.getContext().getResources().getColor(R.color.overlay_not_pressed));
                    }
                    return false;
                }
            });

            // The layout may lack a get-it button, in which case the holder field is null and this
            // block is skipped. Its listener calls the same callback as tapping the card, checked
            // at click time.
            if (viewHolder.btnGetIt != null) {
                if (themeCardData.removePlus) {
                    viewHolder.btnGetIt.setVisibility(View.GONE);
                } else {
                    viewHolder.btnGetIt.setVisibility(View.VISIBLE);
                    viewHolder.btnGetIt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (themeCardData != null && themeCardData.onClickTheme != null) {
                                themeCardData.onClickTheme.onClickTheme(themeCardData.getThemeName(), themeCardData.getThemePosition());
                            }
                        }
                    });
                }
            }

            if (viewHolder.txtPlus != null) {
                if (themeCardData.removePlus) {
                    viewHolder.txtPlus.setVisibility(View.GONE);
                } else {
                    // Positions are 1-based (see ListCarouselThemeCardData), so position == count
                    // marks the last card. INVISIBLE hides its plus sign but keeps its width; a
                    // pooled view may come from a last card, so the others show theirs again.
                    if (themeCardData.getThemePosition() == themeCardData.getCount()) {
                        viewHolder.txtPlus.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.txtPlus.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Holds the card's child views, looked up once when the row is inflated; fields for ids
         * absent from the layout are null.
         */
        public class ViewHolder {
            public View rootView, cardView, txtPlus, viewOverlay, btnGetIt;
            public TextView txtRating, txtPopularity;
            public ImageView imgThumbnail, imgThumbnailResizable;
            public ProgressBar progressBar;

            public ViewHolder(ViewGroup v) {
                // Inflating with the parent but without attaching gives the root the parent's
                // layout params and leaves adding it to the adapter.
                rootView = LayoutInflater.from(v.getContext()).inflate(getLayoutResourceId(), v, false);
                imgThumbnail = (ImageView) rootView.findViewById(R.id.imgThumbnail);
                progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                cardView = rootView.findViewById(R.id.cardView);
                txtRating = (TextView) rootView.findViewById(R.id.txtRatingNumber);
                txtPopularity = (TextView) rootView.findViewById(R.id.txtPopularity);
                viewOverlay = rootView.findViewById(R.id.pressedOverlay);
                // mapView draws into imgThumbnailResizable rather than imgThumbnail.
                imgThumbnailResizable = (ResizableImageView) rootView.findViewById(R.id.imgThumbnailResizable);
                btnGetIt = rootView.findViewById(R.id.btnGetIt);
                txtPlus = rootView.findViewById(R.id.txtPlus);
            }
        }
    }

}
