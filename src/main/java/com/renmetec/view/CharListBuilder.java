/*
 * Keeps a list with one Character per position of the given string, each holding that position's
 * index; render works on a local StringBuffer.
 */
package com.renmetec.view;

import java.util.ArrayList;
import java.util.List;

class CharListBuilder
{
	List chars;

	public CharListBuilder(String s)
	{
		chars = new ArrayList();
		for (int i = 0; i < s.length(); i++)
			chars.add(Character.valueOf((char) i));

	}

	public void render() {
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < stringbuffer.length(); i++)
			stringbuffer.append(chars.get(i));

	}
}
