/*
 * Null-tolerant MediaPlayer helpers that swallow any exception the player throws, for example in a
 * state that does not allow the call. isPlaying reports false on null or on failure.
 * releaseMediaPlayer stops the player through stopMediaPlayer before releasing it.
 */
package common_utils;

import android.media.MediaPlayer;

public class MyAndroidMPUtils {

    public MyAndroidMPUtils() {
    }

    public static boolean isPlaying(MediaPlayer media) {
        try {
            if (media != null) return media.isPlaying();
            else return false;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void stopMediaPlayer(MediaPlayer media) {
        try {
            // Only a player that is currently playing is paused and stopped; an already paused
            // player is left as it is.
            if (media != null && media.isPlaying()) {
                media.pause();
                media.stop();
            }
        } catch (Exception ex) {

        }
    }

    public static void releaseMediaPlayer(MediaPlayer media) {
        if(media!=null){
            stopMediaPlayer(media);
            try{
                media.release();
            }catch(Exception ex){

            }
        }
    }
}
