package com.mivorio.dev672710.app963550;

/**
 * Holds the possible states of playback.
 */
public final class Playback {

	/**
	 * States a playback session can be in.
	 */
	enum PlaybackState {
		Stopped,
		Preparing,
		Playing,
		Paused
	}

}
