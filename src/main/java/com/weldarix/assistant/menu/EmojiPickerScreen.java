/*
 * Shows every cached icon from IconCache as a 48-by-48 cell in a six-column grid inside a centred
 * dialog, and reports a pick to the callback given at construction. Each cell's tag is its index
 * in getAllUubIcons(), so the receiver can read the tag of selected to learn which icon was
 * chosen.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.IconCache;
import com.weldarix.ui.widget.BaseDialog;

public final class EmojiPickerScreen extends BaseDialog implements PositionCallback {
    Widget selected;
    private PositionCallback listener;

    public EmojiPickerScreen(PositionCallback positionCallback) {
        super("插入表情", (GameController.getScreenWidth() * 3) / 5, GameController.getScreenHeight() - 32);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.listener = positionCallback;
        this.partial = true;
        WidgetContainer body = getBody();
        body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        body.setLayoutManager(new GridAlgorithm(6));
        Image[] emojiImages = IconCache.INSTANCE.getAllUubIcons();
        for (int i = 0; i < emojiImages.length; i++) {
            MediaItem emojiItem = new MediaItem(Theme.INSTANCE.loadingStyle, emojiImages[i]);
            emojiItem.setPlayer(this);
            emojiItem.setTag(Integer.valueOf(i));
            emojiItem.setWidth(48);
            emojiItem.setHeight(48);
            body.addChild(emojiItem);
        }
    }

    @Override // com.weldarix.layout.position.PositionCallback
    public final void placeItem(Widget widget, int action) {
        if (this.listener != null) {
            // selected is set before the callback so the listener can read it, and the listener
            // always gets this dialog with action 1. With no listener, taps are ignored and
            // selected keeps its old value.
            this.selected = widget;
            this.listener.placeItem(this, 1);
        }
    }
}
