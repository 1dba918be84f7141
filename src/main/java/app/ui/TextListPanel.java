package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.host.ActivityHolder;

/**
 * Vertical panel with a title above a single-choice list.
 */
public final class TextListPanel extends Widget {
    public ArrayAdapter adapter;
    private ViewGroup container = new LinearLayout(ActivityHolder.instance.getActivity());
    public ListView listView;
    private TextView titleView;

    public TextListPanel(String title) {
        ((LinearLayout) this.container).setOrientation(1);
        this.titleView = new TextView(this.container.getContext());
        this.container.addView(this.titleView);
        setTitle(title);
        this.listView = new ListView(this.container.getContext());
        // MATCH_PARENT width, WRAP_CONTENT height, weight 1, so the list takes the height left
        // under the title.
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
        this.listView.setChoiceMode(1);
        this.adapter = new ArrayAdapter<>(this.listView.getContext(), android.R.layout.simple_list_item_single_choice);
        this.listView.setAdapter(this.adapter);
        this.container.addView(this.listView);
    }

    /**
     * Returns the new item's position. The first item is 0.
     */
    public final int addItem(String item) {
        this.adapter.add(item);
        return this.adapter.getCount() - 1;
    }

    @Override
    protected final View getView() {
        return this.container;
    }

    /**
     * In single-choice mode, checking one position unchecks the previous one.
     */
    public final void selectItem(int position) {
        this.listView.setItemChecked(position, true);
    }

    public final void setTitle(String s) {
        this.titleView.setText(s);
    }
}
