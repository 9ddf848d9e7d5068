/*
 * Shows a single screen whose layout and close image are found by name at runtime through
 * Property.getResourceId, using the app's own package name. onCreate hides the title bar, sets the
 * layout, registers the activity with SysApplication, then looks up the close view and attaches
 * this activity as its click listener. Tapping that view finishes the activity.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brirolix.szfpaymentbycredit.utils.Property;
import com.brirolix.szfpaymentbycredit.utils.SysApplication;

public class ServiceActivity extends Activity
  implements View.OnClickListener
{
  Context context;
  private ImageView iv_red_close;

  private void initListener()
  {
    this.iv_red_close.setOnClickListener(this);
  }

  private void initWidget()
  {
    this.iv_red_close = ((ImageView)findViewById(
      Property.getResourceId(
      this.context, 
      "iv_red_close", 
      "id", 
      this.context.getPackageName()
      )));
  }

  @Override
  public void onClick(View v) {
    // Compares by reference, so only the exact view found in initWidget closes the screen.
    if (v == this.iv_red_close) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // It must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // context must be set before setContentView and initWidget, which both pass it to
    // Property.getResourceId.
    this.context = this;
    setContentView(Property.getResourceId(
      this.context, "szf_activity_service", 
      "layout", this.context.getPackageName()));
    SysApplication.getInstance().addActivity(this);
    // initWidget has to run before initListener, or iv_red_close is still null when the listener
    // is attached.
    initWidget();
    initListener();
  }
}
