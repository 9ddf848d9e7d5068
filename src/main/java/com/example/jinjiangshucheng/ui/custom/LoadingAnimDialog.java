/*
 * A themed dialog that shows a frame animation with a message, and whose cancellation can also
 * abort an xUtils request and reveal an error layout. The constructors only store the context, the
 * text, an optional request handle and an optional error view. show() builds the content on every
 * call, picks the animation from the "isDay" preference, and installs the cancel handler.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;
import com.lidroid.xutils.http.HttpHandler;

public class LoadingAnimDialog extends Dialog {
    private Context context;
    private String resource;
    /**
     * Optional; only when set does cancelling the dialog abort this request.
     */
    private HttpHandler<String> httpHandler;
    /**
     * Optional view made visible after the dialog is cancelled.
     */
    private LinearLayout load_error;

    public LoadingAnimDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingAnimDialog(Context context, int theme, String resource) {
        super(context, theme);
        this.context = context;
        this.resource = resource;

    }

    public LoadingAnimDialog(Context context, int theme, String resource, HttpHandler<String> httpHandler, LinearLayout load_error)
    {
        super(context, theme);
        this.context = context;
        this.resource = resource;
        this.httpHandler=httpHandler;
        this.load_error=load_error;
    }


    public LoadingAnimDialog(Context context, int theme, String resource, HttpHandler<String> httpHandler)
    {
        super(context, theme);
        this.context = context;
        this.resource = resource;
        this.httpHandler=httpHandler;
    }

    public LoadingAnimDialog(Context context, int theme,int num) {
        super(context, theme);
        this.context = context;

    }

    public LoadingAnimDialog(Activity context, int theme,int num) {
        super(context, theme);
        this.context = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void show() {
        // super.show() runs first, so the content view is set on a window that already exists;
        // each call inflates a fresh layout.
        super.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_anim_layout, null);
        TextView contentView = (TextView) view.findViewById(R.id.progressContent);
        ImageView anim_iv = (ImageView) view.findViewById(R.id.anim_iv);
        // When the preference is true, the grey text colour and the night animation are used;
        // otherwise only the default animation is set and the layout's text colour stays.
        if (AppContext.getBPreference("isDay")){
            contentView.setTextColor(0xff7c7d7f);
            anim_iv.setBackgroundResource(R.anim.dialog_loading_night_animation);
        }else anim_iv.setBackgroundResource(R.anim.dialog_loading_animation);

        // The cast holds only if the chosen resource is an animation-list drawable; start() begins
        // the frame loop.
        AnimationDrawable anim = (AnimationDrawable) anim_iv.getBackground();
        anim.start();
        contentView.setText(resource);
        setContentView(view);
        // Because this is set inside show(), it replaces any cancel listener set before show(),
        // while a listener set after show() replaces this one.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler!=null){
                    // Passing true allows the request thread to be interrupted.
                    httpHandler.cancel(true);
                }
                dialog.dismiss();
                if (load_error!=null)
                load_error.setVisibility(View.VISIBLE);
            }
        });
    }


}
