/*
 * Declares integer player state codes and a playback-complete callback.
 */
package com.oblarel.ydbdevdebug.audioplayers;

/**
 * 播放完成回调接口
 * 
 */
public interface IPlayComplete {
	/**
	 * Player state codes.
	 */
	int MPS_UNINIT = 0;
	int MPS_PREPARE = 1;
	int MPS_PLAYING = 2;
	int MPS_PAUSE = 3;
	
	void onPlayComplete();
}
