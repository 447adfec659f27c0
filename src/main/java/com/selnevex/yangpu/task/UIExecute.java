/*
 * Callback that receives a typed result and may throw ParseException.
 */
package com.selnevex.yangpu.task;

import java.text.ParseException;

public interface UIExecute<T> {
	public void doInUI(T result) throws ParseException;
}
