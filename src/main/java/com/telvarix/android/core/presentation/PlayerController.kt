/*
 * Wraps a single ExoPlayer instance that plays a media source inside a PlayerView. createPlayer
 * must run before preparePlayback, and until then each control call does nothing and the getters
 * return 0 or false. preparePlayback tracks the current source and one event listener so it can
 * resume instead of re-preparing. release frees the player and clears that state, after which
 * createPlayer must be called again.
 */
package com.telvarix.android.core.presentation

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

class PlayerController(private val context : Context) {

    private var player : SimpleExoPlayer? = null

    private var currentSource : MediaSource? = null

    private var eventListener : Player.EventListener? = null

    val duration : Long
        get() = player?.duration ?: 0L

    val position : Long
        get() = player?.contentPosition ?: 0L

    /**
     * Buffering counts as not playing, because the state must be READY as well as playWhenReady.
     */
    val isPlaying : Boolean
        get() = player?.let { return@let it.playbackState == Player.STATE_READY && it.playWhenReady } ?: false

    /**
     * Example: after stop() the player is IDLE, so passing the same source again re-prepares it
     * rather than just resuming.
     */
    fun preparePlayback(exoPlayerView : PlayerView,
                        playbackParameters : PlaybackParameters,
                        resource : MediaSource,
                        listener : Player.EventListener,
                        repeatEnabled : Boolean) {

        // Same source still playing: just resume instead of preparing again
        if (resource == currentSource && player?.playbackState != Player.STATE_ENDED
                && player?.playbackState != Player.STATE_IDLE) {
            player?.playWhenReady = true
            return
        }

        // The previously tracked listener is detached before the new one is added, so events are
        // never delivered to both.
        eventListener?.let { player?.removeListener(it) }

        // With no player, nothing is prepared and currentSource keeps its old value.
        player?.let { play ->
            play.playbackParameters = playbackParameters
            exoPlayerView.player = play

            play.prepare(resource)
            play.addListener(listener)

            eventListener = listener
            play.repeatMode = if (repeatEnabled) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            play.playWhenReady = true
            currentSource = resource
        }
    }

    /**
     * The listener is removed before the player is released, and all state is reset. Later calls
     * are no-ops until createPlayer runs again.
     */
    fun release() {
        eventListener?.let { player?.removeListener(it) }
        eventListener = null
        currentSource = null
        player?.release()
        player = null
    }

    fun restart() {
        player?.seekTo(0L)
        player?.playWhenReady = true
    }

    /**
     * currentSource is kept, but the player goes idle, so the next preparePlayback prepares the
     * source again.
     */
    fun stop() {
        player?.stop()
    }

    /**
     * Does nothing if a player already exists, so repeated calls keep the same instance.
     */
    fun createPlayer() {
        if (player != null) return

        val bandwidthMeter = DefaultBandwidthMeter()

        val renderer = DefaultRenderersFactory(context)
        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)

        player = ExoPlayerFactory.newSimpleInstance(
                renderer,
                DefaultTrackSelector(adaptiveTrackSelectionFactory),
                DefaultLoadControl()
        )
    }

    /**
     * Clears the tracked listener even if a different listener was passed.
     */
    fun removeListener(listener: Player.EventListener) {
        player?.removeListener(listener)
        eventListener = null
    }

    fun setPlaying(playing: Boolean) {
        player?.playWhenReady = playing
    }
}
