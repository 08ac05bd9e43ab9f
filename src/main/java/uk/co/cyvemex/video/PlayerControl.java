/*
 * Operations VideoController calls on the player: start, pause, seek, skip, and the duration,
 * position and playing state it displays.
 */
package uk.co.cyvemex.video;

/**
 * What VideoController drives; VideoView implements it.
 */
public interface PlayerControl
{
	public abstract void start();

	public abstract void seekTo(int position);

	public abstract void pause();

	public abstract int getDuration();

	public abstract int getCurrentPosition();

	public abstract boolean isPlaying();

	public abstract void requestSkip();
}
