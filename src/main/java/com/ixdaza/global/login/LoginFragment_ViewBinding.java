/*
 * Assigns LoginFragment's annotated view fields from the inflated layout and clears them again.
 * The constructor looks up each required view by id and fails with an exception if one is absent
 * or of the wrong type. unbind nulls the same fields.
 */
package com.ixdaza.global.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaza.global.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEmailEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mPasswordEditText'", EditText.class);
    target.mSignUpButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'mSignUpButton'", Button.class);
    target.mSignInButton = Utils.findRequiredViewAsType(source, R.id.btn_signIn, "field 'mSignInButton'", Button.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // target also marks the bound state: it is nulled here, so a second unbind finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mSignUpButton = null;
    target.mSignInButton = null;
    target.mProgressView = null;
  }
}
