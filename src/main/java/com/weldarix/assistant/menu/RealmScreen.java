/*
 * Builds the realm training screen from the realm state held in GameState: a portrait, then a
 * column with a refreshing progress label, a cost description, a training button and a second
 * refreshing label. The level table, rewards, current level, cap and training counter are copied
 * into fields at construction. placeItem uses them to decide what a train click does: start
 * training after level and silver checks, or finish at once for gold, possibly through a reused
 * confirmation dialog. The secondary button opens the realm upgrade screen only once the player's
 * value reaches 40.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.game.ui.GameController;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingButton;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.settings.ui.ListSelectPanel;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.core.navigation.level.BlockEntry;
import com.weldarix.core.navigation.level.Layer;
import com.weldarix.core.navigation.level.Level;
import com.weldarix.core.navigation.level.LevelHeader;
import com.weldarix.c.game.GameState;
import com.weldarix.resource.ImageCache;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.CenterFrameDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

// Realm training screen "将心"
public final class RealmScreen extends BaseDialog implements PositionCallback {

    GameController game;
    /**
     * Indexed by currentLevel throughout. Each entry supplies the level requirement (level), the
     * silver cost (value), the gold price for immediate completion (type), and mode, which is
     * compared with levelCap.
     */
    public LevelHeader[] realmLevels;
    private Layer[] masteries;
    Layer[] rewards;
    BlockEntry[] milestones;
    Label breakthroughButton;
    public byte currentLevel;
    byte startLevel;
    byte levelCap;
    private byte rate;
    private int seed;
    public byte stage;
    /**
     * Zero selects the start-training path in placeItem; any other value selects the gold
     * completion path.
     */
    public long trainingTicks;
    public BoardScene portrait;
    MediaItem trainButton;
    RichTextView costLabel;
    private ListSelectPanel animator;
    private TipDialog confirmDialog;
    private Label progressLabel;

    public RealmScreen(GameController gameController) {
        super("将心", GameController.getScreenWidth(), GameController.getScreenHeight());

        Level realm = GameState.INSTANCE.getEffects();

        this.game = gameController;
        this.realmLevels = realm.headers;
        this.masteries = realm.overlays;
        this.rewards = realm.layers;
        this.milestones = realm.blocks;
        this.trainingTicks = realm.worldX;
        this.currentLevel = realm.state;
        // startLevel records the level at construction, while currentLevel is the public field
        // that the rest of this class reads.
        this.startLevel = this.currentLevel;
        this.levelCap = realm.mode;
        this.rate = realm.flags;
        this.seed = realm.count;
        this.stage = realm.type;

        Widget2 topWidget = this.game.getTopWidget();
        if (topWidget != null && !"".equals(topWidget.getTitle())) {
            addPrimaryButton(topWidget.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("境界", this);

        WidgetContainer core = this.getBody();
        // One grid column per 4 pixels of inner width, so the column spans below are counted in
        // 4-pixel units.
        core.setLayoutManager(new GridAlgorithm(core.getInnerWidth() >>> 2));

        Image jetImage = ImageCache.INSTANCE.getJet(259, false);
        Style jetStyle = new Style(new Transform[]{
                new CenterFrameDrawable(
                        ImageCache.INSTANCE.getJet(320, true),
                        ImageCache.INSTANCE.getJet(100, true),
                        ImageCache.INSTANCE.getJet(277, true), jetImage)},
                new TextFont[0]);
        this.portrait = new BoardScene(this, jetStyle);
        CellParams portraitParams = new CellParams();
        portraitParams.colSpan = (jetImage.bitmap.getWidth() >>> 2) + 1;
        portraitParams.horizontalAlign = 3;
        portraitParams.verticalAlign = 3;
        this.portrait.setSkin(portraitParams);
        core.addChild(this.portrait);

        WidgetContainer infoContainer = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        infoContainer.setLayoutManager(new GridAlgorithm(1));
        CellParams infoParams = new CellParams();
        // The portrait and the info column together fill the row: with an inner width of 400 (100
        // columns) and an image width of 120, the portrait takes 120/4+1 = 31 columns and the info
        // column takes 100-30-1 = 69.
        infoParams.colSpan = (core.getInnerWidth() >>> 2) - (jetImage.bitmap.getWidth() >>> 2) - 1;
        infoParams.horizontalAlign = 3;
        infoParams.verticalAlign = 3;
        infoContainer.setSkin(infoParams);
        core.addChild(infoContainer);

        this.progressLabel = new RefreshingIcon(Theme.INSTANCE.styleWithColor(0xffff00),
                new CurrentItemLabel(this), 20);
        CellParams progressParams = new CellParams();
        progressParams.horizontalAlign = 3;
        progressParams.verticalAlign = 3;
        this.progressLabel.setSkin(progressParams);
        infoContainer.addChild(this.progressLabel);

        this.costLabel = new RichTextView(
                Theme.INSTANCE.plainStyle,
                Theme.INSTANCE.hintTextStyle,
                TooltipText.describeRealmProgress(
                        realmLevels[this.currentLevel], this.rewards[this.currentLevel],
                        (realmLevels[(this.currentLevel + this.realmLevels.length - 1) % this.realmLevels.length].name)
                                + (realmLevels[this.currentLevel].mode + 1),
                        this.levelCap));
        CellParams costParams = new CellParams();
        costParams.rowSpan = 5;
        costParams.horizontalAlign = 3;
        costParams.verticalAlign = 3;
        this.costLabel.setSkin(costParams);
        infoContainer.addChild(costLabel);

        this.trainButton = new RefreshingButton(Theme.INSTANCE.cardStyle,
                new TrainingActionLabel(this));
        CellParams trainParams = new CellParams();
        trainParams.horizontalAlign = 1;
        trainParams.verticalAlign = 3;
        this.trainButton.setSkin(trainParams);
        this.trainButton.setPlayer(this);
        infoContainer.addChild(this.trainButton);

        // The train button is hidden when the current entry's mode already equals levelCap, so it
        // cannot be clicked at that point.
        if (this.realmLevels[this.currentLevel].mode == this.levelCap) {
            this.trainButton.setVisible(false);
        }

        this.breakthroughButton = new RefreshingIcon(Theme.INSTANCE.styleWithColor(0xffff00),
                new RemainingTimeLabel(this));
        CellParams breakParams = new CellParams();
        breakParams.horizontalAlign = 3;
        this.breakthroughButton.setSkin(breakParams);
        infoContainer.addChild(this.breakthroughButton);

        this.animator = new ListSelectPanel();
        this.animator.setWidth(GameController.getScreenWidth() >> 1);

        // Created once and reused: placeItem rewrites its message and adds it each time it is
        // needed.
        this.confirmDialog = new TipDialog(this, (byte) 0);
    }

    @Override
    public final void placeItem(Widget widget, int j) {
        if (widget == primaryButton) {
            game.closeTopScreen();
        } else if (widget == secondaryButton) {
            // getIcon() is the value checked against 40 here and against each entry's level
            // requirement below.
            if (GameState.INSTANCE.getPlayer().getIcon() >= 40) {
                this.game.addChild(new RealmUpgradeScreen(this.game));
            } else {
                this.game.postMessage("等级达到40级才可以提升境界",
                        0xffff00);
            }
        } else if (widget == this.trainButton) {
            Navigator player = GameState.INSTANCE.getPlayer();
            // Starting training passes two checks in order. A failed level check posts a message,
            // and a silver shortfall then opens the silver recharge hint (byte 2); the request
            // with false is sent only when both checks pass.
            if (this.trainingTicks == 0L) {
                if (player.getIcon() < this.realmLevels[this.currentLevel].level) {
                    game.postMessage("等级尚未达到修炼要求，继续努力吧少年！",
                            0xff0000);
                } else {
                    if (player.getSilver() < this.realmLevels[this.currentLevel].value) {
                        this.game.addChild(new RechargeHintDialog(this.game, (byte) 2));
                    } else {
                        this.game.getHost().sendPacket(PacketCodec.encodeBoolRequest(
                                false), true);
                    }
                }
            } else if (this.confirmDialog.remind) {
                this.confirmDialog.messageText.setText(
                        "是否花" + this.realmLevels[this.currentLevel].type + "金立即完成修炼？");
                this.game.addChild(this.confirmDialog);
            } else {
                boolean enough = player.getGold() >= this.realmLevels[this.currentLevel].type;
                if (!enough) {
                    this.game.addChild(new RechargeHintDialog(this.game, (byte) 1));
                } else {
                    this.game.getHost().sendPacket(PacketCodec.encodeBoolRequest(true), true);
                }
            }
        }
    }
}
