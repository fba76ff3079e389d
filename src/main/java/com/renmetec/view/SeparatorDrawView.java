package com.renmetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * View that holds a buffer and a separator. Every onDraw inserts separators into a copy of the
 * buffer, so buffer must be set before the view is drawn.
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
        StringBuffer buffer = new StringBuffer(this.buffer);
        int i = buffer.length();
        if (i > 10)
            buffer.insert(2, separator);
        if (i > 50)
            buffer.insert(9, separator);
    }
}
