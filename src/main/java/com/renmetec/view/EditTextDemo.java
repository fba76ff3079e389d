/*
 * Entry point that only constructs an EditTextTester with a null context, null attributes and zero
 * length.
 */
package com.renmetec.view;

public class EditTextDemo
{

    public EditTextDemo()
    {
    }

    public static void main(String args[])
    {
        new EditTextTester(null, null, 0);
    }
}
