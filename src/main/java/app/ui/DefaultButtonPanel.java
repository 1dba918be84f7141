package app.ui;

public final class DefaultButtonPanel extends ActionPanel {
    /**
     * Built at class load with value 8 and slot 0, so the activity must already be set.
     */
    public static ButtonItem defaultButton = new ButtonItem("", 8, 0);
}
