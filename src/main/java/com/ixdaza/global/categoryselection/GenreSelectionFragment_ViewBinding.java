/*
 * Links the fragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor looks up each view by id in the given root and assigns it, failing with
 * the field name in the message when a required view is missing or has the wrong type. unbind
 * nulls the same six fields and can run only once per binding.
 */
package com.ixdaza.global.categoryselection;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdaza.global.R;

public class GenreSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here means the bindings were already
   * released.
   */
  private GenreSelectionFragment target;

  @UiThread
  public GenreSelectionFragment_ViewBinding(GenreSelectionFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.genreRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bSubmit, "field 'bSubmit'", Button.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextButton'", Button.class);
    target.mSelectText = Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'mSelectText'", TextView.class);
    // progress_layout is bound as a plain View, so no type check is made for it.
    target.mLoadingView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mLoadingView'");
    target.mTotalText = Utils.findRequiredViewAsType(source, R.id.total_txt, "field 'mTotalText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreSelectionFragment target = this.target;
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
