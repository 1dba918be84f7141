package com.weldarix.jobs;

import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Where a widget of a screen is drawn on the virtual screen, so a test taps where the player would. */
final class Spot {
    private Spot() {
    }

    /** The centre of the widget: its place in each parent, plus each parent's scroll offset. */
    static int[] of(Widget w) {
        int x = w.getLeft() + w.getWidth() / 2;
        int y = w.getTop() + w.getHeight() / 2;
        for (WidgetContainer p = w.getParent(); p != null; p = p.getParent()) {
            x += p.getLeft() + scroll(p, "scrollX");
            y += p.getTop() + scroll(p, "scrollY");
        }
        return new int[]{x, y};
    }

    /** The first visible widget under root (depth first) that matches. */
    static Widget find(Widget root, Predicate<Widget> match) {
        if (root == null || !root.visible) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof WidgetContainer) {
            WidgetContainer c = (WidgetContainer) root;
            for (int i = 0; i < c.children.size(); i++) {
                Widget found = find(c.getChild(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every visible widget under root that matches, depth first. */
    static List<Widget> all(Widget root, Predicate<Widget> match) {
        List<Widget> found = new ArrayList<>();
        find(root, w -> {
            if (match.test(w)) {
                found.add(w);
            }
            return false;
        });
        return found;
    }

    /** The centre of the first label under root showing this text. */
    static int[] text(Widget root, String text) {
        Widget w = find(root, v -> v instanceof Label && text.equals(((Label) v).getText()));
        if (w == null) {
            throw new AssertionError("no \"" + text + "\" in " + ScreenText.of(root));
        }
        return of(w);
    }

    private static int scroll(WidgetContainer p, String name) {
        try {
            for (Class<?> c = p.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.getInt(p);
                } catch (NoSuchFieldException e) {
                    // up to the class that declares it
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return 0;
    }
}
