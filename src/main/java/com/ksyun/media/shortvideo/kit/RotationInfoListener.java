/*
 * Turns the player's rotation info into the capture's rotation: 90 and 270 are swapped, so 90
 * becomes 270, and other values are kept. It returns false for every info.
 */
package com.ksyun.media.shortvideo.kit;

import com.ksyun.media.player.IMediaPlayer;

class RotationInfoListener implements IMediaPlayer.OnInfoListener {
    private final MediaPlayerCapture owner;

    RotationInfoListener(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
        switch (arg1) {
            // rotation info
            case 10001:
                if (arg2 % 180 != 0) {
                    owner.rotation = 360 - arg2 % 360;
                } else {
                    owner.rotation = arg2;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
