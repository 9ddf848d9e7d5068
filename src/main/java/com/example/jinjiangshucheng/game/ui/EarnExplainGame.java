package com.example.jinjiangshucheng.game.ui;

import android.os.Bundle;

import com.example.jinjiangshucheng.ui.BaseActivity;
import com.fenreren.reader.R;

public class EarnExplainGame extends BaseActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youmi_description);
		setupActionBar();
	}

	private void setupActionBar() {
		  // Called before every setter below, which all adjust the bar it prepares. The left title
		  // stays hidden while the back and right buttons show.
		  setupTitleBar();
		  setLeftTitleVisible(false);
	      setBackButtonImage(R.drawable.btn_style_goback_button);
		  setTitle("\u8d5a\u53d6\u8bf4\u660e");
		  setTitleTextSize(20);
		  setBackButtonVisible(true);
		  setTitleVisible(true);
		  setRightButtonVisible(true);
	      setRightButtonImage(R.drawable.game_center_my_game_icon);
		  setRightButtonClickListener(new MyGameIconClickListener(this));
	}

}
