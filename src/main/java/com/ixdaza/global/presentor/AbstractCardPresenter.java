package com.ixdaza.global.presentor;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.ixdaza.global.entity.channel.Channel;

/**
 * Adapts Leanback's untyped Presenter callbacks to a typed card view and Channel items; subclasses
 * implement only the typed overloads below.
 */
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
    private static final String TAG = AbstractCardPresenter.class.getSimpleName();

    private final Context mContext;

    public Context getContext() {
        return mContext;
    }

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    /**
     * Renders information on the view.
     *
     * @param item       The channel card item to render
     * @param cardView   The card view to render into
     */
    public abstract void onBindViewHolder(Channel item, T cardView);

    /**
     * @return BaseCardView The card view to be displayed
     */
    protected abstract T onCreateView();

    /**
     * Does nothing by default; override to release anything a card holds when it is unbound.
     */
    public void onUnbindViewHolder(T cardView) {
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Both casts assume every item in the row is a Channel and every view came from
        // onCreateView; anything else throws ClassCastException.
        onBindViewHolder((Channel) item, (T) viewHolder.view);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }
}
