/*
 * Stand-in for ExoPlayer 2.8 (not served): a player over Android's MediaPlayer. prepare opens the
 * source, the player buffers, is ready, plays while playWhenReady is set and ends (or loops with
 * REPEAT_MODE_ALL); a source that can't be opened or decoded leaves it idle. Listeners hear every
 * change of state or of playWhenReady.
 */
package com.google.android.exoplayer2;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f);

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(repeatMode != REPEAT_MODE_OFF);
        player.setDisplay(surfaceHolder);
        player.setOnPreparedListener(mp -> {
            applyPlaybackParameters();
            if (playWhenReady) mp.start();
            setPlaybackState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        // A playback error only drops the player back to idle. Unlike ExoPlayer, listeners get no
        // error callback, since EventListener here has none.
        player.setOnErrorListener((mp, what, extra) -> {
            releaseMediaPlayer();
            setPlaybackState(STATE_IDLE);
            return true;
        });
        try (AssetFileDescriptor fd = mediaSource.open()) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            setPlaybackState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releaseMediaPlayer();
            setPlaybackState(STATE_IDLE);
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        notifyListeners();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        // Seeks while idle or buffering are dropped, unlike ExoPlayer, which keeps the position
        // for when playback becomes ready.
        if (playbackState != STATE_READY && playbackState != STATE_ENDED) return;
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) mediaPlayer.start();
            setPlaybackState(STATE_READY);
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        if (playbackState == STATE_READY) applyPlaybackParameters();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public long getDuration() {
        // Gives 0 until prepared, where ExoPlayer gives C.TIME_UNSET for an unknown duration.
        return isPrepared() ? mediaPlayer.getDuration() : 0L;
    }

    @Override
    public long getContentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private boolean isPrepared() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED;
    }

    private void applyPlaybackParameters() {
        boolean playing = mediaPlayer.isPlaying();
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playbackParameters.speed));
        // setPlaybackParams starts a paused player; keep it paused until playWhenReady is set.
        if (!playing) mediaPlayer.pause();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
