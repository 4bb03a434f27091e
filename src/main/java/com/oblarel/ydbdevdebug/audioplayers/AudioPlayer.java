package com.oblarel.ydbdevdebug.audioplayers;

// Plays raw PCM bytes through an AudioTrack fed by a thread; pause resumes where it stopped.
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

public class AudioPlayer {
	private AudioParam mAudioParam;
	private byte[] mData;
	private AudioTrack mAudioTrack;
	private Thread mThread;
	private int mBufferSize;
	private int mOffset;
	private volatile int mState = IPlayComplete.MPS_UNINIT;

	public AudioPlayer(Context context) {
	}

	public void setAudioParam(AudioParam param) {
		mAudioParam = param;
	}

	public void setDataSource(byte[] data) {
		mData = data;
	}

	public synchronized boolean prepare() {
		if (mAudioParam == null || mData == null || mState != IPlayComplete.MPS_UNINIT) {
			return false;
		}
		mBufferSize = AudioTrack.getMinBufferSize(mAudioParam.mFrequency, mAudioParam.mChannel,
				mAudioParam.mSampBit);
		if (mBufferSize <= 0) {
			return false;
		}
		try {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioParam.mFrequency,
					mAudioParam.mChannel, mAudioParam.mSampBit, mBufferSize * 2, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		mOffset = 0;
		mState = IPlayComplete.MPS_PREPARE;
		return true;
	}

	public synchronized boolean play() {
		if (mAudioTrack == null || mState == IPlayComplete.MPS_PLAYING) {
			return false;
		}
		mState = IPlayComplete.MPS_PLAYING;
		mAudioTrack.play();
		if (mThread == null) {
			mThread = new Thread() {
				@Override
				public void run() {
					feed();
				}
			};
			mThread.start();
		}
		return true;
	}

	public synchronized boolean pause() {
		if (mState != IPlayComplete.MPS_PLAYING) {
			return false;
		}
		mState = IPlayComplete.MPS_PAUSE;
		mAudioTrack.pause();
		return true;
	}

	public synchronized boolean stop() {
		if (mAudioTrack == null) {
			return false;
		}
		mState = IPlayComplete.MPS_UNINIT;
		mAudioTrack.stop();
		if (mThread == null) {
			release();
		}
		return true;
	}

	private void feed() {
		while (mState != IPlayComplete.MPS_UNINIT && mOffset < mData.length) {
			if (mState != IPlayComplete.MPS_PLAYING) {
				SystemClock.sleep(20);
				continue;
			}
			int written = mAudioTrack.write(mData, mOffset, Math.min(mBufferSize, mData.length - mOffset));
			if (written < 0) {
				break;
			}
			mOffset += written;
		}
		synchronized (this) {
			mThread = null;
			mOffset = 0;
			if (mState == IPlayComplete.MPS_UNINIT) {
				release();
			} else {
				// the track plays out what it holds; play() starts again from the beginning
				mAudioTrack.stop();
				mState = IPlayComplete.MPS_PREPARE;
			}
		}
	}

	private void release() {
		mAudioTrack.release();
		mAudioTrack = null;
	}
}
