// Stand-in for StarrySky's player control (com.lzx.starrysky), which no registry here serves: hands
// the song url to android.media.MediaPlayer.
package com.lzx.starrysky;

import android.media.MediaPlayer;
import android.util.Log;

public class PlayerControl {
    private MediaPlayer mediaPlayer;
    private boolean isLoop;

    /**
     * This stand-in sends no playback callbacks, so there is nothing to switch off.
     */
    public PlayerControl setWithOutCallback(boolean withOutCallback) {
        return this;
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * Stops the song playing now and starts this one once it is prepared.
     */
    public void playMusicByInfo(SongInfo songInfo) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(isLoop);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(songInfo.getSongUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("StarrySky", "cannot play " + songInfo.getSongUrl(), e);
        }
    }
}
