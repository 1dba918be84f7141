/*
 * Callback interface that receives a widget together with an int index through placeItem.
 */
package com.weldarix.layout.position;

import com.weldarix.media.ui.Widget;

public interface PositionCallback {
    public void placeItem(Widget wid, int index);
}
