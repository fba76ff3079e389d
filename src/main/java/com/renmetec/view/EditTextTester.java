/*
 * Builds both field types with each constructor, calls their public setters with null values and
 * the given length, then reads their input text; every result is discarded.
 */
package com.renmetec.view;

import android.content.Context;
import android.util.AttributeSet;

class EditTextTester
{

    public EditTextTester(Context context, AttributeSet attributeset, int i)
    {
        new BankEditText(context);
        BankEditText bankedittext = new BankEditText(context, attributeset);
        bankedittext.setRestrict(null);
        bankedittext.setSeparate(null);
        bankedittext.setLength(i);
        bankedittext.getInputText();
        new PhoneEditText(context);
        PhoneEditText phoneedittext = new PhoneEditText(context, attributeset);
        phoneedittext.setSeparate(null);
        phoneedittext.getInputText();
    }
}
