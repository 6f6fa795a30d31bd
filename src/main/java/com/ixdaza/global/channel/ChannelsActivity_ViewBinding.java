/*
 * Binds the views of a ChannelsActivity layout into the activity's fields and clears them again. A
 * constructor looks up each view by resource id under a root view and assigns it straight to the
 * activity's field. unbind later sets those same fields to null so the activity no longer holds
 * the views. The calls must come in that order: construct once after the layout is in place, then
 * unbind at most once.
 */
package com.ixdaza.global.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdaza.global.R;

public class ChannelsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private ChannelsActivity target;

    @UiThread
    public ChannelsActivity_ViewBinding(ChannelsActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window; the activity's content view must already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChannelsActivity_ViewBinding(ChannelsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is absent, and the
        // typed variants also fail if the view is not of the given class.
        target.mProgressView = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressView'");
        target.mChannelNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_titles, "field 'mChannelNameTextView'", TextView.class);
        target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescriptionTextView'", TextView.class);
        target.mPublisherTextView = Utils.findRequiredViewAsType(source, R.id.txt_publisher, "field 'mPublisherTextView'", TextView.class);
        target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImageView'", ImageView.class);
        target.mDetailsView = Utils.findRequiredView(source, R.id.details_layout, "field 'mDetailsView'");
        target.mMainViewContent = Utils.findRequiredView(source, R.id.main_content, "field 'mMainViewContent'");
        target.mBackgroundImageMainView = Utils.findRequiredView(source, R.id.background_image_container, "field 'mBackgroundImageMainView'");
        target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
        target.previewPlayerView = Utils.findRequiredViewAsType(source, R.id.previewPlayer, "field 'previewPlayerView'", PlayerView.class);
        target.accountView = Utils.findRequiredView(source, R.id.account_view, "field 'accountView'");
        target.mUsernameTextView = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'mUsernameTextView'", TextView.class);
        target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.profile, "field 'mProfileImageView'", ImageView.class);
        target.tvboxID = Utils.findRequiredViewAsType(source, R.id.tvUserID, "field 'tvboxID'", TextView.class);
        target.wTvWaterMarkView = Utils.findRequiredView(source, R.id.wtv_watermark, "field 'wTvWaterMarkView'");
        target.backgroundDimView = Utils.findRequiredView(source, R.id.background_dim_layout, "field 'backgroundDimView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means a repeated call hits the check above
        // instead of nulling the fields twice.
        this.target = null;

        target.mProgressView = null;
        target.mChannelNameTextView = null;
        target.mDescriptionTextView = null;
        target.mPublisherTextView = null;
        target.mBackgroundImageView = null;
        target.mDetailsView = null;
        target.mMainViewContent = null;
        target.mBackgroundImageMainView = null;
        target.playerView = null;
        target.previewPlayerView = null;
        target.accountView = null;
        target.mUsernameTextView = null;
        target.mProfileImageView = null;
        target.tvboxID = null;
        target.wTvWaterMarkView = null;
        target.backgroundDimView = null;
    }
}
