package com.telvimex.ramazan_imsakiye;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class MediaPlayerHolder {

    public static MediaPlayer mp;

    /**
     * Only a player that is currently playing is stopped, released and cleared; otherwise the
     * shared reference is left as it is.
     */
    public static void mStop(){
        if (mp != null && mp.isPlaying()){
            try{
                mp.stop();
                mp.release();
                mp = null;
            }catch (Exception e){
            }
        }
    }

    /**
     * A setup or playback failure releases the player and is thrown as an IOException.
     */
    public static MediaPlayer play(Context context, String uriStr) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Uri uri = Uri.parse(uriStr);
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(Prefs.getStreamType());
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (Exception e){
            mediaPlayer.release();
            throw new IOException(e);
        }
        return mediaPlayer;
    }

    /**
     * Stops and releases a sound that is still playing, then stores the new player in the shared
     * field.
     */
    public static void mPlay(Context ctx, String uriStr){
        mStop();
        try{
            mp = play(ctx, uriStr);
        }catch (IOException e){
            mp = null;
        }
        if (mp!=null){
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // The player that finished is released; the shared field is cleared only while
                    // it still holds that player.
                    player.stop();
                    player.release();
                    if (mp == player) {
                        mp = null;
                    }
                }
            });
            // Reaching the end of a seek also stops and releases the player, exactly as completion
            // does.
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer player) {
                    if (mp == null) {
                        return;
                    }
                    mp.stop();
                    mp.release();
                    mp = null;
                }
            });
        }
    }
}
