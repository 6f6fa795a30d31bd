/*
 * Connects ConcurrentDeviceFragment's five view fields to views in an inflated layout, and later
 * disconnects them. The constructor finds each view by id under the given root and stores it in
 * the matching field. unbind clears those fields and its own reference to the fragment.
 */
package com.ixdaza.global.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaza.global.R;

public class ConcurrentDeviceFragment_ViewBinding implements Unbinder {
  private ConcurrentDeviceFragment target;

  @UiThread
  public ConcurrentDeviceFragment_ViewBinding(ConcurrentDeviceFragment target, View source) {
    this.target = target;

    // Each lookup fails if no view with that id exists or the view has another type, and the
    // quoted field name shows which binding broke.
    target.mDeviceListView = Utils.findRequiredViewAsType(source, R.id.device_recyclerview, "field 'mDeviceListView'", ListView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTitleTextView'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.txt_loading_text, "field 'mLoadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcurrentDeviceFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceListView = null;
    target.progressView = null;
    target.mTitleTextView = null;
    target.mProgressBar = null;
    target.mLoadingText = null;
  }
}
