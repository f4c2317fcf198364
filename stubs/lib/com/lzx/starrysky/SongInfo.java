// Stand-in for StarrySky's SongInfo (com.lzx.starrysky), which no registry here serves: the id and
// url of one song.
package com.lzx.starrysky;

public class SongInfo {
    private String songId;
    private String songUrl;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }
}
