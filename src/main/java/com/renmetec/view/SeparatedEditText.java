/*
 * Digits field that splits its text into groups of mLength characters from the left, joined by
 * separator, for inputs such as card numbers. It uses the same two-pass afterTextChanged as the
 * phone field: a user edit is stripped, regrouped in buffer and set back, and the re-entrant pass
 * from that setText moves the tracked cursor according to changeType. beforeTextChanged records
 * the old length and turns a zero group size into 4 before formatting. onClick pulls a tapped
 * cursor off a separator, and the caller's watcher and click listener run after these internal
 * steps.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

class SeparatedEditText extends EditText
        implements TextWatcher, android.view.View.OnClickListener
{
    private int lastLength;
    private String separator;
    /**
     * Group size. It is 0 until set, and beforeTextChanged replaces 0 with 4 before the matching
     * afterTextChanged divides by it.
     */
    private int mLength;
    private final int defaultLength = 4;
    private android.text.TextWatcher textWatcher;
    private android.view.View.OnClickListener clickListener;
    private final StringBuffer buffer = new StringBuffer();
    private int changeType;
    private boolean firstChange;
    private int cursor;
    private final String space = " ";

    private final String DIGITS = "0123456789";

    protected SeparatedEditText(Context context) {
        super(context);
        firstChange = true;
        initInput(null);
    }

    protected SeparatedEditText(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        firstChange = true;
        // If the layout sets android:digits, that value is kept and no digits-only key listener is
        // installed; the one-argument constructor always installs one.
        initInput(attributeset.getAttributeValue("http://schemas.android.com/apk/res/android", "digits"));
    }

    private void adjustCursor()
    {
        int i = mLength + separator.length();
        switch (changeType) {
            case 1:
                // With mLength 4 and separator " ", cursor 4 gives 4 % 5 == 4, so typing a fifth
                // digit moves the cursor to 6, after "1234 5".
                if (mLength == cursor % i)
                    cursor += 1 + separator.length();
                else
                    cursor++;
                break;
            case 2:
                // Cursor 6 in "1234 5" gives 6 % 5 == 1, so deleting the 5 also removes the
                // separator and the cursor drops by 2 to 4. In every other case it only decrements
                // and stays at 0 or above.
                if (mLength < cursor && 1 == cursor % i)
                    cursor -= 1 + separator.length();
                else
                    if (cursor > 0)
                        cursor--;
        }
    }

    private void initInput(String s) {
        separator = " ";
        firstChange = true;
        // Going through EditText's own methods keeps this class registered, even though
        // BankEditText overrides both methods to store delegates.
        super.addTextChangedListener(this);
        super.setOnClickListener(this);
        if (s == null)
            setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    protected void setTextWatcher(android.text.TextWatcher textwatcher) {
        textWatcher = textwatcher;
    }

    protected void setClickListener(android.view.View.OnClickListener onclicklistener) {
        clickListener = onclicklistener;
    }

    /**
     * Takes effect on the next edit; a value of 0 falls back to 4.
     */
    protected void setGroupSize(int i) {
        mLength = i;
    }

    protected void setSeparator(String s) {
        separator = s;
    }

    public void formatAll()
    {
        int i = 9 * (buffer.length() / 2);
        int j = buffer.length() % 8;
        int k = i;
        do
        {
            if (k <= 0)
                return;
            if (j == 0)
                j = 1;
            else
                buffer.insert(k, separator);
            k -= 10;
        } while (true);
    }

    public void moveCursor(int i)
    {
        if (i == 0)
            cursor += 5;
        else if (i > mLength)
            cursor += i;
        setSelection(cursor);
    }
    public void initDigits(String s) {
        separator = " ";
        firstChange = true;
        addTextChangedListener(this);
        setOnClickListener(this);
        setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    protected String getRawText()
    {
        return buffer.toString().replace(separator, "");
    }

    protected void setDelimiter(String s)
    {
        separator = s;
    }

    public void adjustCursorRight() {
        int i = 5 + separator.length();
        switch (changeType) {
            case 1:
                if (5 == cursor % i)
                    cursor += 1 + separator.length();
                else
                    cursor++;
                break;
            case 2:
                if (5 < cursor && 1 == cursor % i)
                    cursor -= 1 + separator.length();
                else
                    if (cursor > 0)
                        cursor--;
        }
    }

    public void moveCursorBy(int i) {
        // A remainder of 0 means the cursor sits just after a separator, e.g. 5 with group size 4
        // and " ", so it moves back to 4, in front of the separator. A remainder above mLength,
        // possible with longer separators, moves the cursor back to the end of the group.
        if (i == 0) {
            cursor = cursor + -separator.length();
            setSelection(cursor);
        } else if (i > mLength) {
            cursor = cursor + -(i - mLength);
            setSelection(cursor);
        }
    }

    protected void addWatcher(TextWatcher textwatcher)
    {
        textWatcher = textwatcher;
    }

    protected void setClickDelegate(android.view.View.OnClickListener onclicklistener) {
        clickListener = onclicklistener;
    }

    /**
     * Replaces the key listener with one that accepts only the characters in s;
     * BankEditText.setRestrict uses this.
     */
    protected void setDigits(String s) {
        setKeyListener(DigitsKeyListener.getInstance(s));
    }

    protected void setGroupSizeChecked(int i) {
        mLength = i;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > lastLength)
            changeType = 1;
        else if (editable.length() < lastLength)
            changeType = 2;
        buffer.delete(0, buffer.length());
        // The setText below re-enters this method with firstChange false, which skips reformatting
        // and only moves the cursor.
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

    private void insertSeparators()
    {
        // Separators are inserted from the right so earlier indexes stay valid. With mLength 4,
        // "1234567890" gives i 8 and j 2 and becomes "1234 5678 90"; for "12345678", j is 0, so no
        // separator is added at the end, giving "1234 5678".
        int i = mLength * (buffer.length() / mLength);
        int j = buffer.length() % mLength;
        int k = i;
        do
        {
            if (k <= 0)
                return;
            if (j == 0)
                j = 1;
            else
                buffer.insert(k, separator);
            k -= mLength;
        } while (true);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        lastLength = charsequence.length();
        if (mLength == 0)
            mLength = 4;
        if (textWatcher != null)
            textWatcher.beforeTextChanged(charsequence, i, j, k);
    }

    @Override
    public void onClick(View view)
    {
        cursor = getSelectionStart();
        // The remainder is the cursor's offset within one group plus its separator.
        int i = cursor % (mLength + separator.length());
        if (cursor != 0)
            moveCursorBy(i);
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

    protected void setKeyDigits(String s) {
        setKeyListener(DigitsKeyListener.getInstance(s));
    }
}
