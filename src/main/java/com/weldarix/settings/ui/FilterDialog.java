/*
 * Shows a filter dialog, centred, half the screen wide and four fifths tall, with one row per
 * option: a name label, a button showing the current choice, and a ListSelectPanel. The panel is
 * not placed in the body but shown over the host on demand. Each list starts with a no-limit entry
 * before the caller's values, so a list index is one more than the value index. On confirm the
 * dialog reports itself to the caller's listener, which can then read getSelectedIndices or
 * hasSelection.
 */
package com.weldarix.settings.ui;

import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

public final class FilterDialog extends BaseDialog implements PositionCallback {
    private GameController host;
    private PositionCallback listener;
    private MediaItem[] optionButtons;
    private ListSelectPanel[] optionLists;
    private MediaItem confirmButton;
    private MediaItem resetButton;

    public FilterDialog(GameController host, String[] optionNames, String[][] optionValues, PositionCallback listener) {
        super("\u7b5b\u9009", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() / 5 << 2);
        this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.host = host;
        this.listener = listener;

        // 初始化按钮和列表
        this.optionButtons = new MediaItem[optionNames.length];
        this.optionLists = new ListSelectPanel[optionNames.length];

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(6));

        for (int i = 0; i < optionNames.length; i++) {
            // 选项名称标签
            Label nameLabel = new Label(Theme.INSTANCE.selectedTileStyle, optionNames[i]);
            CellParams cp = new CellParams();
            cp.colSpan = 2;
            nameLabel.setSkin(cp);
            body.addChild(nameLabel);

            // 选项选择按钮
            this.optionButtons[i] = new MediaItem(Theme.INSTANCE.footerStyle, "\u4e0d\u9650");
            this.optionButtons[i].setPlayer(this);
            cp = new CellParams();
            cp.colSpan = 3;
            cp.horizontalAlign = 3;
            this.optionButtons[i].setSkin(cp);
            body.addChild(this.optionButtons[i]);

            // 选项列表
            this.optionLists[i] = new ListSelectPanel();
            this.optionLists[i].addItem("\u4e0d\u9650");
            for (int j = 0; j < optionValues[i].length; j++) {
                this.optionLists[i].addItem(optionValues[i][j]);
            }
            this.optionLists[i].listener = this;
        }

        // 确认按钮
        this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u786e\u5b9a");
        this.confirmButton.setPlayer(this);
        CellParams cp = new CellParams();
        cp.colSpan = 3;
        cp.rowSpan = 2;
        this.confirmButton.setSkin(cp);
        body.addChild(this.confirmButton);

        // 重置按钮
        this.resetButton = new MediaItem(Theme.INSTANCE.cardStyle, "\u91cd\u7f6e");
        this.resetButton.setPlayer(this);
        cp = new CellParams();
        cp.colSpan = 3;
        cp.rowSpan = 2;
        this.resetButton.setSkin(cp);
        body.addChild(this.resetButton);
    }

    /**
     * Turns list indices back into value indices: 0 (no limit) becomes -1 and 3 becomes 2, while a
     * negative index is left unchanged.
     */
    public final int[] getSelectedIndices() {
        int[] superIndices = new int[this.optionLists.length];

        for (int i = 0; i < this.optionLists.length; ++i) {
            superIndices[i] = this.optionLists[i].list.selectedIndex;
            // Index 0 is the "no limit" entry, which maps to -1
            if (superIndices[i] >= 0) {
                superIndices[i]--;
            }
        }

        return superIndices;
    }

    /**
     * True as soon as any list has an entry past no limit selected; with no options at all it
     * returns false.
     */
    public final boolean hasSelection() {
        boolean b = false;

        for (int i = 0; i < this.optionLists.length; ++i) {
            if (this.optionLists[i].list.selectedIndex > 0) {
                b = true;
                break;
            }
        }

        return b;
    }

    @Override
    public final void placeItem(Widget widget, int n) {
        // closeTopScreen is called before the listener, which receives this dialog and the
        // original code n.
        if (widget == this.confirmButton) {
            // 触发回调并关闭
            this.host.closeTopScreen();
            this.listener.placeItem(this, n);
        } else if (widget == this.resetButton) {
            // Each list is set back to index 0, the no-limit entry.
            for (int i = 0; i < this.optionLists.length; ++i) {
                this.optionLists[i].showIn(this.host);
                this.optionLists[i].list.setSelectedIndex(0);
            }
        } else if (widget instanceof MediaItem) {
            // 选项按钮点击，显示对应列表
            for (int i = 0; i < this.optionButtons.length; ++i) {
                // confirmButton and resetButton are MediaItems too, so they must be caught by the
                // identity checks above; a MediaItem not in optionButtons passes through this loop
                // with no effect.
                if (widget == this.optionButtons[i]) {
                    this.optionLists[i].showIn(this.host);
                    break;
                }
            }
        } else if (widget instanceof ListSelectPanel) {
            // 列表项被选中，更新按钮文本
            for (int i = 0; i < this.optionLists.length; ++i) {
                if (widget == this.optionLists[i]) {
                    // The button label becomes the chosen entry's text and the list is dismissed,
                    // so the row shows the latest pick.
                    this.optionButtons[i].setText(this.optionLists[i].getSelected());
                    this.optionLists[i].dismiss();
                    break;
                }
            }
        }
    }
}
