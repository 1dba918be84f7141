/*
 * Builds a realm map of nine clickable level tiles, each with a name label and a hidden marker,
 * plus one clickable icon per milestone, a cursor on the current level and a selection marker.
 * Every position comes from a fixed center table, and each widget is offset by half its image or
 * frame size so it sits centered on its point. The host RealmScreen supplies the level data,
 * milestones and progress. The board registers itself as the click listener for every tile and
 * milestone icon. Its click handler writes the chosen level back into the host as startLevel, then
 * refreshes the host's cost label and train button.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import app.ui.Image;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.render.FrameAnimator;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;

// Realm board: nine level nodes with their labels and markers, the side milestone icons,
// a cursor on the current level and a marker on the selected level.
public final class BoardScene extends WidgetContainer implements PositionCallback
{
    // Centers of the nine level nodes.
    public short[][] nodePositions = { { 102, 261 }, { 67, 195 }, { 79, 121 }, { 125, 66 }, { 202, 41 }, { 278, 66 }, { 325, 121 }, { 334, 195 }, { 302, 261 } };
    // Centers of the milestone icons.
    private short[][] sidePositions = { { 201, 239 }, { 226, 197 }, { 178, 183 }, { 204, 141 }, { 204, 94 } };
    /**
     * Sprite index table taken from slot 12 of the shared sheet's frame sets; its values map each
     * level's width field, and the fixed indexes 10 and 14, to frames.
     */
    public IndexMap atlas;
    public MediaItem[] trialTiles;
    public Label[] nodeLabels;
    public MediaItem[] heartThumbs;
    public Label[] nodeMarkers;
    /**
     * Host screen, read for level data and progress; placeItem also writes startLevel into it, so
     * the board and the screen share that selection.
     */
    public final RealmScreen gameState;
    /**
     * Milestone count, taken from milestones.length. sidePositions holds five centers and
     * sideSprites five unlocked icons after the locked one, so this count can be at most five.
     */
    private byte sideCount;
    public FrameSequence cursorImage;
    public Label cursorSprite;
    /**
     * One image per node, in node order; trialTiles[i] shows nodeSprites[i], and that image's
     * height also places the node's label.
     */
    private final Image[] nodeSprites = { ImageCache.INSTANCE.getJet(156, false), ImageCache.INSTANCE.getJet(159, false), ImageCache.INSTANCE.getJet(158, false), ImageCache.INSTANCE.getJet(153, false), ImageCache.INSTANCE.getJet(152, false), ImageCache.INSTANCE.getJet(155, false), ImageCache.INSTANCE.getJet(154, false), ImageCache.INSTANCE.getJet(170, false), ImageCache.INSTANCE.getJet(171, false) };
    // Index 0 is the locked icon, the others are the unlocked milestone icons.
    public final Image[] sideSprites = { ImageCache.INSTANCE.getJet(131, false), ImageCache.INSTANCE.getJet(140, false), ImageCache.INSTANCE.getJet(133, false), ImageCache.INSTANCE.getJet(136, false), ImageCache.INSTANCE.getJet(141, false), ImageCache.INSTANCE.getJet(143, false) };
    FrameSequence markerImage;
    Label markerSprite;

    public BoardScene(RealmScreen hostScreen, Style theme)
    {
        super(theme);
        this.atlas = SpriteSheet.shared.frames[12];
        this.gameState = hostScreen;
        this.sideCount = (byte)hostScreen.milestones.length;
        // The node arrays are fixed at nine to match nodePositions and nodeSprites, so realmLevels
        // must hold at least nine entries for the loop below.
        this.trialTiles = new MediaItem[9];
        this.nodeLabels = new Label[9];
        this.heartThumbs = new MediaItem[this.sideCount];
        this.nodeMarkers = new Label[9];
        for (int i = 0; i < 9; i++)
        {
            this.trialTiles[i] = new MediaItem(Theme.INSTANCE.loadingStyle, this.nodeSprites[i]);
            this.trialTiles[i].setPlayer(this);
            this.addChild(this.trialTiles[i]);
            // Centering example: a sprite 40 pixels wide on node 0 gets left = 102 - 20 = 82.
            this.trialTiles[i].setLeft(nodePositions[i][0] - (this.nodeSprites[i].bitmap.getWidth() >> 1));
            this.trialTiles[i].setTop(nodePositions[i][1] - (this.nodeSprites[i].bitmap.getHeight() >> 1));
            // The label text is the level's name plus its number.
            this.nodeLabels[i] = new Label(Theme.INSTANCE.orangeTileStyle, hostScreen.realmLevels[i].name + hostScreen.realmLevels[i].mode, 17);
            // The label is centered horizontally on the node, and its top sits at the sprite's
            // bottom edge, so it hangs just below the tile.
            this.nodeLabels[i].setLeft(nodePositions[i][0] - (this.nodeLabels[i].getWidth() >> 1));
            this.nodeLabels[i].setTop(nodePositions[i][1] + (this.nodeSprites[i].bitmap.getHeight() >> 1));
            this.addChild(this.nodeLabels[i]);
            // Hidden per-node sprite, centered on the node.
            FrameSequence seq = SpriteSheet.shared.frameAt(this.atlas.values[hostScreen.realmLevels[i].width]);
            // The animator is anchored at half the frame's width and height, the same half extents
            // used to place the marker below.
            Style iconTheme = new Style(new Transform[] { new FrameAnimator(seq, seq.right - seq.left >> 1, seq.bottom - seq.top >> 1) }, new TextFont[] { Theme.INSTANCE.defaultPadding });
            this.nodeMarkers[i] = new Label(iconTheme, "");
            this.nodeMarkers[i].setVisible(false);
            this.nodeMarkers[i].setLeft(nodePositions[i][0] - (seq.right - seq.left >> 1));
            this.nodeMarkers[i].setTop(nodePositions[i][1] - (seq.bottom - seq.top >> 1));
            this.addChild(this.nodeMarkers[i]);
        }

        for (int i = 0; i < this.sideCount; i++)
        {
            // Milestones up to and including stage are unlocked and use sideSprites[i + 1], while
            // later ones share the locked icon. With stage 2, milestones 0 to 2 get icons 1 to 3,
            // and milestones 3 and 4 get icon 0.
            if (i <= hostScreen.stage) this.heartThumbs[i] = new MediaItem(Theme.INSTANCE.loadingStyle, this.sideSprites[i + 1]);
            else this.heartThumbs[i] = new MediaItem(Theme.INSTANCE.loadingStyle, this.sideSprites[0]);
            this.heartThumbs[i].setPlayer(this);
            this.addChild(this.heartThumbs[i]);
            // The same image choice is repeated here, so each icon is centered by the size of the
            // image it actually shows.
            this.heartThumbs[i].setLeft(sidePositions[i][0] - (this.sideSprites[i <= hostScreen.stage ? i + 1 : 0].bitmap.getWidth() >> 1));
            this.heartThumbs[i].setTop(sidePositions[i][1] - (this.sideSprites[i <= hostScreen.stage ? i + 1 : 0].bitmap.getHeight() >> 1));
        }

        // Cursor on the current level.
        this.cursorImage = SpriteSheet.shared.frameAt(this.atlas.values[10]);
        Style cursorTheme = new Style(new Transform[] { new FrameAnimator(this.cursorImage, this.cursorImage.right - this.cursorImage.left >> 1, this.cursorImage.bottom - this.cursorImage.top >> 1) }, new TextFont[] { Theme.INSTANCE.defaultPadding });
        this.cursorSprite = new Label(cursorTheme, "");
        this.cursorSprite.setVisible(false);
        this.cursorSprite.setLeft(nodePositions[hostScreen.currentLevel][0] - (this.cursorImage.right - this.cursorImage.left >> 1));
        this.cursorSprite.setTop(nodePositions[hostScreen.currentLevel][1] - (this.cursorImage.bottom - this.cursorImage.top >> 1));
        this.addChild(this.cursorSprite);
        // When the current level is 0 and its mode has reached levelCap, the cursor is disabled.
        // placeItem repeats this check after every node click and never re-enables the cursor.
        if (hostScreen.currentLevel == 0 && hostScreen.realmLevels[hostScreen.currentLevel].mode == hostScreen.levelCap)
        {
            this.cursorSprite.setEnabled(false);
        }

        // Marker on the selected level, disabled until another node is chosen.
        this.markerImage = SpriteSheet.shared.frameAt(this.atlas.values[14]);
        Style markerTheme = new Style(new Transform[] { new FrameAnimator(this.markerImage, this.markerImage.right - this.markerImage.left >> 1, this.markerImage.bottom - this.markerImage.top >> 1) }, new TextFont[] { Theme.INSTANCE.defaultPadding });
        this.markerSprite = new Label(markerTheme, "");
        this.markerSprite.setVisible(false);
        // The marker starts on startLevel while disabled; placeItem moves it each time it is
        // enabled.
        this.markerSprite.setLeft(nodePositions[hostScreen.startLevel][0] - (this.markerImage.right - this.markerImage.left >> 1));
        this.markerSprite.setTop(nodePositions[hostScreen.startLevel][1] - (this.markerImage.bottom - this.markerImage.top >> 1));
        this.addChild(this.markerSprite);
        this.markerSprite.setEnabled(false);
    }

    // A node click selects that level and updates the cost text, marker and train button;
    // a milestone click shows its description.
    @Override
    public void placeItem(Widget widget, int event)
    {
        for (int i = 0; i < 9; i++)
        {
            if (widget == this.trialTiles[i])
            {
                // Written into the host first, because every later step of this branch reads
                // startLevel back from it.
                this.gameState.startLevel = (byte)i;
                // The third argument uses the previous node, wrapping around. With nine levels,
                // selecting node 0 reads node 8's name, then adds this level + 1.
                this.gameState.costLabel.setText(TooltipText.describeRealmProgress(this.gameState.realmLevels[this.gameState.startLevel], this.gameState.rewards[this.gameState.startLevel], this.gameState.realmLevels[(this.gameState.startLevel + this.gameState.realmLevels.length - 1) % this.gameState.realmLevels.length].name + (this.gameState.realmLevels[this.gameState.startLevel].mode + 1), this.gameState.levelCap));
                // Selecting the current level disables the marker, except in the capped level-0
                // case. That case falls to the else branch and marks node 0 like any other choice.
                if (this.gameState.startLevel == this.gameState.currentLevel && (this.gameState.currentLevel != 0 || this.gameState.realmLevels[this.gameState.currentLevel].mode != this.gameState.levelCap))
                {
                    this.markerSprite.setEnabled(false);
                    // The train button is shown only while the level's mode is below levelCap; at
                    // the cap, its visibility is left as it was.
                    if (this.gameState.realmLevels[this.gameState.startLevel].mode < this.gameState.levelCap) this.gameState.trainButton.setVisible(true);
                }
                else
                {
                    this.markerSprite.setEnabled(true);
                    // Example: choosing node 5 while the current level is 3 centers the marker on
                    // (278, 66) and hides the train button.
                    this.markerSprite.setLeft(nodePositions[this.gameState.startLevel][0] - (this.markerImage.right - this.markerImage.left >> 1));
                    this.markerSprite.setTop(nodePositions[this.gameState.startLevel][1] - (this.markerImage.bottom - this.markerImage.top >> 1));
                    this.gameState.trainButton.setVisible(false);
                }

                if (this.gameState.currentLevel == 0 && this.gameState.realmLevels[this.gameState.currentLevel].mode == this.gameState.levelCap) this.cursorSprite.setEnabled(false);
                // Returning here stops a tile click from also being tested against the milestone
                // icons.
                return;
            }
        }

        for (int i = 0; i < this.sideCount; i++)
        {
            if (widget == this.heartThumbs[i])
            {
                // The unlocked flag, stage >= i, matches the constructor's i <= stage test, so the
                // description agrees with the icon shown. The dialog goes to the host's game
                // controller, half the screen wide and full height, with no buttons.
                this.gameState.game.addChild(new MessageDialog(this.gameState.milestones[i].name, 16766720, TooltipText.describeHeartStage(this.gameState.milestones[i], this.gameState.stage >= i), GameController.getScreenWidth() >> 1, GameController.getScreenHeight(), new MediaItem[0]));
                return;
            }
        }
    }

}
