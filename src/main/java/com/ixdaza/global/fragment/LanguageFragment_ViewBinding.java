/*
 * Connects LanguageFragment's annotated view fields to the views found in a given root view, and
 * clears them again in unbind.
 */
package com.ixdaza.global.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaza.global.R;

public class LanguageFragment_ViewBinding implements Unbinder {
  private LanguageFragment target;

  @UiThread
  public LanguageFragment_ViewBinding(LanguageFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the lookup fail with
    // the quoted field name, instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.genreRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextButton'", Button.class);
    target.mSelectText = Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'mSelectText'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mLoadingView'");
    target.mTotalText = Utils.findRequiredViewAsType(source, R.id.total_txt, "field 'mTotalText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bSubmit = null;
    target.mNextButton = null;
    target.mSelectText = null;
    target.mLoadingView = null;
    target.mTotalText = null;
  }
}
