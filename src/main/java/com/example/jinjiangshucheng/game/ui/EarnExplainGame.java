/*
 * Shows a fixed explanation screen from a layout resource, with a title bar whose left button
 * closes the screen and whose right button opens My_Game_Act.
 */
package com.example.jinjiangshucheng.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
		  // The title bar is the custom one of BaseActivity: back button left, my games right.
		  setCustomTitle();
	      setTopLeftViewBM(R.drawable.btn_style_goback_button);
		  setTitle("\u8d5a\u53d6\u8bf4\u660e");
		  setTitleSize(20);
		  // Both side views of the title bar are explicitly shown here, so the back button and the
		  // game icon set below are visible.
		  setHideTopLeftView(false);
		  setTitleView(false);
		  setHideTopRightView(false);
	      setTopRightViewBM1(R.drawable.game_center_my_game_icon);
		  setTopLeftViewClick(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  // The back button only finishes this activity, returning to the screen that
				  // started it.
				  finish();
			  }
		  });
		  setTopRightViewClick1(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  startActivity(new Intent(EarnExplainGame.this, My_Game_Act.class));
			  }
		  });
	}

}
