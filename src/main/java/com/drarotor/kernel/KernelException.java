/*
 * Checked exception pairing a message with an integer code; DataParse passes the failing server
 * state as that code.
 */
package com.drarotor.kernel;

public class KernelException extends Exception {

	private static final long serialVersionUID = -1746394987507445017L;

	public KernelException(int nErrId, String szExp) {
		super(szExp);
		mErrId = nErrId;
	}

	public int getErrCode() {
		return mErrId;
	}

	private int mErrId = 0;
}
