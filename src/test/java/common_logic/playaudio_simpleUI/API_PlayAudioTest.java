/*
 * Drives API_PlayAudio's shared static player against the play-audio layout, with Robolectric's
 * shadow MediaPlayer standing in for real media. Each PlayAudioWithSimpleUI call releases the
 * previous player and starts the new one, from a path, a raw resource id or a ready MediaPlayer.
 * The toggle button pauses and resumes and swaps the play and pause icons. Letting go of the seek
 * bar seeks to that percentage of the 10-second track. PlayerUtils' time formatting and
 * progress-to-milliseconds conversions are checked at the end.
 */
package common_logic.playaudio_simpleUI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import telvadex.benhvathuoc.R;

@RunWith(RobolectricTestRunner.class)
public class API_PlayAudioTest {

	@After
	public void tearDown() {
		// The player and its callbacks are static, so each test stops them to keep state from
		// leaking into the next test.
		API_PlayAudio.stopMediaAndReleaseCallbacks();
	}

	static State state(MediaPlayer mp) {
		return ((ShadowMediaPlayer) shadowOf(mp)).getState();
	}

	@Test
	public void playsEachSourcePausesAndSeeks() throws Exception {
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		ac.setContentView(R.layout.cm_layout_play_audio);
		TextView left = ac.findViewById(R.id.tv_time_left);
		SeekBar bar = ac.findViewById(R.id.audioProgressBar);
		ImageView toggle = ac.findViewById(R.id.toggle_play_pause);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// ShadowMediaPlayer reads no file, only the media info registered for the source (for a
		// resource id: android.resource://package/id), so no raw resource is needed
		int raw = 0x7f0b0001;
		// Both sources are registered as 10-second tracks; preparing any other source fails in the
		// shadow.
		for (String src : new String[] { "/sdcard/song.mp3", "android.resource://" + ac.getPackageName() + "/" + raw })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new MediaInfo(10000, 0));

		// The third argument sets looping, which is checked on the started player.
		API_PlayAudio.PlayAudioWithSimpleUI(ac, "/sdcard/song.mp3", true);
		MediaPlayer first = API_PlayAudio.mp;
		assertTrue(first.isPlaying() && first.isLooping());
		looper.idleFor(Duration.ofMillis(1500));
		// After 1.5 seconds of looper time, the label shows the time left and the seek bar has
		// advanced.
		assertEquals("0:08", left.getText().toString());
		assertEquals(10, bar.getProgress());

		toggle.performClick();
		assertEquals(State.PAUSED, state(first));
		assertEquals(R.drawable.play_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		looper.idleFor(Duration.ofSeconds(2));
		// While the track is paused, the time-left label does not change even though the looper
		// advances.
		assertEquals("0:08", left.getText().toString());

		bar.setProgress(50);
		// The seek is applied only when tracking stops: 50 on the bar is 50% of 10000 ms, so 5000
		// ms, which leaves "0:05".
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		looper.idleFor(Duration.ofMillis(100));
		assertEquals(5000, first.getCurrentPosition());
		assertEquals("0:05", left.getText().toString());
		toggle.performClick();
		assertTrue(first.isPlaying());
		assertEquals(R.drawable.pause_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());

		API_PlayAudio.PlayAudioWithSimpleUI(ac, raw, false);
		MediaPlayer second = API_PlayAudio.mp;
		// Starting another track puts the earlier player in the END state, meaning it was
		// released.
		assertEquals(State.END, state(first));
		assertTrue(second.isPlaying());

		MediaPlayer given = new MediaPlayer();
		given.setDataSource("/sdcard/song.mp3");
		given.prepare();
		// A player the caller already prepared is adopted and started as the shared player, and
		// the previous one is released.
		API_PlayAudio.PlayAudioWithSimpleUI(ac, given, false);
		assertEquals(State.END, state(second));
		assertTrue(given.isPlaying());

		// stopped, then played to its end: the play button starts the track again. As on a
		// device, a call that the player's state does not allow fails.
		((ShadowMediaPlayer) shadowOf(given)).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		API_PlayAudio.stopMediaAndReleaseCallbacks();
		API_PlayAudio.PlayAudioWithSimpleUI(ac, "/sdcard/song.mp3", false);
		((ShadowMediaPlayer) shadowOf(API_PlayAudio.mp)).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		// Eleven seconds runs past the 10-second track without looping, so the next toggle click
		// must restart the finished player instead of resuming it.
		looper.idleFor(Duration.ofSeconds(11));
		toggle.performClick();
		assertTrue(API_PlayAudio.mp.isPlaying());
		// a file that can't be prepared is not started
		API_PlayAudio.PlayAudioWithSimpleUI(ac, "/sdcard/missing.mp3", false);
		looper.idleFor(Duration.ofSeconds(1));
		// The missing file was never registered, so preparation fails and the shared player is
		// left null.
		assertNull(API_PlayAudio.mp);

		// 3725000 ms is 1 hour, 2 minutes and 5 seconds, formatted without zero-padding the hours.
		assertEquals("1:02:05", PlayerUtils.milliSecondsToTimer(3725000));
		// 50% of 185999 ms yields 92000 and not 92999, so the conversion works in whole seconds.
		assertEquals(92000, PlayerUtils.progressToTimer(50, 185999));
	}
}
