/*
 * Full-screen main menu over an AccountPanel, with version and channel labels, an icon, a sound
 * switch in the top-right corner and a centered row of image buttons. The sound switch mirrors
 * GameState's sound control, where checked means silent. onTick copies the control's state into
 * the switch every tick, and placeItem copies the switch back into the control when the user
 * toggles it. The buttons act on the AccountPanel through placeItem: they turn logging in on or
 * off, open a SettingsDialog or set its state to 0.
 */
package com.weldarix.settings.ui;

import com.weldarix.game.ui.AccountPanel;
import com.weldarix.render.theme.Theme;
import com.weldarix.c.game.GameState;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.c.settings.Settings;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.pay.XiaomiChannel;
import com.weldarix.game.ui.GameController;

/**
 * 主菜单
 */
public final class MainMenuScreen
        extends Widget2
        implements PositionCallback {

    /**
     * The panel this menu drives; every button handled in placeItem acts on it.
     */
    private AccountPanel welcomeScreen;

    private PlayerItem soundSwitch;
    /**
     * Built only when the channel needs no login and Settings has a server URL, so it can be null;
     * the identity checks in placeItem still work then.
     */
    private MediaItem soundOnButton;
    private MediaItem soundOffButton;
    private MediaItem ruleButton;
    private MediaItem cancelButton;

    public MainMenuScreen(AccountPanel welcomeScreen) {
        super(Theme.INSTANCE.shakeIcon,
                GameController.getScreenWidth(),
                GameController.getScreenHeight());
        title = "主菜单";
        this.welcomeScreen = welcomeScreen;

        // Version Info:
        Label versionTextView = new Label(
                Theme.INSTANCE.selectedTileStyle,
                StringReplacer.fillPlaceholders("ver${0}", new String[]{"6.0.0"}));
        // Placed top-left at (16, 16); the channel label below is positioned from this label's
        // left, top and height.
        versionTextView.setLeft(16);
        versionTextView.setTop(16);
        addChild(versionTextView);

        // Channel Info:
        Label channelTextView = new Label(
                Theme.INSTANCE.selectedTileStyle,
                StringReplacer.fillPlaceholders("chl${0}",
                        new String[]{Integer.toString(21)}));
        channelTextView.setLeft(versionTextView.getLeft());
        channelTextView.setTop(versionTextView.getTop() + versionTextView.getHeight());
        addChild(channelTextView);

        Label iconView = new Label(Theme.INSTANCE.spinnerIcon,
                "");
        // Centered horizontally, a quarter of the way down the screen.
        iconView.setCenter(getWidth() >> 1,
                getHeight() >> 2);
        addChild(iconView);

        // Volume:
        soundSwitch = new PlayerItem(new Style(new Transform[]{
                new RotatedIconDrawable(ImageCache.
                        INSTANCE.
                        getJet(274, true)),
                new RotatedIconDrawable(ImageCache.
                        INSTANCE.
                        getJet(261, true)),
        }, new TextFont[]{Theme.INSTANCE.defaultPadding}),
                "");
        soundSwitch.setPlayer(this);
        soundSwitch.setWidth(100);
        soundSwitch.setHeight(100);
        // Only left is set, which puts the 100 by 100 switch flush against the right edge.
        soundSwitch.setLeft(getWidth() - soundSwitch.getWidth());
        addChild(soundSwitch);
        // The initial checked state comes from the sound control, where checked means silent.
        soundSwitch.setChecked(GameState.INSTANCE.getSound().isSilent());

        // Buttons:
        WidgetContainer buttonContainer = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        buttonContainer.setLayoutManager(new LinearAlgorithm(0));

        if (!XiaomiChannel.INSTANCE.isLoginRequired()
                && Settings.INSTANCE.hasServerUrl()) {
            soundOnButton = new MediaItem(Theme.INSTANCE.loadingStyle,
                    ImageCache.INSTANCE.getJet(195, false));
            // Each button is twice as wide as its image.
            soundOnButton.setWidth(soundOnButton.getImage().bitmap.getWidth() << 1);
            soundOnButton.setPlayer(this);
            buttonContainer.addChild(soundOnButton);
        }

        soundOffButton = new MediaItem(Theme.INSTANCE.loadingStyle,
                ImageCache.INSTANCE.getJet(190, false));
        soundOffButton.setWidth(soundOffButton.getImage().bitmap.getWidth() << 1);
        soundOffButton.setPlayer(this);
        buttonContainer.addChild(soundOffButton);

        ruleButton = new MediaItem(Theme.INSTANCE.loadingStyle,
                ImageCache.INSTANCE.getJet(223, false));
        ruleButton.setWidth(ruleButton.getImage().bitmap.getWidth() << 1);
        ruleButton.setPlayer(this);
        buttonContainer.addChild(ruleButton);

        // Channel-supplied buttons are sized the same way, but this loop does not make this screen
        // their player, so placeItem here does not handle them.
        for (MediaItem button : XiaomiChannel.INSTANCE.getMenuItems()) {
            button.setWidth(button.getImage().bitmap.getWidth() << 1);
            buttonContainer.addChild(button);
        }

        cancelButton = new MediaItem(Theme.INSTANCE.loadingStyle,
                ImageCache.INSTANCE.getJet(327, false));
        cancelButton.setWidth(cancelButton.getImage().bitmap.getWidth() << 1);
        cancelButton.setPlayer(this);
        buttonContainer.addChild(cancelButton);

        // the width of buttonContainer is at least 0.75 * getInnerWidth:
        buttonContainer.setWidth(Math.max(buttonContainer.children.size() * soundOffButton.getWidth(),
                getInnerWidth() * 3 >> 2));
        // Height follows soundOffButton. The row is centered horizontally at two thirds of the
        // height, for example (480 / 3) << 1 = 320 on a 480-pixel screen.
        buttonContainer.setHeight(soundOffButton.getHeight());
        buttonContainer.setCenter(getWidth() >> 1,
                (getHeight() / 3) << 1);
        addChild(buttonContainer);

        Label arrayTextView1 = new Label(Theme.INSTANCE.fadeStyle,
                "");
        // Added hidden, spanning the full width along the bottom edge.
        arrayTextView1.setVisible(false);
        arrayTextView1.setWidth(getWidth());
        arrayTextView1.setTop(getHeight() - arrayTextView1.getHeight());
        addChild(arrayTextView1);

        Label arrayTextView2 = new Label(Theme.INSTANCE.slideStyle,
                "");
        // Also hidden and full width, with its top at mid-height.
        arrayTextView2.setVisible(false);
        arrayTextView2.setWidth(getWidth());
        arrayTextView2.setTop(getHeight() >> 1);
        addChild(arrayTextView2);
    }

    @Override
    public final void onTick(long timeDelta) {
        super.onTick(timeDelta);

        PlayerControl playerControl = GameState.INSTANCE.getSound();
        // Writes only on a mismatch, so a change made to the sound control elsewhere shows up on
        // the switch by the next tick.
        if (playerControl.isSilent() != soundSwitch.isChecked()) {
            soundSwitch.setChecked(playerControl.isSilent());
        }
    }

    @Override
    public final void placeItem(Widget view, int eventType) {
        // The checked state is read when the event arrives. When unchecked, play() runs before
        // setSilent(false); SoundSettingScreen does the two in the opposite order.
        if (view == soundSwitch) {
            PlayerControl playerControl = GameState.INSTANCE.getSound();
            if (soundSwitch.isChecked()) {
                playerControl.setSilent(true);
            } else {
                playerControl.play();
                playerControl.setSilent(false);
            }
        } else if (view == soundOnButton) {
            // This button sets logging in on the account panel to true, and soundOffButton sets it
            // to false.
            welcomeScreen.setLoggingIn(true);
        } else if (view == soundOffButton) {
            welcomeScreen.setLoggingIn(false);
        } else if (view == ruleButton) {
            // Opens the settings dialog as a child of the account panel, not of this menu.
            welcomeScreen.addChild(new SettingsDialog(welcomeScreen));
        } else if (view == cancelButton) {
            welcomeScreen.setState(0);
        }
    }
}
