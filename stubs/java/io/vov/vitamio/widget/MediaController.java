package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

/**
 * Stand-in for the (patched) Vitamio MediaController, used as a view in the layout: its
 * play/pause button (id mediacontroller_play_pause, in it or else on its screen, taken back each
 * time the VideoView opens a stream) starts or pauses the VideoView and tells the
 * OnStartOrPauseLisrener, its seek bar (id mediacontroller_seekbar, 0..1000) follows and seeks
 * the video; show() shows it for 3 s, and lock mode keeps it hidden.
 */
public class MediaController extends FrameLayout {
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int SEEK_MAX = 1000;

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnStartOrPauseLisrener {
        void onStart();

        void onPause();
    }

    private VideoView videoView;
    private ImageButton pauseButton;
    private SeekBar seekBar;
    private boolean dragging;
    private boolean locked;
    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    private OnStartOrPauseLisrener onStartOrPauseListener;

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            if (!dragging && isShowing()) {
                setProgress();
                postDelayed(this, 1000);
            }
        }
    };

    private final OnClickListener pauseListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            doPauseResume();
            show(DEFAULT_TIMEOUT);
        }
    };

    /**
     * Built in code, this stub creates no controls of its own, so it has no seek bar and no button
     * of its own. Vitamio's controller built this way inflates its own controller layout and shows
     * it in a popup window. Here only the screen's play/pause button can be picked up later, in
     * setVideoView.
     */
    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View v = findViewById(idOf("mediacontroller_play_pause"));
        if (v instanceof ImageButton) {
            pauseButton = (ImageButton) v;
            pauseButton.setOnClickListener(pauseListener);
        }
        v = findViewById(idOf("mediacontroller_seekbar"));
        if (v instanceof SeekBar) {
            seekBar = (SeekBar) v;
            seekBar.setMax(SEEK_MAX);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && videoView != null) {
                        videoView.seekTo((long) videoView.getDuration() * progress / SEEK_MAX);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    dragging = true;
                    show(3600000);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    dragging = false;
                    show(DEFAULT_TIMEOUT);
                }
            });
        }
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /**
     * As Vitamio's controller when its VideoView attaches it, also on each stream opened: takes its
     * play/pause button back, the one in it or, where the layout has none in it, the screen's.
     */
    void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        View v = pauseButton != null ? pauseButton : getRootView().findViewById(idOf("mediacontroller_play_pause"));
        if (v instanceof ImageButton) {
            pauseButton = (ImageButton) v;
            pauseButton.setOnClickListener(pauseListener);
        }
        updatePausePlay();
    }

    public void setOnShownListener(OnShownListener l) {
        onShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        onHiddenListener = l;
    }

    public void setOnStartOrPauseListener(OnStartOrPauseLisrener l) {
        onStartOrPauseListener = l;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    private void show(int timeout) {
        if (locked) {
            return;
        }
        boolean wasShowing = isShowing();
        setVisibility(View.VISIBLE);
        updatePausePlay();
        removeCallbacks(showProgress);
        post(showProgress);
        removeCallbacks(fadeOut);
        postDelayed(fadeOut, timeout);
        if (!wasShowing && onShownListener != null) {
            onShownListener.onShown();
        }
    }

    public void hide() {
        removeCallbacks(fadeOut);
        removeCallbacks(showProgress);
        if (isShowing()) {
            setVisibility(View.GONE);
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Hides the controller and keeps it hidden until exitLockMode. */
    public void setLockMode() {
        hide();
        locked = true;
    }

    public void exitLockMode() {
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    private void doPauseResume() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            if (onStartOrPauseListener != null) {
                onStartOrPauseListener.onPause();
            }
        } else {
            videoView.start();
            if (onStartOrPauseListener != null) {
                onStartOrPauseListener.onStart();
            }
        }
    }

    void updatePausePlay() {
        if (pauseButton != null && videoView != null) {
            pauseButton.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause
                    : android.R.drawable.ic_media_play);
        }
    }

    /**
     * Only the seek bar moves here. Vitamio's controller also writes the current position and the
     * duration into its time labels on each update. This stub never looks those labels up.
     */
    private void setProgress() {
        if (videoView == null || seekBar == null) {
            return;
        }
        int duration = videoView.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) SEEK_MAX * videoView.getCurrentPosition() / duration));
        }
    }
}
