/*
 * Callback that VideoView.requestSkip invokes to end playback early.
 */
package uk.co.cyvemex.video;

public interface SkipListener
{
	public abstract void skip();
}
