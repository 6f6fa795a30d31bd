/*
 * A text view that loads its typeface from an asset path given in the fontAssetPath layout
 * attribute.
 */
package com.ixdaza.global.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixdaza.global.R;

import javax.annotation.Nullable;

public class ExoTextView extends AppCompatTextView {

    private static  Typeface mTypeface;

    public ExoTextView(Context context) {
        this(context, null);
    }


    public ExoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ExoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The styleable array lists only the attributes actually set. If obtainStyledAttributes
        // yields null, the view falls back to the bundled regular font and returns before the
        // array would be recycled.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ExoTextView);
        if(arr==null)
        {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/exo_regular.ttf");
            if(typeface!=null) {
                    setTypeface(typeface);
            }
            return;
        }
        int listCount = arr.getIndexCount();
        for (int i = 0; i<listCount;i++) {
            int index = arr.getIndex(i);
            if (index == R.styleable.ExoTextView_fontAssetPath) {
                try {
                    // A missing asset or a null path throws a RuntimeException; it is swallowed
                    // here, so the view keeps its previous typeface.
                    Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), arr.getString(index));
                    if (typeface != null) {
                        setTypeface(typeface);
                    }
                } catch (RuntimeException ignore) {
                    // ignore
                }
            }
        }
        arr.recycle();
    }
}
