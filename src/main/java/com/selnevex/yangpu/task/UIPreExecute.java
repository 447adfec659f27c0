/*
 * Callback with no arguments or result, invoked as preDoInUI.
 */
package com.selnevex.yangpu.task;

public interface UIPreExecute {
	public void preDoInUI();
}
