/*
 * Lets the user pick an hour and a minute on two wheels and saves the result in preferences. Type
 * 0 saves the start time under beforeTime and type 1 saves the end time under afterTime. onCreate
 * sets the layout, builds the minute labels, reads the stored time or a default, then sets up
 * views, listeners and wheel data in that order. Every wheel change rebuilds both adapters so the
 * selected label is drawn green. Confirming rejects a time equal to the other bound, saves the
 * pick, notifies TimeInterFace and, when whole_dn_mode is set, broadcasts whether night mode
 * should be on.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.TimeInterFace;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimeCustomDialog extends Dialog implements View.OnClickListener,
		OnWheelChangedListener {

	public Context context;

	private static final String COLOR_GREEN = "#16ac19";
	private WheelView mHour;
	private WheelView mMinute;
	private ImageView iv_hook;
	private TextView tv_time;
	/**
	 * Each index equals its hour, so a wheel position maps straight to the hour and back.
	 */
	private static String[] HURY_ARRAY = { "00", "01", "02", "03", "04", "05",
			"06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
			"17", "18", "19", "20", "21", "22", "23" };
	/**
	 * Static and built in onCreate; updateHourAndMinute and onClick index it, so they rely on
	 * onCreate having run.
	 */
	private static String[] MINUTE_ARRAY = null;


	TimeInterFace interFace;

	String cometime;
	int type;

	public TimeCustomDialog(Context context, int themeResId,
			TimeInterFace interFace, int type) {
		super(context, themeResId);
		this.context = context;
		this.interFace = interFace;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_layout);
		MINUTE_ARRAY = new String[60];
		// Zero-pads to two digits, matching the hour labels, so a saved value reads HH:mm: i=7
		// gives "07" and i=42 gives "42".
		for (int i = 0; i < MINUTE_ARRAY.length; i++) {
			if (i < 10) {
				MINUTE_ARRAY[i] = "0" + i;
			} else {
				MINUTE_ARRAY[i] = "" + i;
			}
		}

		// Uses the stored value, or the default when the stored value is empty: with nothing
		// saved, type 1 starts at "07:00".
		if (type == 0) {
			cometime = AppContext.getStringPreference("beforeTime", "");
			if ("".equals(cometime) || context == null) {
				cometime = "21:00";
			}
		} else if (type == 1) {
			cometime = AppContext.getStringPreference("afterTime", "");
			if ("".equals(cometime) || context == null) {
				cometime = "07:00";
			}
		}

		// For "21:00" the split gives "21" and "00"; Integer.valueOf turns them into 21 and 0,
		// which are used directly as wheel positions.
		String[] time = cometime.split(":");

		// setUpViews must come first because both later steps dereference the wheels and the hook
		// view.
		this.setUpViews();
		this.setUpListener();
		this.setUpData(Integer.valueOf(time[0]), Integer.valueOf(time[1]));
	}

	private void setUpData(int h, int m) {
		if (type == 0) {
			tv_time.setText("请选择开始时间");
		} else {
			tv_time.setText("请选择结束时间");
		}
		// Adapters are installed before the current positions are set, so the wheels have items to
		// select.
		updateHourAndMinute(mHour, mMinute);
		mHour.setVisibleItems(5);
		mMinute.setVisibleItems(5);
		mHour.setCurrentItem(h);
		mMinute.setCurrentItem(m);

	}

	private void setUpViews() {
		mHour = (WheelView) findViewById(R.id.hour);
		mMinute = (WheelView) findViewById(R.id.minute);
		iv_hook = (ImageView) findViewById(R.id.imageview_hook);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	private void setUpListener() {
		mHour.addChangingListener(this);
		mMinute.addChangingListener(this);
		iv_hook.setOnClickListener(this);
	}



	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateHourAndMinute(mHour, mMinute);
	}

	private void updateHourAndMinute(WheelView hour, WheelView minute) {

		String[] actualHourArray = HURY_ARRAY;
		// Passes the current position plus one because DateArrayAdapter also shifts each row index
		// by one in getItem. For hour position 9, currentValue is 10, and row 9 gets currentItem
		// 10, so it is drawn green.
		mHour.setViewAdapter(new DateArrayAdapter(getContext(),
				actualHourArray, mHour.getCurrentItem() + 1));

		String[] actualMinuteArray = MINUTE_ARRAY;
		mMinute.setViewAdapter(new DateArrayAdapter(getContext(),
				actualMinuteArray, mMinute.getCurrentItem() + 1));
	}

	/**
	 * A text adapter that highlights the row whose shifted index matches currentValue and sets
	 * every row to a sans-serif face.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		/**
		 * Recorded in getItem, shifted by one like currentValue, and compared in
		 * configureTextView.
		 */
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(Color.parseColor(COLOR_GREEN));
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index + 1;
			return super.getItem(index, cachedView, parent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_hook:
				// Wheel positions index the label arrays directly, so the saved strings are always
				// zero-padded.
				String currentHour = HURY_ARRAY[mHour.getCurrentItem()];
				String currentMinute = MINUTE_ARRAY[mMinute.getCurrentItem()];
				String savedTimes = currentHour + ":" + currentMinute;
				if (type == 0) {
					// Compares with the other bound, falling back to that bound's default. For
					// example, picking 07:00 as the start with no end saved is rejected, and the
					// dialog stays open.
					if (AppContext.getStringPreference("afterTime", "07:00").equals(savedTimes)) {
						T.show(context, "起止时间不能相同", Toast.LENGTH_SHORT);
						return;
					}
				} else {
					if (AppContext.getStringPreference("beforeTime", "21:00").equals(savedTimes)) {
						T.show(context, "起止时间不能相同", Toast.LENGTH_SHORT);
						return;
					}
					}
					// Saved only after the equality check passes; any type other than 0 or 1 saves
					// nothing but still calls feedBack.
					if (type == 0) {
						AppContext.putPreference("beforeTime", savedTimes);
					} else if (type == 1) {
						AppContext.putPreference("afterTime", savedTimes);
					}
					// feedBack receives the padded hour and minute strings and the type after the
					// preference has been written.
					interFace.feedBack(currentHour, currentMinute, type);
				
					boolean isNigthMode = AppContext.getBPreference("whole_dn_mode");
				if (isNigthMode) {
					final boolean isNightMode;
					String preBeforeTime = AppContext.getStringPreference(
							"beforeTime", "21:00");
					String preAfterTime = AppContext.getStringPreference(
							"afterTime", "07:00");
					// Both bounds are read back, including the value just saved, so the decision
					// uses the new pair.
					String[] preBeforTimeArray = preBeforeTime.split(":");
					int preBeforTimeHour = Integer
							.valueOf(preBeforTimeArray[0]);
					int preBeforTimeMinute = Integer
							.valueOf(preBeforTimeArray[1]);
					String[] preAfterTimeArray = preAfterTime.split(":");
					int preEndTimeHour = Integer.valueOf(preAfterTimeArray[0]);
					int preEndTimeMinute = Integer
							.valueOf(preAfterTimeArray[1]);
					// Night mode is on only when both myCompareBeforeTime and myCompareEndTime
					// return true, called with the start and end times in the argument order
					// shown.
					if (SystemWorkUtils.myCompareBeforeTime(preBeforTimeHour,
							preBeforTimeMinute, preEndTimeHour,
							preEndTimeMinute)
							&& SystemWorkUtils.myCompareEndTime(preEndTimeHour,
									preEndTimeMinute, preBeforTimeHour,
									preBeforTimeMinute)) {
						isNightMode = true;
					} else {
						isNightMode = false;
					}
					// Receivers get the decision as the boolean extra isnight on this action.
					Intent dnModeIntent = new Intent("whole_day_night_mode_recevier");
					dnModeIntent.putExtra("isnight", isNightMode);
					context.sendBroadcast(dnModeIntent);
				}

				// Reached only when the pick was not rejected.
				dismiss();
			
			break;

		default:
			break;
		}
	}


}
