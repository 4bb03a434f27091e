package com.oblarel.ydbdevdebug.audioplayers;

/**
 * Plain holder for audio format fields; nothing is set, so all start at zero.
 */
public class AudioParam {
	
	/**
	 * 通道数
	 */
	public int mChannel;
	
	/**
	 * 采样率
	 */
	public int mFrequency;
	
	/**
	 * 采样精度
	 */
	public int mSampBit;

}
