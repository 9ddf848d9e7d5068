package com.brirolix.szfpaymentbycredit.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The module's input field (phone number, SMS code).
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
