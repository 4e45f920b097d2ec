/*
 * Wraps an ExoPlayer PlayerView in a rounded-corner frame that plays one raw-resource video
 * through a shared PlayerController, with a progress bar, a pause overlay and a thumbnail. The
 * caller first calls configure to store the resource ids and flags, then bindPresenter to attach a
 * controller, build the media source and playback speed, and possibly start playing. detach
 * releases the controller so another view can bind it. Player state callbacks drive the overlay:
 * READY hides the overlay and thumbnail and starts a 10 ms timer that copies the controller
 * position into the progress bar, and ENDED marks the clip finished so the next play restarts it.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.utils.ThreadUtils;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.Timer;
import java.util.TimerTask;

public class CYVideoView extends FrameLayout {

    @BindView(R2.id.cy__video)
    PlayerView mPlayerView;

    @BindView(R2.id.cy__video_progress)
    ProgressBar mProgressBar;

    @BindView(R2.id.cy__video_filter)
    ImageButton mPauseFilter;

    @BindView(R2.id.cy__video_thumbnail)
    ImageView mVideoThumbnail;

    private PlayerController presenter;

    /**
     * Raw resource id of the clip, read only when bindPresenter builds the media source, so
     * configure must run before binding.
     */
    private int videoResId;
    private MediaSource mediaSource;
    /**
     * Speed multiplier turned into PlaybackParameters at bind time; calling configure again does
     * not change a view that is already bound.
     */
    private float playbackSpeed;
    private PlaybackParameters playbackParameters;
    /**
     * Set when the player reports STATE_ENDED and cleared by restart; it decides whether play
     * restarts the clip or prepares playback.
     */
    private boolean playbackEnded;

    private Timer progressTimer;

    private boolean controlsDisabled;
    private boolean autoPlay;

    private int cornerRadius;
    private RectF bounds = new RectF();
    private Path clipPath = new Path();

    /**
     * Registered with the controller through preparePlayback and removed in detach; playback
     * states other than ENDED and READY are ignored.
     */
    private Player.EventListener playerEventListener = new Player.DefaultEventListener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_ENDED:
                    playbackEnded = true;
                    if (!controlsDisabled) mPauseFilter.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY: {
                    mProgressBar.setProgress(0);
                    // The bar's max is the duration cast to int, in the same units that
                    // updateProgress reads from getPosition, so the bar fills as playback nears
                    // the end.
                    mProgressBar.setMax((int)presenter.getDuration());
                    mPauseFilter.setVisibility(View.INVISIBLE);
                    mVideoThumbnail.setVisibility(View.INVISIBLE);
                    startProgressTimer();
                    break;
                }
            }
        }

    };

    public CYVideoView(Context context) {
        super(context);
        initView();
    }

    public CYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CYVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    // Clips the children to the rounded-corner path.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The rounded rectangle covers the whole view, with cornerRadius used for both the x and y
        // radius.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * With controls disabled the progress bar is hidden and taps do nothing; otherwise a tap
     * toggles between pause and play and is ignored while no controller is bound.
     */
    private void updateClickListener() {
        if (controlsDisabled) {
            mProgressBar.setVisibility(View.INVISIBLE);
            setOnClickListener(null);
        } else {
            setOnClickListener(view -> {

                if (presenter == null) return;

                if (presenter.isPlaying()) pause();
                else play();

            });
        }
    }

    /**
     * Any earlier timer is cancelled before scheduling, so repeated READY events leave one timer
     * running; the task fires at once and then every 10 ms.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                updateProgress();
            }
        }, 0, 10);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            // A cancelled Timer cannot schedule again, so startProgressTimer always creates a new
            // one.
            progressTimer.cancel();
            progressTimer.purge();
        }
    }

    private void updateProgress() {
        // Reads presenter once into a local because this runs on the timer thread while detach may
        // set the field to null.
        PlayerController current = presenter;
        if (mProgressBar == null || current == null) return;

        mProgressBar.setProgress((int)current.getPosition());
    }

    /**
     * Stops playback and the timer, restores the overlay and thumbnail, unregisters the listener
     * and clears the player from the view; a second call returns at once because presenter is
     * already null. The progress reset is posted to the main thread.
     */
    public void detach() {
        if (this.presenter == null) return;

        stop();
        stopProgressTimer();
        if (!controlsDisabled) mPauseFilter.setVisibility(View.VISIBLE);
        mVideoThumbnail.setVisibility(View.VISIBLE);
        this.presenter.removeListener(playerEventListener);
        this.presenter = null;
        this.mPlayerView.setPlayer(null);
        ThreadUtils.postOnMainThread(() -> mProgressBar.setProgress(0));
    }

    public void stop() {
        if (this.presenter == null) return;

        this.presenter.stop();
        if (!controlsDisabled) mPauseFilter.setVisibility(View.VISIBLE);
    }

    public void pause() {
        if (this.presenter == null) return;

        this.presenter.setPlaying(false);
        if (!controlsDisabled) mPauseFilter.setVisibility(View.VISIBLE);
    }

    public void restart() {
        if (this.presenter == null) return;

        this.playbackEnded = false;
        this.presenter.restart();
    }

    /**
     * Prepares playback with the stored view, parameters, source and listener, unless the clip has
     * ended, in which case it restarts instead.
     */
    public void play() {
        if (this.presenter == null) return;

        if (playbackEnded) restart();
        else {
            this.presenter.preparePlayback(
                    this.mPlayerView,
                    this.playbackParameters,
                    this.mediaSource,
                    this.playerEventListener,
                    controlsDisabled
            );
        }
    }

    /**
     * Only stores values and updates the overlay and thumbnail; the media source and playback
     * parameters are built later in bindPresenter.
     */
    public void configure(int videoResId, int videoPreviewResId, boolean autoPlay, boolean disableControls, float playbackSpeed) {
        this.videoResId = videoResId;
        this.controlsDisabled = disableControls;
        this.autoPlay = autoPlay;
        this.playbackSpeed = playbackSpeed;

        mPauseFilter.setVisibility(disableControls ? View.INVISIBLE : View.VISIBLE);
        mVideoThumbnail.setBackgroundResource(videoPreviewResId);
    }

    public void bindPresenter(PlayerController presenter) {

        // Binding again without detach keeps the first controller and ignores the new one.
        if (this.presenter != null) return;

        this.presenter = presenter;
        this.mediaSource = createMediaSource2(videoResId);
        this.playbackParameters = new PlaybackParameters(playbackSpeed);

        this.mVideoThumbnail.setVisibility(View.VISIBLE);
        updateClickListener();

        // With controls disabled there is no tap handler to start playback, so the view plays as
        // soon as it is bound, as it also does with autoPlay.
        if (autoPlay || controlsDisabled) play();
    }

    private void initView() {
        this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.cy__video_corner);

        // Inflates the layout into this frame and binds the annotated child fields; every other
        // method relies on those fields being set.
        View view = inflate(getContext(), R.layout.cy__view_video, this);
        ButterKnife.bind(view);
    }

    private MediaSource createMediaSource2(int videoResId) {
        // Builds a URI for the raw resource and an extractor source whose bytes are read through
        // RawResourceDataSource with this view's context.
        Uri dataUri = RawResourceDataSource.buildRawResourceUri(videoResId);
        DataSource.Factory dataSourceFactory = () -> new RawResourceDataSource(getContext());
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(dataUri);
    }

}
