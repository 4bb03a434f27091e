/*
 * Drives the UI of a voice input panel. A listener set through setOnEventListener receives start,
 * stop and cancel requests from the two buttons. Progress is reported back through statusChange,
 * which updates the labels, the button states and the left and right frame animations, and records
 * the current status. That status decides what the start button does: begin listening while idle,
 * or stop while recording or speaking. onActivityCreated must run before statusChange, settext,
 * start or stop, because they use the views it looks up.
 */
package com.oblarel.ydbdevdebug.audioplayers;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.ydbdevdebug.appbywta.R;

import java.io.File;

public class NewControlPanelFragment extends Fragment {

	/**
	 * Only statusChange writes this, so the click handlers act on the last status reported to the
	 * fragment.
	 */
	private int mStatus = STATUS_IDLE;
	/**
	 * The status codes are distinct powers of two, from STATUS_IDLE at 1 up to STATUS_FINISH at
	 * 16.
	 */
	public static final int STATUS_RECORDING_START = 2;
	public static final int STATUS_SPEECH_START = 4;
	public static final int STATUS_SPEECH_END = 8;
	public static final int STATUS_FINISH = 16;
	private static final int STATUS_IDLE = 1;
	private View mStatusPanel;
	private TextView mStatusView;
	private RelativeLayout mCancelButton = null;
	private RelativeLayout mFinishButton = null;
	File filename;
	private ImageView imageleft;
	private ImageView imageright;
	private AnimationDrawable frameAnimleft;
	private AnimationDrawable frameAnimright;
	TextView cancelbutton;
	TextView startbutton;


	
	LinearLayout linearlayout;
	/**
	 * 界面上按钮事件监听
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// With no listener attached, clicks are ignored.
			if (mEventListener == null) {
				return;
			}
			switch (v.getId()) {
			case R.id.start: {
				switch (mStatus) {
				case STATUS_IDLE:
					if (mEventListener.onStartListening()) {
						mStatusPanel.setVisibility(View.VISIBLE);
						// After a start request the start button stays disabled until statusChange
						// reports STATUS_RECORDING_START, which enables it again.
						mFinishButton.setEnabled(false);
					}
					break;
				case STATUS_RECORDING_START:
				case STATUS_SPEECH_START:
					if (mEventListener.onStopListening()) {
						mFinishButton.setEnabled(false);
					}
					break;
				// After speech ends, the start button does nothing until STATUS_FINISH resets the
				// status to idle.
				default:
					break;
				}
				break;
			}
			case R.id.cancelButton: {
				// The area is hidden only when the listener reports that the cancel succeeded.
				if (mEventListener.onCancel()) {
					linearlayout.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		 return inflater.inflate(
				 R.layout.control_panel_fragment, container, false);
	 }
	 
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 View view = getView();
		 mStatusPanel = view.findViewById(R.id.status_panel);
		 mStatusView = (TextView) view.findViewById(R.id.statusTextView);
		 
		 mCancelButton = (RelativeLayout) view.findViewById(R.id.cancelButton);
		 mCancelButton.setOnClickListener(mClickListener);
		 mFinishButton = (RelativeLayout) view.findViewById(R.id.start);
		 mFinishButton.setOnClickListener(mClickListener);
		 cancelbutton = (TextView) view.findViewById(R.id.cancelbutton);
		 startbutton = (TextView) view.findViewById(R.id.startbutton);
		 
		 imageleft = (ImageView) view.findViewById(R.id.imageleft);
		 imageright = (ImageView) view.findViewById(R.id.imageright);
		 
		 linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		 
		 // Both drawable resources must be frame animations, or these casts fail.
		 frameAnimleft = (AnimationDrawable) getResources().getDrawable(R.drawable.imageleft); //获得动画的资源
		 frameAnimright = (AnimationDrawable) getResources().getDrawable(R.drawable.imageright); //获得动画的资源
		 
		 // Static icons are shown until start swaps in the animations.
		 imageleft.setBackgroundResource(R.drawable.urban_traffic_voiceleft3);
		 imageright.setBackgroundResource(R.drawable.urban_traffic_voice3);
		}

	 
	/**
	 * 状态机控制改变界面
	 * 
	 * @param status
	 *            识别状态机
	 */
	public void statusChange(int status, String str) {
		// Unknown status codes are ignored and leave mStatus unchanged.
		switch (status) {
		case STATUS_RECORDING_START:
			start();
			mCancelButton.setVisibility(View.VISIBLE);
			mFinishButton.setEnabled(true);
			startbutton.setText(R.string.tofinish);
			mCancelButton.setEnabled(true);
			cancelbutton.setText("取消");
			mStatusView.setText(R.string.please_speak);
			mStatus = status;
			break;
		case STATUS_SPEECH_START:
			mStatusView.setText(R.string.speaking);
			mStatus = status;
			break;
		case STATUS_SPEECH_END:
			stop();
			mStatusView.setText(R.string.speaking);
			mFinishButton.setEnabled(false);
			mStatus = status;
			break;
		// Finishing also calls the listener's onCancel, so a listener must be set before this
		// status arrives.
		case STATUS_FINISH:
			mStatusView.setText("");
			mCancelButton.setEnabled(false);
			mFinishButton.setEnabled(true);
			mCancelButton.setVisibility(View.GONE);
			mEventListener.onCancel();
			
			// The status returns to idle rather than staying at finish, so the next start click
			// begins a new session.
			mStatus = STATUS_IDLE;
			break;
		default:
			break;
		}
	}

	/**
	 * 监听事件的接口
	 * 
	 */
	public interface OnEventListener {
		/**
		 * button点击事件响应
		 */
		public boolean onStartListening();

		public boolean onStopListening();

		public boolean onCancel();

	}

	private OnEventListener mEventListener;

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 */
	public void setOnEventListener(OnEventListener listener) {
		mEventListener = listener;
	}

	public void volumeChange(int volume) {

	}

	public void settext(String text) {
		mStatusView.setText(text);
	}

	public void start() {
		// Only the left animation's running state is checked, and the right one is started and
		// stopped alongside it, so calling start twice does not restart them.
		if (frameAnimleft != null && !frameAnimleft.isRunning() ) {
			imageleft.setBackgroundDrawable(frameAnimleft);
			imageright.setBackgroundDrawable(frameAnimright);
			frameAnimleft.start();
			//启动
			frameAnimright.start();
		}
	}

	protected void stop() {
		if (frameAnimleft != null && frameAnimleft.isRunning()) {
			frameAnimleft.stop();
			frameAnimright.stop();
			// Stopping restores the same static icons that onActivityCreated set.
			imageleft.setBackgroundResource(R.drawable.urban_traffic_voiceleft3);
			imageright.setBackgroundResource(R.drawable.urban_traffic_voice3);
		}
	}


}
