package com.renmetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * View that holds a buffer and a separator. Every onDraw inserts separators into the buffer, so
 * buffer must be set before the view is drawn.
 */
class SeparatorDrawView extends View
{

    String separator;
    StringBuffer buffer;

    public SeparatorDrawView(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int i = buffer.length();
        if (i > 10)
            buffer.insert(2, separator);
        if (i > 50)
            buffer.insert(9, separator);
    }
}
