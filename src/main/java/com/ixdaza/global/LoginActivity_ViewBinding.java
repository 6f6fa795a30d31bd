/*
 * Looks up each of LoginActivity's seven login views by id under one root view and assigns them to
 * the activity's fields, then sets those fields to null again in unbind. The one-argument
 * constructor uses the window's decor view as that root. unbind may run only once, and afterwards
 * the binding holds no reference to the activity.
 */
package com.ixdaza.global;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds LoginActivity's view fields to views by id and clears them in unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the window's top view, so the layout from setContentView lies under it;
    // bind after setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEmailEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mPasswordEditText'", EditText.class);
    target.mSignInButton = Utils.findRequiredViewAsType(source, R.id.btn_signIn, "field 'mSignInButton'", Button.class);
    target.mSignUpButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'mSignUpButton'", Button.class);
    // Bound as a plain View, so any view type at that id fits.
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressView'");
    target.mFacebookLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_fb, "field 'mFacebookLoginLayout'", LinearLayout.class);
    target.login_google = Utils.findRequiredViewAsType(source, R.id.login_google, "field 'login_google'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second call throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mSignInButton = null;
    target.mSignUpButton = null;
    target.mProgressView = null;
    target.mFacebookLoginLayout = null;
    target.login_google = null;
  }
}
