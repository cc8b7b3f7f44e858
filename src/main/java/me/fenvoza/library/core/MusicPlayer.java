/*
 * Plays the audio files listed in the media store one after another, in cursor order or at random,
 * and broadcasts the current title. playMusic queries the store, places the cursor and starts a
 * song. Next and previous moves walk the same cursor, and playSong resets the player, loads the
 * path, starts playback and installs a completion listener that moves to the next song. Every
 * playSong call ends with one broadcast carrying songTitle, which holds the no-song text when
 * nothing plays. Only playMusic assigns the cursor that the other moves read.
 */
package me.fenvoza.library.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class MusicPlayer extends MediaPlayer {

    private Activity activity;
    private boolean shuffleON = false;
    private boolean musicON = false;
    private int currentPosition = 0;

    private Cursor musiccursor;
    private String songTitle;
    private Intent intent = new Intent();
    public static final String NEXT_SONG_RECEIVER = ".nextSong";

    public MusicPlayer(Activity activity) {
        this.activity = activity;
        // The action is the app's package name plus ".nextSong", so only receivers registered for
        // that full action get title updates.
        intent.setAction(activity.getApplicationContext().getPackageName() + NEXT_SONG_RECEIVER);
    }

    /**
     * Steps back one row, or to a random row in shuffle mode, and wraps from before the first row
     * to the last. For example, on row 0 of 5, moveToPrevious gives -1, so playback goes to row 4.
     * On an empty cursor the shuffle branch throws, because nextInt needs a positive bound.
     */
    private String prevoiusSong() {

        if (shuffleON) {
            Random rand = new Random();
            int pos = rand.nextInt(musiccursor.getCount());
            musiccursor.moveToPosition(pos);
        } else {
            musiccursor.moveToPrevious();
        }

        if (musiccursor.getPosition() < 0) {

            musiccursor.moveToPosition(musiccursor.getCount() - 1);
            return playSong(updateSong());
        } else {

            return playSong(updateSong());
        }
    }

    /**
     * This mirrors the backward move. Past the last row getPosition equals getCount, so with 5
     * rows a move from row 4 reaches 5 and wraps to 0. The completion listener also calls this, so
     * playback loops over the list.
     */
    final String nextSong() {

        if (shuffleON) {
            Random rand = new Random();
            int pos = rand.nextInt(musiccursor.getCount());
            musiccursor.moveToPosition(pos);
        } else {
            musiccursor.moveToNext();
        }

        if (musiccursor.getPosition() >= musiccursor.getCount()) {
            musiccursor.moveToPosition(0);
            return playSong(updateSong());
        } else {
            return playSong(updateSong());
        }
    }

    private String playSong(String songfilepath) {

        // The no-song text is what updateSong returns for an empty cursor, and matching it skips
        // playback.
        if (!songfilepath.equals(activity.getString(R.string.no_song))) {

            try {

                // MediaPlayer accepts setDataSource only in the idle state, which reset restores.
                // prepare is synchronous, so this call blocks until the file is ready.
                this.reset();
                this.setDataSource(songfilepath);
                this.prepare();
                this.start();
                this.musicON = true;
                songTitle = "";
                // For example, "/music/my_song.mp3" gives "MY SONG": the part after the last
                // slash, underscores turned to spaces, upper-cased, cut at the last dot if any.
                songTitle = songfilepath.substring(songfilepath.lastIndexOf("/") + 1).replace("_", " ").toUpperCase(Locale.getDefault());
                if (songTitle.lastIndexOf(".") >= 0)
                    songTitle = songTitle.substring(0, songTitle.lastIndexOf("."));

                this.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer player) {
                        nextSong();
                    }
                });

            } catch (IOException e) {
                // On failure the no-song text is broadcast below.
                Log.v("Music Player", String.valueOf(e.getMessage()));
                songTitle = activity.getString(R.string.no_song);
            }
        } else {
            songTitle = activity.getString(R.string.no_song);
        }

        // The same Intent is reused, so each broadcast overwrites the songTitle extra from the one
        // before.
        intent.putExtra("songTitle", songTitle);
        activity.sendBroadcast(intent);
        return songTitle;
    }

    /**
     * Reads column 1 of the current row, which is MediaStore DATA in playMusic's projection and so
     * the file path. An empty cursor gives the no-song text instead.
     */
    private String updateSong() {
        currentPosition = musiccursor.getPosition();
        musiccursor.moveToPosition(currentPosition);

        String song = "";

        if (musiccursor.getCount() > 0) {

            song = musiccursor.getString(1);
        } else {
            song = activity.getString(R.string.no_song);
        }

        return song;
    }

    public String playMusic() {

        String[] proj = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE };
        // managedQuery lets the activity manage the cursor's lifecycle, and each call replaces the
        // cursor from the previous call.
        this.musiccursor = activity.managedQuery(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);

        if (!shuffleON) {
            musiccursor.moveToFirst();
        } else {
            Random rand = new Random();
            int total = musiccursor.getCount();
            // rndPos stays 1 only when there are no rows. Moving to row 1 then fails, and
            // updateSong returns the no-song text because the count is zero.
            int rndPos = 1;

            if (total > 0) {
                rndPos = rand.nextInt(total); // random number to generate
                // random song
            }

            musiccursor.moveToPosition(rndPos);
        }

        return playSong(updateSong());
    }

    public void pauseMusic() {

        this.pause();
        this.musicON = false;
    }

    public String playPreviousSong() {

        String song = "";

        // Only acts while a song is playing; when paused or stopped it plays nothing and returns
        // the no-song text. stop runs first, and playSong's reset then returns the player to idle.
        if (this.isPlaying()) {
            this.stop();
            song = prevoiusSong();
        } else {
            song = activity.getString(R.string.no_song);
        }

        return song;

    }

    public String playNextSong() {

        String song = "";

        // This uses the same playing check as playPreviousSong, so a paused player does not
        // advance.
        if (this.isPlaying()) {
            this.stop();
            song = nextSong();
        } else {
            song = activity.getString(R.string.no_song);
        }

        return song;
    }

    public boolean isShuffleON() {

        return shuffleON;
    }

    public void setShuffleON(boolean shuffle) {

        this.shuffleON = shuffle;
    }

    /**
     * Sets only the flag; the player itself is not started or paused.
     */
    public void setMusicON(boolean musicON) {
        this.musicON = musicON;
    }

    public boolean isMusicON() {
        return musicON;
    }

    public Cursor getMusiccursor() {
        return musiccursor;
    }

}
