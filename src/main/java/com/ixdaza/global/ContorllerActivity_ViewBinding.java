/*
 * Binds the activity's views by id for ButterKnife.bind. The constructor looks up each view in the
 * given root, which is the window's decor view in the one-argument form, checks its type and
 * stores it in the activity's package-private field. unbind clears those fields.
 */
package com.ixdaza.global;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

public class ContorllerActivity_ViewBinding implements Unbinder {
  private ContorllerActivity target;

  @UiThread
  public ContorllerActivity_ViewBinding(ContorllerActivity target) {
    // Delegates with the whole window as the search root, so a view anywhere in the content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContorllerActivity_ViewBinding(ContorllerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted field name appears in that error.
    target.epgdayRecycler = Utils.findRequiredViewAsType(source, R.id.epgday_recycler, "field 'epgdayRecycler'", RecyclerView.class);
    target.epgprogRecycler = Utils.findRequiredViewAsType(source, R.id.epgprog_recycler, "field 'epgprogRecycler'", RecyclerView.class);
    target.mainConstraintLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainConstraintLayout'", ConstraintLayout.class);
    target.channelNameTextView = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelNameTextView'", TextView.class);
    target.channelLanguageTextView = Utils.findRequiredViewAsType(source, R.id.channel_language, "field 'channelLanguageTextView'", TextView.class);
    target.channelImageView = Utils.findRequiredViewAsType(source, R.id.channel_icon, "field 'channelImageView'", ImageView.class);
    target.tvOnAirTime = Utils.findRequiredViewAsType(source, R.id.onair_txt_time, "field 'tvOnAirTime'", TextView.class);
    target.tvOnAirName = Utils.findRequiredViewAsType(source, R.id.on_air_txt_name, "field 'tvOnAirName'", TextView.class);
    target.tvUpNextTime = Utils.findRequiredViewAsType(source, R.id.timetxtUpNext, "field 'tvUpNextTime'", TextView.class);
    target.tvUpNextName = Utils.findRequiredViewAsType(source, R.id.nametxtUpNext, "field 'tvUpNextName'", TextView.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'simpleExoPlayerView'", PlayerView.class);
    target.dvrProgressBar = Utils.findRequiredViewAsType(source, R.id.dvr_progress, "field 'dvrProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContorllerActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.epgdayRecycler = null;
    target.epgprogRecycler = null;
    target.mainConstraintLayout = null;
    target.channelNameTextView = null;
    target.channelLanguageTextView = null;
    target.channelImageView = null;
    target.tvOnAirTime = null;
    target.tvOnAirName = null;
    target.tvUpNextTime = null;
    target.tvUpNextName = null;
    target.simpleExoPlayerView = null;
    target.dvrProgressBar = null;
  }
}
