/*
 * Plays one audio clip at a time through a shared static MediaPlayer and drives a small on-screen
 * player: a play/pause image, a seek bar and a remaining-time label looked up by id in the given
 * activity. Each PlayAudioWithSimpleUI overload first stops and releases the previous player and
 * clears the shared Handler, then starts the new player and wires the views. A Runnable posted on
 * that Handler refreshes the label and bar every 200 ms until the track reaches its end. Pausing,
 * seeking and stopping remove it from the Handler, and each restart clears the Handler first, so
 * only one refresh loop is pending at a time.
 */
package common_logic.playaudio_simpleUI;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import telvadex.benhvathuoc.R;

import java.io.IOException;

public class API_PlayAudio {
	/**
	 * Rebuilt on each wiring call so the Handler posts a task bound to the current activity's
	 * views.
	 */
	static UpdateTimeleftAndProgressbarTask updateTimeleftAndProgressbarTask;

	public static void PlayAudioWithSimpleUI(Activity activity, int resId, boolean playOnLoop) {
		// Clearing first stops an old refresh loop from reading a player that is about to be
		// released.
		stopMediaAndReleaseCallbacks();
		mp = MediaPlayer.create(activity.getApplicationContext(), resId);
		mp.setLooping(playOnLoop);
		mp.start();
		mapViewsFieldPlayAudioAndListenCallbacks(activity);
	}
	public static void PlayAudioWithSimpleUI(Activity activity, MediaPlayer mediaPlayer, boolean playOnLoop) {
		stopMediaAndReleaseCallbacks();
		// The passed player is taken over: the next stopMediaAndReleaseCallbacks stops and
		// releases it.
		API_PlayAudio.mp = mediaPlayer;
		API_PlayAudio.mp.setLooping(playOnLoop);
		API_PlayAudio.mp.start();
		mapViewsFieldPlayAudioAndListenCallbacks(activity);
	}
	public static void PlayAudioWithSimpleUI(Activity activity, String filePath, boolean playOnLoop) {
		stopMediaAndReleaseCallbacks();
		mp = new MediaPlayer();
		try {
			mp.setDataSource(filePath);
			// prepare() is synchronous, so this call blocks until the source is ready or fails.
			mp.prepare();
		} catch (IllegalArgumentException | SecurityException
				| IllegalStateException | IOException e) {
			e.printStackTrace();
			// A source that can't be prepared is not started.
			mp.release();
			mp = null;
			return;
		}
		mp.setLooping(playOnLoop);
		mp.start();
		mapViewsFieldPlayAudioAndListenCallbacks(activity);
	}
	/**
	 * Huy cac callback cap nhat giao dien, dung va release mediaplayer hien tai
	 */
	public static void stopMediaAndReleaseCallbacks() {
		// A null token removes every pending callback and message on this Handler, not just the
		// refresh task.
		hChoinhac.removeCallbacksAndMessages(null);
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class, and
	 * the refresh task runs on that thread.
	 */
	static Handler hChoinhac = new Handler();
	static MediaPlayer mp;

	static void mapViewsFieldPlayAudioAndListenCallbacks(Activity activity) {
		TextView tv_time_left = (TextView) activity.findViewById(R.id.tv_time_left);
		final SeekBar audioProgressBar = (SeekBar) activity.findViewById(R.id.audioProgressBar);
		final ImageView togglePlayPause = (ImageView) activity.findViewById(R.id.toggle_play_pause);
		final View fieldPlay = activity.findViewById(R.id.field_play_audio);
		updateTimeleftAndProgressbarTask = new UpdateTimeleftAndProgressbarTask(tv_time_left, audioProgressBar);
		/**
		 * Listeners
		 */
		togglePlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pausing cancels the refresh loop; resuming makes the play field visible and
				// starts the loop again.
				if (mp.isPlaying()) {
					hChoinhac.removeCallbacksAndMessages(null);
					mp.pause();
					togglePlayPause.setImageResource(R.drawable.play_icon);
				} else {
					fieldPlay.setVisibility(View.VISIBLE);
					mp.start();
					updateGiaodienPhatnhac();
					togglePlayPause.setImageResource(R.drawable.pause_icon);
				}
			}
		});
		audioProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				hChoinhac.removeCallbacks(updateTimeleftAndProgressbarTask);
				int totalDuration = mp.getDuration();
				// Progress is a 0–100 percentage: progress 50 with a 185000 ms track gives 185 s,
				// 50/100*185 = 92.5 truncated to 92, so the player seeks to 92000 ms.
				int currentPosition = PlayerUtils.progressToTimer(seekBar.getProgress(), totalDuration);
				// forward or backward to certain seconds
				mp.seekTo(currentPosition);
				// update timer progress again
				updateGiaodienPhatnhac();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the loop while dragging so refreshes do not move the thumb under the
				// user's finger.
				hChoinhac.removeCallbacks(updateTimeleftAndProgressbarTask);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		updateGiaodienPhatnhac();
	}
	static void updateGiaodienPhatnhac() {
		hChoinhac.removeCallbacksAndMessages(null);
		// The first refresh runs 100 ms after this call; removing everything first keeps two loops
		// from being pending at once.
		hChoinhac.postDelayed(updateTimeleftAndProgressbarTask, 100);
	}
	/*
	 * Background Runnable thread
	 */
	static class UpdateTimeleftAndProgressbarTask implements Runnable {
		TextView tvTimeleft;
		SeekBar audioProgressbar;

		public UpdateTimeleftAndProgressbarTask(TextView tv_time_left, SeekBar audioProgressBar) {
			this.tvTimeleft = tv_time_left;
			this.audioProgressbar = audioProgressBar;
		}

		@Override
		public void run() {
			// Example: duration 185000 and position 60000 leave 125000 ms, shown as 2:05, and the
			// bar is set to 60/185*100 = 32.4, truncated to 32.
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();
			long timeLeftDuration = totalDuration - currentDuration;
			// At the end of the track the player is rewound, so play starts it again, and the loop
			// ends by not reposting.
			if (timeLeftDuration <= 0) {
				mp.seekTo(0);
			} else {
				tvTimeleft.setText("" + PlayerUtils.milliSecondsToTimer(timeLeftDuration));
				// Updating progress bar
				int progress = PlayerUtils.getProgressPercentage(currentDuration, totalDuration);
				audioProgressbar.setProgress(progress);

				// Reposting itself is what keeps the loop alive; the end-of-track branch above
				// returns without reposting.
				hChoinhac.postDelayed(this, 200);// cu moi 200ms update 1 lan
			}
		}
	}
}
