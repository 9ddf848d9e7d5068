/*
 * Shows the reading page layout and makes a tap on the text widen its line spacing by one step and
 * switch the background. Odd steps use the fugu drawable and even steps use white.
 */
package com.example.jinjiangshucheng.read.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.read.ui.custom.MyScrollView;
import com.fenreren.reader.R;

import java.util.List;

public class ReadPage extends Activity implements View.OnClickListener{
	
	private String title = null;
	private List pageList = null;
	private RelativeLayout backgroundLayout;
	private TextView contentText;
	private MyScrollView scrollView;
	private boolean isFlipEnabled = true;
	private int fontSize = 20;
	private int lineSpacingStep = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swith_page);
		backgroundLayout = (RelativeLayout) this.findViewById(R.id.rl);
		contentText = (TextView) this.findViewById(R.id.tv);
		scrollView = (MyScrollView) this.findViewById(R.id.sv);
		contentText.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		// The step starts at 1, so the first tap makes it 2, giving extra spacing 2 with
		// multiplier 1.5 and a white background. The second tap makes it 3 and brings back the
		// fugu drawable.
		lineSpacingStep++;
		contentText.setLineSpacing(lineSpacingStep, 1.5f);
		if(lineSpacingStep%2 == 1){
			backgroundLayout.setBackgroundResource(R.drawable.fugu);
		}else if(lineSpacingStep%2 == 0){
			backgroundLayout.setBackgroundColor(Color.WHITE);
		}
	}

}
