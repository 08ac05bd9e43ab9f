/*
 * Builds a bar that starts hidden and attaches once to the bottom of an anchor RelativeLayout.
 * setPlayer must come before show or any click, because updateControls and onClick dereference the
 * player. show starts a progress loop that refreshes the controls every second while the bar is
 * visible and schedules hider; hide cancels both.
 */
package uk.co.cyvemex.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Playback controls in a bar along the bottom of the anchor view: Play/Pause, a seek bar and Skip.
 * The button's word names what a tap does.
 */
public final class VideoController extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private PlayerControl player;
	private Button playButton;
	private SeekBar seekBar;
	private Button skipButton;

	/**
	 * Kept in a field so that removeCallbacks can cancel the same instance that was posted.
	 */
	private final Runnable hider = this::hide;

	// Follows playback while shown.
	private final Runnable progress = new Runnable()
	{
		@Override
		public void run()
		{
			updateControls();
			if (isShowing())
				postDelayed(this, 1000);
		}
	};

	public VideoController(Context context)
	{
		super(context);
		playButton = new Button(context);
		playButton.setOnClickListener(this);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		skipButton = new Button(context);
		skipButton.setText("Skip");
		skipButton.setOnClickListener(this);
		addView(playButton);
		// Width 0 with weight 1 gives the seek bar whatever space the two buttons leave.
		addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
		addView(skipButton);
		setBackgroundColor(0xaa000000);
		setVisibility(View.GONE);
	}

	public final void setPlayer(PlayerControl player)
	{
		this.player = player;
	}

	public final void setAnchorView(ViewGroup anchor)
	{
		// A second call does nothing while the bar already has a parent, so it is never added
		// twice.
		if (getParent() == null)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			anchor.addView(this, lp);
		}
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		playButton.setEnabled(enabled);
		seekBar.setEnabled(enabled);
		skipButton.setEnabled(enabled);
	}

	public final void show()
	{
		show(3000);
	}

	/**
	 * Shows the controls for timeout ms, or until hide() when timeout is 0.
	 */
	public final void show(int timeout)
	{
		setVisibility(View.VISIBLE);
		// Both runnables are cancelled first, so a repeated show restarts the timeout instead of
		// stacking hiders or a second progress loop.
		removeCallbacks(hider);
		removeCallbacks(progress);
		post(progress);
		if (timeout != 0)
			postDelayed(hider, timeout);
	}

	public final void hide()
	{
		setVisibility(View.GONE);
		removeCallbacks(hider);
		removeCallbacks(progress);
	}

	public final boolean isShowing()
	{
		return getVisibility() == View.VISIBLE;
	}

	public final void updateControls()
	{
		playButton.setText(player.isPlaying() ? "Pause" : "Play");
		// The bar's maximum is the duration itself, so progress values and seekTo use the player's
		// units.
		seekBar.setMax(player.getDuration());
		seekBar.setProgress(player.getCurrentPosition());
	}

	@Override
	public final void onClick(View view)
	{
		if (view == skipButton)
		{
			player.requestSkip();
			return;
		}
		if (player.isPlaying())
			player.pause();
		else
			player.start();
		updateControls();
		show();
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int position, boolean fromUser)
	{
		// setProgress in updateControls also reaches this listener with fromUser false, and it
		// must not seek the player back.
		if (fromUser)
			player.seekTo(position);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar)
	{
	}
}
