/*
 * Binds SettingFragment's four buttons to views found by id, and clears them in unbind.
 */
package com.ixdaza.global.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaza.global.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target) {
    // With no root view given, it binds against target.getWindow().getDecorView().
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, and a failure reports the quoted field name.
    target.profileButton = Utils.findRequiredViewAsType(source, R.id.btn_profile, "field 'profileButton'", Button.class);
    target.genreButton = Utils.findRequiredViewAsType(source, R.id.btn_genre, "field 'genreButton'", Button.class);
    target.languageButton = Utils.findRequiredViewAsType(source, R.id.btn_language, "field 'languageButton'", Button.class);
    target.devicesButton = Utils.findRequiredViewAsType(source, R.id.btn_devices, "field 'devicesButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because target is set to null here.
    this.target = null;

    target.profileButton = null;
    target.genreButton = null;
    target.languageButton = null;
    target.devicesButton = null;
  }
}
