/*
 * Lets the user edit a forum nickname. The field starts with the current nickname, and the button
 * checks the trimmed input. Only a non-empty name of at most 15 characters is passed to
 * ForumUserNameListener, after which the dialog closes; other input shows a toast and keeps the
 * dialog open.
 */
package com.example.jinjiangshucheng.forum.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

public class Forum_Change_NickName_Dialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView info_tv;
	private EditText sort_et;
	private Button rename_bt;
	private ImageView text_line_iv;
	private ImageView div_line_iv;
	private ForumUserNameListener forumListener;
	private View night_block_view;
	private String nickName;


	public Forum_Change_NickName_Dialog(Context context, int theme, ForumUserNameListener forumListener, String nickName) {
		super(context, theme);  
		this.context = context; 
		this.forumListener = forumListener ;
		this.nickName = nickName;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modify_username);
		initControl();
		// nickName must be non-null, or the length call on the next line throws; the selection
		// puts the cursor at the end of the existing text.
		sort_et.setText(nickName);
		sort_et.setSelection(nickName.length());
	}
	
	private void initControl(){
		sort_et = (EditText) findViewById(R.id.sort_et);
		rename_bt = (Button) findViewById(R.id.rename_bt);
		info_tv = (TextView) findViewById(R.id.info_tv);
		div_line_iv = (ImageView) findViewById(R.id.div_line_iv);
		text_line_iv = (ImageView) findViewById(R.id.text_line_iv);
		info_tv.setText("修改昵称");
		rename_bt.setOnClickListener(this);
		info_tv.setTextColor(context.getResources().getColor(R.color.forum_block_title_tv));
		div_line_iv.setBackgroundColor(context.getResources().getColor(R.color.forum_block_title_tv));
		rename_bt.setBackgroundResource(R.drawable.dialog_style_color_pink);
		text_line_iv.setBackgroundResource(R.drawable.text_pink_bg);
		// In night mode an overlay view in the layout is made visible over the dialog.
		if(AppContext.isNightMode()){
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rename_bt:
			// Input is trimmed before both checks, so "  abc  " becomes "abc" (length 3) and
			// passes. Whitespace-only input trims to "" and gets the empty-name toast.
			String nickName = sort_et.getText().toString().trim();
			if(!"".equals(nickName)){
				// The limit counts Java chars, so a 15-character Chinese name passes and a
				// 16-character one is rejected.
				if(nickName.length() <= 15){
					forumListener.feedBack(nickName);
					this.dismiss();
				} else {
					T.show(context, "请设置在15个字范围的昵称!", Toast.LENGTH_SHORT);
				}
			} else {
				T.show(context, "昵称不能为空", Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Receives the validated, trimmed nickname; it is called only from the rename button.
	 */
	public interface ForumUserNameListener {  
		void feedBack(String userName);
	}

}
