/*
 * Plays three bundled sounds through one SoundPool, reached through a lazily created static
 * instance. The constructor builds the pool and queues the sounds for loading. playSound plays
 * nothing until a load has completed. destroy unloads and releases the pool and clears the shared
 * instance, so the next getInstance builds a fresh one.
 */
package com.calbeto.ks.riddle.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.calbeto.ks.riddle.R;

import java.util.HashMap;

public class MediaPlayControls {
	private Context context;
	private SoundPool sp = null;
	private HashMap<Integer, Integer> soundIds;
	/**
	 * Set when any one sample finishes loading, not when all three have.
	 */
	private Boolean isFinishedLoad = false;
	private int currentStreamId;
	private static MediaPlayControls mediaPlayControls;
	private Boolean isPausePlay = false;
	public MediaPlayControls(Context context){
		this.context = context;
		initSoundPool();
	}
	
	/**
	 * The context passed on the first call is kept by the instance; contexts passed on later calls
	 * are ignored.
	 */
	public static MediaPlayControls getInstance(Context context){
		if(mediaPlayControls==null){
			 synchronized (MediaPlayControls.class) {
				 if(mediaPlayControls==null){
					 mediaPlayControls = new MediaPlayControls(context);
				 }
			}
		}
		return mediaPlayControls;
	}
	
	public void initSoundPool(){
		sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				isFinishedLoad = true;
			}
		});
		
		// 1:按钮音效  2:金币音效  3:背景音
		soundIds = new HashMap<Integer, Integer>();
		// Keys 1 to 3 are the sound numbers that playSound accepts; any other number makes
		// soundIds.get return null, and the unboxing throws NullPointerException.
		soundIds.put(1, sp.load(context, R.raw.cancel, 0));
		soundIds.put(2, sp.load(context, R.raw.coin, 0));
		soundIds.put(3, sp.load(context, R.raw.bg, 0));
	}
	
	/**
	 * 播放音效
	 * 
	 * @param sound
	 *            第几首
	 * @param loop
	 *            循环次数
	 */
	public void playSound(int sound, int loop) {
		if(!isPausePlay){
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float currentStreamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxStreamVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// 音量	
			float setVolume = currentStreamVolume/maxStreamVolume;	
			if (isFinishedLoad) {
				// loop is SoundPool's repeat count: 0 plays once and -1 repeats until stopped.
				currentStreamId = sp.play(soundIds.get(sound), setVolume, setVolume, 1, loop, 1);
			}
			LogUtil.e(null, "playSound currentStreamId:" + currentStreamId);
		}else{
			isPausePlay = false;
			sp.resume(currentStreamId);
		}
		
		
	}

	/**
	 * Must be the last call on this object, since a later playSound on it would use the released
	 * pool.
	 */
	public void destroy(){
		for (int sampleId : soundIds.values()) {
			sp.unload(sampleId);
		}
		sp.release();
		// A later getInstance builds a new player rather than handing on this released one.
		if (mediaPlayControls == this) {
			mediaPlayControls = null;
		}
	}

	
	
}
