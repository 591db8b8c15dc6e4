package com.yk.callshow.microcolor.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class MyVideoPlayer extends JzvdStd {
    private static float volume = 1f;

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 mutes and 1 restores the sound, of the playing video at once and of each one prepared
     * after.
     */
    public static void setVolume(int value) {
        volume = value;
        if (CURRENT_JZVD != null && CURRENT_JZVD.mediaInterface != null) {
            CURRENT_JZVD.mediaInterface.setVolume(volume, volume);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        mediaInterface.setVolume(volume, volume);
    }
}
