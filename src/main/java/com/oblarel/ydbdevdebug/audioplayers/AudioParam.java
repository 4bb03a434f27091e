package com.oblarel.ydbdevdebug.audioplayers;

/**
 * Holder for audio format fields.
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
