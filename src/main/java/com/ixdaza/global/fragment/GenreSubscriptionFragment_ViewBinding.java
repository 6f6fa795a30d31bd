/*
 * Connects GenreSubscriptionFragment's six view fields to views in an inflated layout, and clears
 * them again later. The constructor finds each view by id under the given root and stores it in
 * the fragment. unbind sets every one of those fields to null and drops the fragment reference.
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

public class GenreSubscriptionFragment_ViewBinding implements Unbinder {
  private GenreSubscriptionFragment target;

  @UiThread
  public GenreSubscriptionFragment_ViewBinding(GenreSubscriptionFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted field
    // name shows which binding broke.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.genreRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextButton'", Button.class);
    target.mSelectText = Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'mSelectText'", TextView.class);
    // mLoadingView is looked up without a type check because the fragment holds it as a plain
    // View.
    target.mLoadingView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mLoadingView'");
    target.mTotalText = Utils.findRequiredViewAsType(source, R.id.total_txt, "field 'mTotalText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreSubscriptionFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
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
