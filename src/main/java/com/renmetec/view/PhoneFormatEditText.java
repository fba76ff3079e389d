/*
 * Phone-number EditText that accepts only digits, caps the text at 13 characters and shows a
 * separator after the third and seventh digits. Each edit runs afterTextChanged twice. The first
 * pass strips separators, regroups the digits in buffer and calls setText, which re-enters the
 * method; that second pass resets firstChange and moves the tracked cursor. The caller's watcher
 * runs on both passes, after the internal handling.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

class PhoneFormatEditText extends EditText
	implements TextWatcher, android.view.View.OnClickListener
{
    private String separator;
    private int lastLength;
    /**
     * True when the next afterTextChanged is a user edit that needs reformatting; false while the
     * setText from that reformat is being reported.
     */
    private boolean firstChange;
    private final String space = " ";
    private final int maxLength = 13;
    private android.text.TextWatcher textWatcher;
    private android.view.View.OnClickListener clickListener;
    private final StringBuffer buffer = new StringBuffer();
    /**
     * Set to 1 after an edit that lengthens the text and 2 after one that shortens it; an
     * equal-length edit keeps the previous value.
     */
    private int changeType;
    /**
     * Cursor position tracked by this class. It is set on click and moved on each edit, rather
     * than read back from the selection.
     */
    private int cursor;

    private final String DIGITS = "0123456789";

    protected PhoneFormatEditText(Context context) {
        super(context);
        firstChange = true;

        initInput();
    }

    protected PhoneFormatEditText(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        firstChange = true;

        initInput();
    }

    private void adjustCursor() {
        switch (changeType) {
            case 1:
                // With separator " ", typing at cursor 8 in "138 1234" matches 7 + 1, so the
                // cursor jumps by 2 to 10, past the new separator in "138 1234 5".
                if (cursor == 3 || cursor == 7 + separator.length())
                    cursor += 1 + separator.length();
                else
                    cursor++;
                break;
            case 2:
                // Deleting from "138 1" with the cursor at 5 (3 + 1 + 1) also removes the
                // separator, so the cursor moves back by 2 to 3.
                if (cursor == 3 + 1 + separator.length() || cursor == 7 + separator.length() * 2 + 1)
                    cursor -= 1 + separator.length();
                else
                    cursor--;
		break;
        }
    }

    private void initInput() {
        separator = " ";
        // Calling EditText's own methods through super keeps these registrations out of
        // PhoneEditText's overrides, which would only store a delegate or ignore the call.
        super.setOnClickListener(this);
        super.addTextChangedListener(this);
        super.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // 13 fits 11 digits plus two one-character separators.
        super.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(13) });
    }

    protected void setClickListener(android.view.View.OnClickListener onclicklistener)
    {
        clickListener = onclicklistener;
    }

    protected void setSeparator(String s) {
        separator = s;
    }

    public void drawSeparators()
    {
        int i = buffer.length();
        if (i > 10)
            buffer.insert(2, separator);
        if (i > 50)
            buffer.insert(9, separator);
        new SeparatorDrawView(null);
    }

    protected void setTextWatcher(android.text.TextWatcher textwatcher)
    {
        textWatcher = textwatcher;
    }

    public void adjustCursorBackward()
    {
        CharListBuilder charlistbuilder = new CharListBuilder(buffer.toString());
        switch (changeType) {
            case 1:
                if (cursor == 2 || cursor == 5 + separator.length())
                    cursor += 2 + separator.length();
                else
                    cursor += 2;
                break;
            case 2:
                break;
            default:
        		charlistbuilder.render();
			return;
        }
        if (cursor == 6 + 1 + separator.length() || cursor == 9 + 1 + separator.length() * 2)
            cursor -= 1 + separator.length();
        else
            cursor--;
        charlistbuilder.render();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > lastLength)
            changeType = 1;
        else if (editable.length() < lastLength)
            changeType = 2;
        buffer.delete(0, buffer.length());
        if (firstChange && !"".equals(editable.toString())) {
            firstChange = false;
            String s = editable.toString().replace(separator, "");
            buffer.append(s);
            insertSeparators();
            setText(buffer.toString());
        } else {
            firstChange = true;
            adjustCursor();
            cursor = Math.min(cursor, editable.length());
            setSelection(cursor);
        }
        if (textWatcher != null)
            textWatcher.afterTextChanged(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        lastLength = charsequence.length();
        if (textWatcher != null)
            textWatcher.beforeTextChanged(charsequence, i, j, k);
    }

    @Override
    public void onClick(View view)
    {
        cursor = getSelectionStart();
        if (cursor != 0) {
            // With separator " ", a tap at 4 snaps to 3 and a tap at 9 snaps to 8, placing the
            // cursor in front of each separator.
            if (cursor > 3 && cursor < 3 + 1 + separator.length())
                cursor = 3;
            else if (cursor > 7 + separator.length() && cursor < 7 + separator.length() * 2 + 1)
                cursor = 7 + separator.length();
            setSelection(cursor);
        }
        if (clickListener != null)
            clickListener.onClick(view);
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (textWatcher != null)
            textWatcher.onTextChanged(charsequence, i, j, k);
    }

    protected String readText()
    {
        return getText().toString().replace(separator, "");
    }
    
    private void insertSeparators()
    {
        int i = buffer.length();
        // Inserting at 7 before inserting at 3 keeps both indexes on the raw digits: "13812345678"
        // becomes "1381234 5678", then "138 1234 5678".
        if (i > 7)
            buffer.insert(7, separator);
        if (i > 3)
            buffer.insert(3, separator);
    }
}
