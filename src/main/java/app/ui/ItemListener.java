package app.ui;

/**
 * Receives the clicked item together with the page that shows it.
 */
public interface ItemListener {
    void onItemClick(ButtonItem buttonItem, Page page);
}
