package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for the (patched) Vitamio VideoView: android.widget.VideoView, with Vitamio's
 * listener types, long positions, chroma and layout calls, the app's MediaController (attached
 * again on each stream opened, and shown or hidden by a touch once prepared), the patch's
 * setPauseOrStart, and Vitamio's buffering reports for any stream.
 */
public class VideoView extends android.widget.VideoView {
    private MediaController mediaController;
    private android.media.MediaPlayer player;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private boolean stayPaused;
    /** A prepared stream whose buffering is not reported yet. */
    private boolean buffering;
    /** A stream prepared and not replaced or stopped since. */
    private boolean prepared;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                player = mp;
                buffering = true;
                prepared = true;
                hookBuffering();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(new MediaPlayer(mp));
                }
                if (!stayPaused) {
                    VideoView.super.start();
                }
                reportBuffering();
                refreshController();
            }
        });
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                refreshController();
                l.onCompletion(new MediaPlayer(mp));
            }
        });
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return l.onInfo(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
        hookBuffering();
    }

    private void hookBuffering() {
        if (player != null && onBufferingUpdateListener != null) {
            player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                    onBufferingUpdateListener.onBufferingUpdate(new MediaPlayer(mp), percent);
                }
            });
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        opened();
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        opened();
    }

    /** A stream opened, however it was set: nothing prepared or to report yet, and the controller attached again. */
    private void opened() {
        buffering = false;
        prepared = false;
        setMediaController(mediaController);
    }

    /** As Vitamio's: a touch on a prepared video shows its controller, or hides it when shown, and goes on. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Vitamio tells the info listener when any stream buffers: once one is prepared and
     * playing, its buffering starts and, as android's player has filled its buffer when prepared,
     * ends.
     */
    private void reportBuffering() {
        if (buffering && isPlaying() && onInfoListener != null) {
            buffering = false;
            onInfoListener.onInfo(new MediaPlayer(player), MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            onInfoListener.onInfo(new MediaPlayer(player), MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }
    }

    /** The surface's pixel format: RGB 565, or 32-bit RGBA for any other value. */
    public void setVideoChroma(int chroma) {
        getHolder().setFormat(chroma == MediaPlayer.VIDEOCHROMA_RGB565 ? PixelFormat.RGB_565
                : PixelFormat.RGBA_8888);
    }

    /** Vitamio's network buffer size; Android's player sizes its own buffer, so it is not used. */
    public void setBufferSize(int bufSize) {
    }

    /**
     * Vitamio's layout switch. The app asks for 1, scaling the video into the view with its aspect
     * ratio kept, which is how android.widget.VideoView measures itself.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        requestLayout();
    }

    public void seekTo(long msec) {
        super.seekTo((int) msec);
    }

    /**
     * The patch's switch: true keeps the player paused, also when it is still preparing (so it
     * does not start once prepared, as it otherwise does), until stopPlayback; false starts it.
     */
    public void setPauseOrStart(boolean pause) {
        stayPaused = pause;
        if (pause) {
            super.pause();
        } else {
            super.start();
        }
        reportBuffering();
        refreshController();
    }

    @Override
    public void start() {
        super.start();
        reportBuffering();
        refreshController();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        stayPaused = false;
        prepared = false;
    }

    @Override
    public void pause() {
        super.pause();
        refreshController();
    }

    private void refreshController() {
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
    }
}
