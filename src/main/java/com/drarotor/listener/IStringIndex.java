/*
 * An item that exposes a string and its index character; IndexView groups list rows by
 * getFirstChar.
 */
package com.drarotor.listener;

public interface IStringIndex {
	/**
	 * 返回字符串的首字母
	 */
	char getFirstChar();
	/**
	 * 返回字符串
	 */
	String getString();
}
