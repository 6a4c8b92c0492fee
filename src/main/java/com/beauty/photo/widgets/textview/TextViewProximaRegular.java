/*
 * Has only the constructor that layout inflation uses, and that constructor sets the typeface from
 * a font file in the app's assets, so every instance shows that font unless it is changed later.
 */
package com.beauty.photo.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the app's regular font. */
public class TextViewProximaRegular extends TextView {
    public TextViewProximaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.ttf"));
    }
}
