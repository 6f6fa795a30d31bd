/*
 * Assigns ProfileFragment's seven annotated view fields from a root view, and clears them in
 * unbind.
 */
package com.ixdaza.global.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaza.global.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup is required and checks the view's type, so a missing id or a wrong view class
    // fails here with the quoted field name instead of producing a null field.
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.username_txt, "field 'usernameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'emailTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'balanceTextView'", TextView.class);
    target.regionTextView = Utils.findRequiredViewAsType(source, R.id.txt_region, "field 'regionTextView'", TextView.class);
    target.currencyTextView = Utils.findRequiredViewAsType(source, R.id.txt_regional_currency, "field 'currencyTextView'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'userImage'", ImageView.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logoutButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // Unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameTextView = null;
    target.emailTextView = null;
    target.balanceTextView = null;
    target.regionTextView = null;
    target.currencyTextView = null;
    target.userImage = null;
    target.logoutButton = null;
  }
}
