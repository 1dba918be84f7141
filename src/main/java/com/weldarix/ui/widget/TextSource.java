/*
 * Supplies the current caption text that RefreshingButton and RefreshingIcon read.
 */
package com.weldarix.ui.widget;

public interface TextSource {
   String getText();
}
