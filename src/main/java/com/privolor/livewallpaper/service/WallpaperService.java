/*
 * Runs a live wallpaper whose engine loops one bundled video on the wallpaper surface. Each
 * engine's constructor reads the touch setting and a stored resource id, then builds an
 * android.resource URI into the service field videoUri. Each created surface gets a new looping
 * MediaPlayer that prepares asynchronously and starts itself once ready. Visibility changes pause
 * or resume that player, and a destroyed surface stops and releases it, so a player lives only as
 * long as its surface.
 */
package com.privolor.livewallpaper.service;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.privolor.livewallpaper.hellfirelivewallpaper.R;

import java.io.IOException;

public class WallpaperService extends android.service.wallpaper.WallpaperService {

    /**
     * Shared by all engines of this service: each VideoEngine constructor overwrites it, and
     * onSurfaceCreated reads whatever value is current at that moment.
     */
    Uri videoUri;

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }


    private class VideoEngine extends Engine {

        private final String tag = VideoEngine.class.getSimpleName();
        private final Handler handler = new Handler();
        MediaPlayer mediaPlayer;
        private boolean visible = true;
        private boolean touchEnabled;
        private boolean prepared;

        public VideoEngine() {
            super();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WallpaperService.this);
            // Read once here, so a changed preference affects only engines created later.
            touchEnabled = prefs.getBoolean("touch", false);

            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int movieId = prefs2.getInt("movie_id", 1234);
            videoUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(getString(R.string.app_name_long))
                    .path(Integer.toString(movieId))
                    .build();

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            Log.d(tag, "onSurfaceCreated ");
            super.onSurfaceCreated(holder);
            // A new player is built per surface because onSurfaceDestroyed releases the previous
            // one; prepared is reset so onVisibilityChanged cannot start it before onPrepared has
            // run.
            mediaPlayer = new MediaPlayer();
            prepared = false;
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.setDataSource(getApplicationContext(), videoUri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(tag, "onPrepared");
                    prepared = true;
                    mp.start();
                }
            });

            // prepareAsync returns at once; playback begins in onPrepared, not here.
            mediaPlayer.prepareAsync();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            Log.d(tag, "onSurfaceDestroyed ");
            super.onSurfaceDestroyed(holder);
            visible = false;


            // Nulling the field makes onVisibilityChanged return early until the next
            // onSurfaceCreated builds a new player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // When touch is off, events are dropped without reaching the base Engine.
            if (touchEnabled) {
                super.onTouchEvent(event);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            Log.d(tag, "onVisibilityChanged " + visible);
            if (mediaPlayer == null) {
                Log.d(tag, "onVisibilityChanged no mediaplayer ");
                return;
            }

            if (!visible) {
                if (mediaPlayer.isPlaying()) {
                    Log.d(tag, "onVisibilityChanged pause playback ");
                    mediaPlayer.pause();
                }
            } else if (prepared) {
                // Only a prepared player is started here; one still preparing starts in
                // onPrepared, and one whose data source failed never starts.
                Log.d(tag, "onVisibilityChanged start playback ");
                mediaPlayer.start();
            }
        }
    }

}
