/*
 * Shows one video in a fixed-aspect box and falls back to a still image when no video can be
 * played. setSource stores the window provider, ids and optional local uri, then startPlayback
 * picks a path: a local uri goes straight to setUpVideoView, a video id first goes through
 * setUpVideoExtractor, whose result is cached and handed to setUpVideoView, and anything else ends
 * in setUpImageView. setUpVideoView binds a MediaPlayer to the VideoView surface, and both prepare
 * and completion run through onVideoPrepared, which either plays at once or shows the play button.
 * Failures call fallbackToImage, and a destroyed surface releases the player.
 */
package com.privolor.livewallpaper.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.privolor.livewallpaper.util.DimensionUtils;
import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import java.util.HashMap;

import org.a.a.b.c.c;
import org.a.a.b.e;
import org.a.a.b.g;

/**
 * Plays a video from a local uri or an extracted YouTube stream,
 * falling back to an image when no video can be shown.
 */
public class YouTubePlayerView extends RelativeLayout {
    /**
     * Each MediaPlayer displays on this view's holder; init keeps it GONE until setUpVideoView
     * shows it.
     */
    VideoView videoView;
    /**
     * Null whenever no surface-bound player exists; setSource and surfaceDestroyed reset it
     * through releaseMediaPlayer, and surfaceCreated builds a new one only when it is null.
     */
    MediaPlayer mediaPlayer;

    public interface WindowProvider {
        Window getWindow();
    }

    /**
     * Filled only by cacheExtraction, from the success callback in setUpVideoExtractor.
     */
    HashMap<String, c> videoCache = new HashMap<>();
    private ImageView thumbnailView;
    private ImageButton playButton;
    private ProgressBar progressBar;

    private Handler handler;
    private int fallbackState;
    private String videoId;
    private String imageId;
    private Uri localUri;
    /**
     * Set only in setSource; onVideoStart, onVideoPrepared and surfaceDestroyed call getWindow on
     * it, so setSource must run before any of them.
     */
    private WindowProvider windowProvider;

    private void cacheExtraction(String videoId, c extraction) {
        videoCache.put(videoId, extraction);
    }

    private int extractorIndex;

    /**
     * Returns the index of the first entry of e.a() whose a().c(videoUrl) is true, or -1 when none
     * is; -1 makes setUpVideoExtractor return false and startPlayback show the image.
     */
    private int findExtractorIndex(String videoUrl) {
        g[] extractors = e.a();
        for (int i = 0; i < extractors.length; i++) {
            if (extractors[i].a().c(videoUrl)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true when a video path is under way, cached or requested, and false only when no
     * index matches or setup throws; later failures arrive through the callbacks, not through this
     * return value.
     */
    private boolean setUpVideoExtractor() {
        Log.d(TAG, "setUpVideoExtractor " + fallbackState);
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // if extraction for this video is already here
        if (getExtraction(getVideoId()) != null) {
            setUpVideoView();
        } else {
            try {
                String videoUrl = getVideoId();
                // A value without "http" is treated as a bare id and appended to the watch-URL
                // prefix; the short-link prefix is then swapped for that same prefix, so both
                // forms reach findExtractorIndex in one URL shape.
                if (!getVideoId().contains("http")) {
                    videoUrl = "https://www.youtube.com/watch?v=" + getVideoId();
                }
                if (videoUrl.contains("https://youtu.be/")) {
                    videoUrl = videoUrl.replace("https://youtu.be/", "https://www.youtube.com/watch?v=");
                }
                Log.d(TAG, "using videoUrl " + videoUrl);
                extractorIndex = findExtractorIndex(videoUrl);
                if (extractorIndex == -1) {
                    return false;
                }
                org.a.a.a.a_2 extractor = org.a.a.a.a_2.a();
                // The result is cached under the id it was asked for, even if the source has
                // changed since.
                final String requestedId = getVideoId();
                // Of the four callbacks, a(), b() and c() fall back to the image; only a(c) caches
                // its result and goes on to the video view.
                extractor.a(new org.a.a.a.a_2.a_3() {
                    @Override
                    public void a() {
                        Log.e(TAG, "recaptcha ");
                        fallbackToImage();
                    }

                    @Override
                    public void a(c extraction) {
                        cacheExtraction(requestedId, extraction);
                        setUpVideoView();
                    }

                    @Override
                    public void b() {
                        fallbackToImage();
                    }

                    @Override
                    public void c() {
                        fallbackToImage();
                    }
                });
                extractor.a(extractorIndex, videoUrl, null);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a new surface callback on every call and always returns true, so startPlayback never
     * falls back synchronously from here. A surface that already exists gets no surfaceCreated,
     * so the new callback is run on it at once.
     */
    private boolean setUpVideoView() {
        Log.d(TAG, "setUpVideoView ");
        playButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, "surfaceCreated player " + mediaPlayer + " surfaceHolder " + surfaceHolder + " surface " + surfaceHolder.getSurface());
                // With no surface there is nothing to render to, so this call is ignored and the
                // still-registered callback runs again on a later surfaceCreated.
                if (surfaceHolder.getSurface() == null) {
                    Log.e(TAG, "null surface");
                    return;
                }
                // Several callbacks can run for one surface, since each setUpVideoView call
                // registers another; this check lets only the first build a player, and the rest
                // just rebind the existing one to the current holder.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(videoView.getHolder());
                    Log.d(TAG, "surfaceCreated(): MediaPlayer exists, just set display");
                    return;
                }
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setDisplay(videoView.getHolder());
                mediaPlayer.setVolume(0, 0);
                try {
                    // With no local uri, the a field of the first element in the cached
                    // extraction's m supplies it; the parsed uri is stored, so later surfaces
                    // reuse it without the cache. A missing cache entry throws here and falls back
                    // to the image.
                    if (localUri == null) {
                        org.a.a.b.c.g video = getExtraction(getVideoId()).m.get(0);
                        localUri = Uri.parse(video.a);
                    }
                    Log.d(TAG, "uriLocalMp4Video " + localUri);
                    mediaPlayer.setDataSource(getContext(), localUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    fallbackToImage();
                    return;
                }
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        fallbackToImage();
                        // Returning true marks the error handled, so MediaPlayer does not also call
                        // the completion listener, which would restart the broken player.
                        return true;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        onVideoPrepared();
                    }
                });
                // Completion runs the prepared path again: once the first autoplay has cleared
                // autoPlayOnce, the end of the video shows the play button rather than restarting.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Log.e(TAG, "onCompletion ");
                        onVideoPrepared();
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer player, int i, int i1) {
                        // Reads the field, not the player parameter; once playback is running or
                        // has advanced, the first info event hides the spinner and the thumbnail
                        // still covering the video.
                        if (mediaPlayer.isPlaying() || mediaPlayer.getCurrentPosition() > 0) {
                            if (progressBar.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "caught visible progressbar ");
                                progressBar.setVisibility(View.GONE);
                                thumbnailView.setVisibility(View.GONE);
                            }
                        }
                        return false;
                    }
                });
                mediaPlayer.prepareAsync();

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, "surfaceDestroyed player " + mediaPlayer + " surfaceHolder " + surfaceHolder + " surface " + surfaceHolder.getSurface());
                // The player is released with its surface, and the screen may sleep again; the next
                // surfaceCreated prepares a new one from localUri.
                releaseMediaPlayer();
                windowProvider.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };
        // Registered callbacks persist, so this one also handles every later creation and
        // destruction of the VideoView surface.
        videoView.getHolder().addCallback(callback);
        Surface surface = videoView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            callback.surfaceCreated(videoView.getHolder());
        }

        return true;
    }

    /**
     * Does nothing when no player exists, so setSource and surfaceDestroyed can both call it
     * without checking.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void onVideoStart() {
        Log.d(TAG, "onVideoStart ");

        try {

            // A null or unstartable player throws here and the image is swapped in; an
            // OutOfMemoryError is only logged, leaving the overlays as they were.
            mediaPlayer.start();
            playButton.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            thumbnailView.setVisibility(GONE);
            // Keeps the screen awake while the video plays; surfaceDestroyed and the play-button
            // branch of onVideoPrepared clear the flag.
            windowProvider.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
            fallbackToImage();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }


    }

    /**
     * True until the first onVideoPrepared, which plays immediately and then clears it; after that
     * each prepare or completion waits for a tap.
     */
    private boolean autoPlayOnce = true;

    public void setAutoPlayOnce(boolean autoPlayOnce) {
        this.autoPlayOnce = autoPlayOnce;
    }

    private void onVideoPrepared() {
        Log.d(TAG, "onVideoPrepared mAutoPlayOnce " + autoPlayOnce);

        progressBar.setVisibility(GONE);
        if (autoPlayOnce) {
            playClickListener.onClick(null);
            autoPlayOnce = false;
        } else {
            playButton.setVisibility(View.VISIBLE);
            windowProvider.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            playButton.setOnClickListener(playClickListener);
            // Each run of this branch replaces the previous touch listener; a finger lifted
            // anywhere on the video plays it just like the button.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        playClickListener.onClick(view);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    final OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Rewinds first, so a fresh start and a replay after completion both begin at 0; a
                // null player throws here and falls back to the image.
                mediaPlayer.seekTo(0);
                onVideoStart();
            } catch (Exception e) {
                fallbackToImage();
            }
        }
    };

    private void fallbackToImage() {
        setUpImageView();

    }

    private void setUpImageView() {
        Log.d(TAG, "setUpImageView ");
        // INVISIBLE rather than GONE keeps the video view in the layout while the thumbnail is
        // drawn in its place.
        videoView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        int height = DimensionUtils.scaledHeight(getContext(), 0.7291667f);
        getLayoutParams().height = height;
        Context context = getContext();
        if (context != null) {
            // With no image id the thumbnail is shown as it is, and the progress bar stays
            // visible.
            if (imageId == null) {
                progressBar.setVisibility(VISIBLE);
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbnailView.setVisibility(VISIBLE);
            } else {
                String imagePath = "https://api.media-host.example/images/" + imageId;
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
                thumbnailView.setVisibility(VISIBLE);
                // Both Picasso outcomes only hide the spinner; a failed load leaves whatever the
                // thumbnail already shows.
                Picasso.with(getContext())
                        .load(imagePath)
                        .into(thumbnailView, new Callback() {
                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * @param videoId video id or url
     * @return the cached extraction for this video, or null
     */
    public c getExtraction(String videoId) {
        return videoCache.get(videoId);
    }


    public YouTubePlayerView(Context context) {
        super(context);
        init();
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private static final String TAG = "YouTubePlayerView";

    void init() {

        e.a(org.a.a.a_2.a());
        handler = new Handler();
        setBackgroundColor(Color.parseColor("#FFFFFF"));

        // video view
        videoView = new VideoView(getContext());
        videoView.setVisibility(View.GONE);
        addView(videoView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // thumbnail view
        thumbnailView = new ImageView(getContext());
        // Visible from the start, so the box shows the thumbnail until playback hides it.
        thumbnailView.setVisibility(View.VISIBLE);
        addView(thumbnailView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // progress bar
        progressBar = new ProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(progressBar, lp);

        // play button
        playButton = new ImageButton(getContext());
        playButton.setVisibility(View.GONE);
        playButton.setBackgroundResource(R.drawable.selector_btn_play);
        RelativeLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_IN_PARENT);
        addView(playButton, lp2);
    }


    /**
     * Sets the source to be played and starts playback.
     *
     * @param videoId youtube video id or url
     */
    public void setSource(WindowProvider windowProvider, String videoId, Uri localUri, String imageId) {
        this.windowProvider = windowProvider;
        this.videoId = videoId;
        this.localUri = localUri;
        this.imageId = imageId;
        // The player of an earlier source is released, so the new source gets a player of its own.
        releaseMediaPlayer();
        startPlayback();
    }

    /**
     * Chooses a source in priority order: a local uri wins over a video id, and a null or empty id
     * leaves usedVideo false, so the image is shown at once.
     */
    public void startPlayback() {
        Log.d(TAG, "start ");
        boolean usedVideo = false;
        if (localUri != null) {
            usedVideo = setUpVideoView();
        } else if (getVideoId() != null && !getVideoId().isEmpty()) {
            usedVideo = setUpVideoExtractor();
        } else {
            Log.d(TAG, "no video url for this yet ");
        }
        if (!usedVideo) {
            // fallback to image
            setUpImageView();
        }

    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure ");
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to 496/680 of the width; a 1080 px width gives 1080 * 496 / 680 =
        // 787.76, truncated to 787 px, whatever height the parent offered.
        int height = (int) (width * 496f / 680);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged ");
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
