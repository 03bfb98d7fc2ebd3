/*
 * Plays a bundled sound resource once, only for the user who started the action and only when the
 * system stream volume is not zero.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.huawei.mjet.utility.MPUtils;

public class PlayToneUtil {

	/**
	 * 发起人播放铃声
	 * 
	 * @param creationUserCN
	 * @param resId
	 */
	public static void playTone(Context mContext, String creationUserCN, int resId) {
		// creationUserCN must be non-null because equals is called on it; for any other user no
		// sound is played.
		if ((creationUserCN).equals(MPUtils.getCurrentUser(mContext))) {
			
            // If reading the volume fails, the error is swallowed and the tone still plays.
            try {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                /* 获取当前音量设置 */
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                /* 判断音量是否为0 */
                if (currentVolume == 0) {
                    return;
                }
            } catch (Exception e) {
            }
            
			String uri = "android.resource://" + mContext.getPackageName() + "/" + resId;
			Uri playUri = Uri.parse(uri);
			final MediaPlayer mMediaPlayer = MediaPlayer.create(mContext, playUri);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing the player on completion frees it once its single playback ends.
					mMediaPlayer.release();
				}
			});
			mMediaPlayer.start();
		}
	}
}
