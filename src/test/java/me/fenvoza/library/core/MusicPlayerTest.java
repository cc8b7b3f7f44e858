/*
 * Plays tracks from a fake media store through MusicPlayer. It checks the titles returned and
 * broadcast, play order with wrap-around, shuffle, auto-advance, and the empty and paused cases.
 * The provider reads the static tracks array at each query, so a test can replace it before
 * playing but must restore it in finally for later tests. ShadowMediaPlayer is told each track
 * lasts 60 s, so a track can be finished by advancing the main looper.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

	/**
	 * A title comes from the file name: "/music/a_song.mp3" gives "A SONG", with the underscore
	 * turned into a space, the extension dropped and the rest in upper case.
	 */
	static String[] tracks = { "/music/a_song.mp3", "/music/b_song.mp3", "/music/c_song.mp3" };

	/** The media store's audio table, one row per entry of tracks. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			for (int i = 0; i < tracks.length; i++)
				rows.addRow(new Object[] { i, tracks[i], tracks[i].substring(7), 1000 });
			return rows;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private Activity activity;
	private MusicPlayer player;

	@Before
	public void setUp() {
		// Registering under MediaStore.AUTHORITY routes the player's media store queries to this
		// provider.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		for (String track : tracks)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		player = new MusicPlayer(activity);
	}

	private String announced() {
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Only the latest broadcast is checked. It must carry the next-song action under the
		// package name, with the title in "songTitle".
		Intent last = sent.get(sent.size() - 1);
		assertEquals(activity.getPackageName() + MusicPlayer.NEXT_SONG_RECEIVER, last.getAction());
		return last.getStringExtra("songTitle");
	}

	@Test
	public void playsTheTracksInOrderNextAndPreviousWrapAndEachTitleIsBroadcast() {
		assertEquals("A SONG", player.playMusic());
		assertEquals("A SONG", announced());
		assertTrue(player.isPlaying());
		assertEquals("B SONG", player.playNextSong());
		assertEquals(DataSource.toDataSource("/music/b_song.mp3"), shadowOf(player).getDataSource());
		assertEquals("A SONG", player.playPreviousSong());
		// Previous on the first track wraps to the last, and next on the last track wraps back to
		// the first.
		assertEquals("C SONG", player.playPreviousSong());
		assertEquals("A SONG", player.playNextSong());
		assertEquals("A SONG", announced());

		// A finished track starts the next one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("B SONG", announced());

		player.pauseMusic();
		assertFalse(player.isMusicON());
		String noSong = activity.getString(R.string.no_song);
		// While paused, next and previous return the no-song text instead of changing track.
		assertEquals(noSong, player.playNextSong());
		assertEquals(noSong, player.playPreviousSong());
	}

	@Test
	public void shufflePicksAmongTheTracks() {
		List<String> titles = Arrays.asList("A SONG", "B SONG", "C SONG");
		player.setShuffleON(true);
		// The pick is random, so the test only checks that each title is one of the three.
		assertTrue(titles.contains(player.playMusic()));
		assertTrue(titles.contains(player.playNextSong()));
		assertTrue(titles.contains(player.playPreviousSong()));
	}

	@Test
	public void aNameWithoutADotIsTheWholeTitle() {
		// The only dot is in the folder name, so nothing is cut as an extension and the title is D
		// SONG.
		tracks = new String[] { "/music.d/d_song" };
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tracks[0]), new ShadowMediaPlayer.MediaInfo(60000, 0));
		try {
			assertEquals("D SONG", player.playMusic());
		} finally {
			tracks = new String[] { "/music/a_song.mp3", "/music/b_song.mp3", "/music/c_song.mp3" };
		}
	}

	@Test
	public void anEmptyStoreGivesTheNoSongText() {
		tracks = new String[0];
		try {
			assertEquals(activity.getString(R.string.no_song), player.playMusic());
			assertFalse(player.isPlaying());
			player.setShuffleON(true);
			// With zero tracks, shuffle also returns the no-song text.
			assertEquals(activity.getString(R.string.no_song), player.playMusic());
		} finally {
			tracks = new String[] { "/music/a_song.mp3", "/music/b_song.mp3", "/music/c_song.mp3" };
		}
	}
}
