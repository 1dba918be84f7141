/*
 * Full-screen sound settings view: a screen-sized back button underneath and a 100 by 100 sound
 * toggle in the top-right corner. The constructor sets the toggle from GameState's sound control,
 * where checked means silent, and calls play() at once. placeItem either passes a new AccountPanel
 * to the host's setWorld or copies the toggle's state into the sound control.
 */
package com.weldarix.settings.ui;

import com.weldarix.game.ui.AccountPanel;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.c.game.GameState;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.position.PositionCallback;

@SuppressWarnings("SpellCheckingInspection")
public final class SoundSettingScreen
        extends Widget2
        implements PositionCallback {

    /**
     * Kept so the screen can reach the host when leaving.
     */
    private GameController frame;

    private MediaItem backButton;
    private PlayerItem soundToggle;

    public SoundSettingScreen(GameController frame) {
        super(Theme.INSTANCE.shakeIcon,
                GameController.getScreenWidth(),
                GameController.getScreenHeight());
        this.frame = frame;

        // Buttons:
        backButton = new MediaItem(Theme.INSTANCE.spinnerIcon,
                "");
        backButton.setPlayer(this);
        // Spans the whole screen and is added before the toggle, so the toggle comes later among
        // the children.
        backButton.setWidth(getWidth());
        backButton.setHeight(getHeight());
        addChild(backButton);

        Label arrayTextView1 = new Label(Theme.INSTANCE.fadeStyle,
                "");
        arrayTextView1.setVisible(false);
        arrayTextView1.setWidth(getWidth());
        // Hidden label along the bottom edge; the next label is hidden at mid-height.
        arrayTextView1.setTop(getHeight() - arrayTextView1.getHeight());
        addChild(arrayTextView1);

        Label arrayTextView2 = new Label(Theme.INSTANCE.slideStyle,
                "");
        arrayTextView2.setVisible(false);
        arrayTextView2.setWidth(getWidth());
        arrayTextView2.setTop(getHeight() >> 1);
        addChild(arrayTextView2);

        // Volume:
        soundToggle = new PlayerItem(new Style(new Transform[]{
                new RotatedIconDrawable(ImageCache.
                        INSTANCE.
                        getJet(274, true)),
                new RotatedIconDrawable(ImageCache.
                        INSTANCE.
                        getJet(261, true)),
        }, new TextFont[]{Theme.INSTANCE.defaultPadding}),
                "");
        soundToggle.setPlayer(this);
        soundToggle.setWidth(100);
        soundToggle.setHeight(100);
        // Only left is set, which puts the toggle flush against the right edge.
        soundToggle.setLeft(getWidth() - soundToggle.getWidth());
        addChild(soundToggle);

        PlayerControl playerControl = GameState.INSTANCE.getSound();
        soundToggle.setChecked(playerControl.isSilent());
        // play() runs whatever the silent state is.
        playerControl.play();
    }

    @Override
    public final void placeItem(Widget view, int eventType) {
        if (view == backButton) {
            // Leaving builds a new AccountPanel with false and passes it to the host's setWorld.
            frame.getHost().setWorld((GameController) new AccountPanel(frame.getHost(), false));
        } else if (view == soundToggle) {
            PlayerControl playerControl = GameState.INSTANCE.getSound();
            // When unchecked, setSilent(false) runs before play(); MainMenuScreen calls them in
            // the opposite order.
            if (soundToggle.isChecked()) {
                playerControl.setSilent(true);
            } else {
                playerControl.setSilent(false);
                playerControl.play();
            }
        }
    }
}
