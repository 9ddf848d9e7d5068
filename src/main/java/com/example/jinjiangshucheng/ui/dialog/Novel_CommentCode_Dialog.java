/*
 * Shows a captcha image loaded by Glide from a URL built with a signed token and a fresh random
 * value, and returns the typed code through VerificationCode. onCreate chooses the forum or the
 * regular image builder from isForum, and tapping the image area rebuilds the image the same way.
 * Each rebuild overwrites the random field, so the value passed with the code is always the one
 * from the most recently requested image. Cancel dismisses the dialog, while OK only invokes the
 * callback, so the dialog stays open unless the callback closes it.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

import java.util.Random;

public class Novel_CommentCode_Dialog extends Dialog implements
        View.OnClickListener {
    private Button ok_bt;
    private Button cancle_bt;
    private Context context;
    private ImageView verification_code_img_iv;
    private EditText verification_code_et;
    private View div_line_iv;
    private RelativeLayout rl_change_img;
    private TextView info_tv;
    private VerificationCode verificationCode;
    /**
     * A millisecond timestamp followed by three digits; set only by the two display methods and
     * sent both in the image URL and with the entered code.
     */
    private String random;
    /**
     * Besides choosing the image source, this also recolors the info text, divider and OK button
     * in onCreate.
     */
    private boolean isForum = false;
    private View night_block_view;
    /**
     * Used only in the forum signature; other constructors leave it null, and string concatenation
     * then writes "null" into the signed text.
     */
    private String boardId;

    public interface VerificationCode {
        public void getVerificationCode(String code, String random);
    }

    public Novel_CommentCode_Dialog(Context context) {
        super(context);
        this.context = context;
    }

    public Novel_CommentCode_Dialog(Context context, int theme,
                                    VerificationCode verificationCode) {
        super(context, theme);
        this.context = context;
        this.verificationCode = verificationCode;
    }

    public Novel_CommentCode_Dialog(Context context, int theme, boolean isForum,
                                    VerificationCode verificationCode) {
        super(context, theme);
        this.context = context;
        this.verificationCode = verificationCode;
        this.isForum = isForum;
    }

    // 论坛验证码签名所用的版块id
    public Novel_CommentCode_Dialog(Context context, int theme, boolean isForum, String boardId,
                                    VerificationCode verificationCode) {
        super(context, theme);
        this.context = context;
        this.verificationCode = verificationCode;
        this.isForum = isForum;
        this.boardId = boardId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info_tv = (TextView) findViewById(R.id.info_tv);
        div_line_iv = (View) findViewById(R.id.div_line_iv);
        ok_bt = (Button) findViewById(R.id.ok_bt);
        cancle_bt = (Button) findViewById(R.id.cancle_bt);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        verification_code_img_iv = (ImageView) findViewById(R.id.verification_code_img_iv);
        rl_change_img = (RelativeLayout) findViewById(R.id.rl_change_img);

        if (isForum) {
            info_tv.setTextColor(0xffffdbef);
            div_line_iv.setBackgroundColor(0xffffdbef);
            ok_bt.setBackgroundColor(0xffffdbef);
            displayCheckForumImg();
        } else {
            displayCheckImg();
        }

        cancle_bt.setOnClickListener(this);
        ok_bt.setOnClickListener(this);
        rl_change_img.setOnClickListener(this);
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
        // 输入框获得焦点时清空提示文字
        verification_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    verification_code_et.setHint("");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_bt:
                dismiss();
                break;
            case R.id.ok_bt:
                String code = verification_code_et.getText().toString().trim();
                // Blank or whitespace-only input is ignored without feedback; the callback
                // receives the trimmed text.
                if (!"".equals(code))
                    verificationCode.getVerificationCode(code, random);
                break;
            case R.id.rl_change_img:
                if (isForum) {
                    displayCheckForumImg();
                } else {
                    displayCheckImg();
                }
                break;
        }

    }

    private void displayCheckImg() {

        Random rand = new Random();
        // nextInt(999) yields 0 to 998; "% 900" maps that to 0 to 899 and "+ 100" to 100 to 999,
        // so the suffix always has three digits, e.g. 950 → 50 → 150 and 42 → 42 → 142.
        String mRandom = String.valueOf(rand.nextInt(999) % (999 - 100 + 1)
                + 100);
        random = String.valueOf(System.currentTimeMillis()) + mRandom;
        String geneSign = "";
        // With no token, the sign stays empty and the URL carries "sign=&random=...".
        if (AppConfig.getAppConfig().getToken() != null)
            geneSign = Base64.encodeToString(AppConfig.getAppConfig().getToken().trim()
                    .getBytes(), Base64.NO_WRAP);
        geneSign = AppConfig.getAppConfig().getRequestUrl(
                AppConfig.getAppConfig().GET_CAPTCHA_PROTOCOL)
                + "?sign=" + geneSign + "&random=" + random;
        Glide.with(context).load(geneSign).asGif()
                .into(verification_code_img_iv);
    }


    private void displayCheckForumImg() {
        Random rand = new Random();
        String mRandom = String.valueOf(rand.nextInt(999) % (999 - 100 + 1)
                + 100);
        random = String.valueOf(System.currentTimeMillis()) + mRandom;
        String sign;
        if (AppConfig.getAppConfig().getToken() != null) {
            // Signs the token and the board id joined by ":"; without a token the text starts with
            // ":", so the board id is still included.
            String token = AppConfig.getAppConfig().getToken() + ":" + boardId;
            sign = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
        } else {
            String token = ":" + boardId;
            sign = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
        }
        // The forum image comes from the forum base URL with an action parameter, unlike the
        // regular captcha protocol URL.
        sign = AppConfig.getAppConfig().getForumRequestUrl("bbsapi.php")
                + "?action=getCode&sign=" + sign + "&random=" + random;
        Glide.with(context).load(sign).asGif()
                .into(verification_code_img_iv);
    }
}
