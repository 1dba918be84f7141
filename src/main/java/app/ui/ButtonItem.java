package app.ui;

import android.view.ViewGroup;
import android.widget.Button;

import app.host.ActivityHolder;

/**
 * Its button takes the held activity as context, so that activity must be set first. value and
 * slot are carried for listeners.
 */
public final class ButtonItem {
    protected Button button = new Button(ActivityHolder.instance.getActivity());
    int slot;
    public int value;

    public ButtonItem(String s, int value2, int slot2) {
        this.button.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.button.setText(s);
        this.value = value2;
        this.slot = slot2;
    }

    public final String getText() {
        return this.button.getText().toString();
    }

    protected final Button getButton() {
        return this.button;
    }
}
