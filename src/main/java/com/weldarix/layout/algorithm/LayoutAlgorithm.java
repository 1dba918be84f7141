/*
 * Contract for layout strategies: measure reports a container's content size, and layout positions
 * its children.
 */
package com.weldarix.layout.algorithm;

import com.weldarix.c.geometry.ScrollMetrics;
import com.weldarix.media.ui.WidgetContainer;

public abstract class LayoutAlgorithm {
    public abstract ScrollMetrics measure(WidgetContainer wid);
    public abstract void layout (WidgetContainer wid);
}
