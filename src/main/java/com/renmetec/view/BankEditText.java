/*
 * Card-number field built on SeparatedEditText. setLength, setSeparate and setRestrict pass
 * through private helpers to set the group size, the separator and the accepted characters, and
 * getInputText returns the text with separators removed.
 */
package com.renmetec.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

public final class BankEditText extends SeparatedEditText {

	private final void setLengthInternal(int i)
	{
		super.setGroupSize(i);
	}

	private final String readInput()
	{
		return super.readText();
	}

	private final void setSeparatorInternal(String input) 
	{
		super.setSeparator(input);
	}
	
	private final void setRestrictInternal(String input)
	{
		super.setDigits(input);
	}
	
	public BankEditText(Context context) {
		super(context);
	}

	public BankEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setLength(int i) { setLengthInternal(i); }

	/**
	 * Stores the watcher for the base class to call after its own formatting. The base registered
	 * itself through EditText directly, so this override does not displace it.
	 */
	@Override
	public void addTextChangedListener(TextWatcher textwatcher) { super.setTextWatcher(textwatcher); }
	
	public final String getInputText() {
		return readInput();
	}
	
	public final void setSeparate(String s) {
		setSeparatorInternal(s);
	}

	public final void setRestrict(String s) { setRestrictInternal(s); }

	@Override
	public void setOnClickListener(View.OnClickListener onclicklistener) { super.setClickListener(onclicklistener); }
}
