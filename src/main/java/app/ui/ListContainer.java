package app.ui;

import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * container comes from ActionPanel. The weighted inner layout fills the space below the title.
 */
public final class ListContainer extends ActionPanel {
    private LinearLayout layout = new LinearLayout(this.container.getContext());
    private List<Widget> items;

    public ListContainer(String title) {
        this.layout.setOrientation(1);
        this.layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
        this.container.addView(this.layout);
        this.items = new LinkedList<>();
        setTitle(title);
    }

    /**
     * Returns the item's index. Views and the list stay in the same order.
     */
    public final int addItem(Widget item) {
        this.layout.addView(item.getView());
        this.items.add(item);
        return this.items.size() - 1;
    }

    /**
     * Clears views and items together, so indexes restart at 0.
     */
    public final void clear() {
        this.layout.removeAllViews();
        this.items.clear();
    }
}
