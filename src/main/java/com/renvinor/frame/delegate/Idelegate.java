package com.renvinor.frame.delegate;

/**
 * Callback handed to dialogs and ad helpers; param tells which answer or result it carries.
 */
public interface Idelegate {
	/**
	 * o is the source, such as the dialog that was answered.
	 */
	void callBack(Object o, int param);
}
