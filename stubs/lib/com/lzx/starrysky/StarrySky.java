// Stand-in for the StarrySky player (com.lzx.starrysky), which no registry here serves: only the
// calls the app makes, playing each song's url with android.media.MediaPlayer.
package com.lzx.starrysky;

import android.app.Application;

public class StarrySky {
    private static PlayerControl playerControl;

    public static StarrySkyInstall init(Application application) {
        return new StarrySkyInstall();
    }

    public static PlayerControl with() {
        return playerControl;
    }

    public static class StarrySkyInstall {
        public void apply() {
            playerControl = new PlayerControl();
        }
    }
}
