/*
 * Host contract giving a view manager, maximum width and height, and a release call.
 */
package com.weldarix.media.ui;

import app.ui.ViewSwitcher;

public interface ViewHost {
	public abstract ViewSwitcher getManager();

	public abstract int getMaxWidth();

	public abstract void release();

	public abstract int getMaxHeight();
}
