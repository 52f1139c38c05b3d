/*
 * Base for API tasks: holds the Android context and treats a call as failed on any error object or
 * a status outside 2xx.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

/**
 * ＡＰＩタスク
 */
public abstract class ApiTask {

	private Context context;

	public ApiTask(Context c) {
		this.context = c;
	}

	public Context getContext() {
		return context;
	}

	public abstract void execute();

	public ApiTask asBase() {
		return this;
	}

	public boolean hasError(int statusCode, ApiError resultError) {
		return null != resultError
			|| (statusCode / 100) != 2;
	}
}
