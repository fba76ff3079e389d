/*
 * Public phone-number field over PhoneFormatEditText. setSeparate and getInputText forward to the
 * base class. The watcher and click overrides store a single delegate, which the base calls after
 * its own handling.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;

public final class PhoneEditText extends PhoneFormatEditText
{
    public PhoneEditText(Context context) {
        super(context);
    }

    public PhoneEditText(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    private void setSeparatorInternal(String input) {
        super.setSeparator(input);
    }

    private String readInput() {
        return super.readText();
    }

    /**
     * These empty overrides drop any filters or key listeners set by callers. The base installed
     * its 13-character limit and digits listener through TextView directly, so those remain in
     * place.
     */
    @Override
    public void setFilters(InputFilter filters[]) {
    }

    @Override
    public void setKeyListener(KeyListener listener) {
    }

    @Override
    public void addTextChangedListener(TextWatcher textwatcher) {
        super.setTextWatcher(textwatcher);
    }

    public String getInputText() {
        return readInput();
    }

    public void setSeparate(String s) {
        setSeparatorInternal(s);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onclicklistener) {
        super.setClickListener(onclicklistener);
    }
}
