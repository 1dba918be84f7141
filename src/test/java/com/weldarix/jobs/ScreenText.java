/*
 * Gathers the words a widget tree shows. A depth-first walk appends the text of each visible
 * Label, LabelBase or RichTextView followed by a newline, then descends into any WidgetContainer's
 * children.
 */
package com.weldarix.jobs;

import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.LabelBase;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;

/** What a screen shows in words: the text of each visible label and field, one a line, in tree order. */
final class ScreenText {
    private ScreenText() {
    }

    /**
     * Returns an empty string for a null or hidden root.
     */
    static String of(Widget w) {
        StringBuilder text = new StringBuilder();
        collect(w, text);
        return text.toString();
    }

    private static void collect(Widget w, StringBuilder text) {
        // A hidden widget also hides its whole subtree.
        if (w == null || !w.visible) {
            return;
        }
        if (w instanceof Label) {
            text.append(((Label) w).getText()).append('\n');
        } else if (w instanceof LabelBase) {
            text.append(((LabelBase) w).getText()).append('\n');
        } else if (w instanceof RichTextView) {
            text.append(((RichTextView) w).getText()).append('\n');
        }
        if (w instanceof WidgetContainer) {
            // Children are visited in index order, so the text follows the tree order.
            for (int i = 0; i < ((WidgetContainer) w).children.size(); i++) {
                collect(((WidgetContainer) w).getChild(i), text);
            }
        }
    }
}
