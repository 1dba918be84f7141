/*
 * Builds the realm screen from the game's effects level: a realm list beside a card showing the
 * selected realm's current and next stage, upgrade cost, required item and protection toggle,
 * above a footer with help, charm count, points and exchange. currentInfos, nextInfos and realms
 * are parallel and indexed by the list's selected row, which the helper text sources also read
 * each time they produce text. placeItem handles every callback: a new row swaps the slot panel,
 * texts, item and link state, and the upgrade link checks silver, item 351 and, if toggled, item
 * 271 before sending request 0x82.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.shop.ui.ItemInfoPanel;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.core.navigation.level.Layer;
import com.weldarix.core.navigation.level.Level;
import com.weldarix.core.navigation.level.LevelHeader;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * 境界界面
 */
public final class RealmUpgradeScreen extends BaseDialog implements PositionCallback {
    public byte level;
    /**
     * Nine icons matched by position to realms 0 to 8 when the slot panels are built.
     */
    private final Image[] realmIcons = new Image[]{ImageCache.INSTANCE.getJet(156, false),
            ImageCache.INSTANCE.getJet(159, false),
            ImageCache.INSTANCE.getJet(158, false),
            ImageCache.INSTANCE.getJet(153, false),
            ImageCache.INSTANCE.getJet(152, false),
            ImageCache.INSTANCE.getJet(155, false),
            ImageCache.INSTANCE.getJet(154, false),
            ImageCache.INSTANCE.getJet(170, false),
            ImageCache.INSTANCE.getJet(171, false)};
    /**
     * Package-private so ConfirmCloseListener can close the host's top screen.
     */
    GameController host;
    /**
     * One panel per realm, built once in the constructor; only the selected row's panel is shown
     * at a time.
     */
    private ItemInfoPanel[] realmSlots;
    /**
     * Holds the profile's own array, not a copy; each entry's kind is the silver cost, flag the
     * item-351 count needed and value the success rate.
     */
    public Layer[] currentInfos;
    /**
     * Each entry's mode is the stage shown in the list and compared with maxRealm to decide
     * whether upgrading is allowed.
     */
    public Layer[] nextInfos;
    public LevelHeader[] realms;
    /**
     * Shown in the footer and checked against 120 before an exchange request.
     */
    public int realmPoints;
    public TableView realmList;
    /**
     * Cap for the mode value: a row whose next stage equals it cannot be upgraded.
     */
    public byte maxRealm;
    public RichTextView upgradeButton;
    public RichTextView nextLevelButton;
    private WidgetContainer upgradeRow;
    private TargetWidget upgradeAction;
    /**
     * Read only when the upgrade link fires; when checked, item 271 must be held and the request
     * marks it as used.
     */
    private PlayerItem protectionToggle;
    private MediaItem upgradeLink;
    /**
     * Package-private for ProtectionLabel, and assigned before that label's widget is built.
     */
    Navigator player;
    private MediaItem infoButton;
    private MediaItem exchangeButton;

    public RealmUpgradeScreen(final GameController host) {
        super("境界", GameController.getScreenWidth(), GameController.getScreenHeight());
        // Array fields share the profile's arrays, but count and flags are copied once, so later
        // changes to those two in the profile are not seen here.
        final Level profile = GameState.INSTANCE.getEffects();
        this.host = host;
        // Sized to nine to match the icons and the loop that fills it.
        this.realmSlots = new ItemInfoPanel[9];
        this.currentInfos = profile.overlays;
        this.nextInfos = profile.layers;
        this.realms = profile.headers;
        this.realmPoints = profile.count;
        this.maxRealm = profile.flags;
        final Widget2 backTarget = host.getTopWidget();
        // Uses the previous page's title as the back caption unless the page is null or the caption
        // is empty.
        if (backTarget != null && !"".equals(backTarget.getTitle())) {
            this.addPrimaryButton(backTarget.getTitle(), this);
        } else {
            this.addPrimaryButton("返回", this);
        }
        this.addSecondaryButton("关闭", this);
        final WidgetContainer body = this.getBody();
        // The list spans the body's inner width minus the frame image width and the card spans the
        // image width, so together they fill the grid; with an inner width of 240 and a 100-wide
        // image, the list gets 140 and the card 100.
        body.setLayoutManager(new GridAlgorithm(body.getInnerWidth()));
        final Image image = ImageCache.INSTANCE.getJet(329, false);
        this.realmList = new TableView(Theme.INSTANCE.emptyStyle);
        this.realmList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        final CellParams c = new CellParams();
        c.colSpan = body.getInnerWidth() - image.bitmap.getWidth();
        c.horizontalAlign = 1 | 2;
        c.verticalAlign = 1 | 2;
        this.realmList.setSkin(c);
        // One row per nextInfos entry, labelled with the realm name followed by its mode, so
        // realms needs at least as many entries; each row's tag holds its Layer.
        for (int i = 0; i < this.nextInfos.length; ++i) {
            final TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setTag(this.nextInfos[i]);
            row.setLayoutManager(new GridAlgorithm(1));
            final Label labelA = new Label(Theme.INSTANCE.pressedTileStyle, this.realms[i].name + this.nextInfos[i].mode);
            labelA.setSkin(new CellParams());
            row.addChild(labelA);
            this.realmList.addRow(row);
        }
        // Row 0 is selected before the listener is attached, and each index-dependent widget below
        // is first built from index 0 to match.
        this.realmList.setSelectedIndex(0);
        this.realmList.selectionListener = this;
        body.addChild(this.realmList);
        final Style frameStyle = new Style(new Transform[]{new RotatedIconDrawable(image)}, new TextFont[0]);
        final WidgetContainer card = new WidgetContainer(frameStyle);
        final CellParams ce2 = new CellParams();
        ce2.colSpan = image.bitmap.getWidth();
        ce2.horizontalAlign = 1 | 2;
        ce2.verticalAlign = 1 | 2;
        card.setSkin(ce2);
        body.addChild(card);
        card.setLayoutManager(new GridAlgorithm(1));
        final WidgetContainer box = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams c2 = new CellParams();
        c2.rowSpan = 6;
        c2.horizontalAlign = 1 | 2;
        c2.verticalAlign = 1 | 2;
        box.setSkin(c2);
        card.addChild(box);
        // Eight columns, filled by the current column (3), the info column (2) and the next column
        // (3).
        box.setLayoutManager(new GridAlgorithm(8));
        // 当前境界一栏
        final WidgetContainer currentColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams currentParams = new CellParams();
        currentParams.colSpan = 3;
        currentParams.horizontalAlign = 1 | 2;
        currentParams.verticalAlign = 1 | 2;
        currentColumn.setSkin(currentParams);
        box.addChild(currentColumn);
        currentColumn.setLayoutManager(new GridAlgorithm(1));
        final WidgetContainer levelValue = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams c3 = new CellParams();
        c3.horizontalAlign = 1 | 2;
        c3.verticalAlign = 1 | 2;
        levelValue.setSkin(c3);
        currentColumn.addChild(levelValue);
        // Shared by the current and next sign containers so both draw the same frame.
        final Style signStyle = new Style(new Transform[]{new TripleIconDrawable(ImageCache.INSTANCE.getJet(80, false), ImageCache.INSTANCE.getJet(293, false), (byte) 0)}, new TextFont[0]);
        final WidgetContainer sign = new WidgetContainer(signStyle);
        final CellParams ce3 = new CellParams();
        ce3.rowSpan = 3;
        ce3.horizontalAlign = 1 | 2;
        ce3.verticalAlign = 1 | 2;
        sign.setSkin(ce3);
        sign.setLayoutManager(new GridAlgorithm(1));
        currentColumn.addChild(sign);
        final Label label = new Label(Theme.INSTANCE.styleWithColor(16766720), "当前");
        label.setSkin(new CellParams());
        sign.addChild(label);
        // The boolean selects the current-stage text here and the next-stage text for
        // nextLevelButton.
        this.upgradeButton = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.loadingStyle, TooltipText.describeRealm(this.realms[0], this.nextInfos[0], this.maxRealm, true));
        final CellParams ce4 = new CellParams();
        ce4.rowSpan = 2;
        ce4.horizontalAlign = 1 | 2;
        ce4.verticalAlign = 1 | 2;
        this.upgradeButton.setSkin(ce4);
        sign.addChild(this.upgradeButton);
        final WidgetContainer info = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams ce5 = new CellParams();
        ce5.colSpan = 2;
        ce5.horizontalAlign = 1 | 2;
        ce5.verticalAlign = 1 | 2;
        info.setSkin(ce5);
        box.addChild(info);
        info.setLayoutManager(new GridAlgorithm(1));
        this.upgradeRow = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams rowParams = new CellParams();
        rowParams.horizontalAlign = 1 | 2;
        rowParams.verticalAlign = 1 | 2;
        this.upgradeRow.setSkin(rowParams);
        info.addChild(this.upgradeRow);
        this.upgradeRow.setLayoutManager(new GridAlgorithm(1));
        // Each realm's width indexes this group's values, so it must be within that
        // array's bounds.
        final IndexMap group = SpriteSheet.shared.frames[12];
        // Builds all nine panels up front so that selecting a row only swaps which panel is
        // attached; realms needs at least nine entries.
        for (int i = 0; i < 9; i++) {
            final FrameSequence record = SpriteSheet.shared.frameAt(group.values[this.realms[i].width]);
            this.realmSlots[i] = new ItemInfoPanel(this.realms[i], this.realmIcons[i], record);
            this.realmSlots[i].setSkin(new CellParams());
        }
        // Only realm 0's panel is shown at first, matching the initial selection.
        this.upgradeRow.addChild(this.realmSlots[0]);
        final WidgetContainer statsColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams statsParams = new CellParams();
        statsParams.horizontalAlign = 1 | 2;
        statsParams.verticalAlign = 1 | 2;
        statsColumn.setSkin(statsParams);
        info.addChild(statsColumn);
        statsColumn.setLayoutManager(new GridAlgorithm(1));
        final Label iconLabel = new Label(Theme.INSTANCE.selectedTileStyle, ImageCache.INSTANCE.getJet(236, false), 0);
        final CellParams iconParams = new CellParams();
        iconParams.horizontalAlign = 1 | 2;
        iconParams.verticalAlign = 1 | 2;
        iconLabel.setSkin(iconParams);
        statsColumn.addChild(iconLabel);
        // These refreshing labels pull their text from the selected row each time, so they need no
        // update when the selection changes.
        final RefreshingIcon soulLevel = new RefreshingIcon(Theme.INSTANCE.styleWithColor(16766720), new SoulLevelLabel(this));
        soulLevel.setSkin(new CellParams());
        statsColumn.addChild(soulLevel);
        final RefreshingIcon successRate = new RefreshingIcon(Theme.INSTANCE.styleWithColor(16766720), new SuccessRateLabel(this));
        successRate.setSkin(new CellParams());
        statsColumn.addChild(successRate);
        // 下一级境界一栏
        final WidgetContainer nextColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams nextParams = new CellParams();
        nextParams.colSpan = 3;
        nextParams.horizontalAlign = 1 | 2;
        nextParams.verticalAlign = 1 | 2;
        nextColumn.setSkin(nextParams);
        box.addChild(nextColumn);
        nextColumn.setLayoutManager(new GridAlgorithm(1));
        final WidgetContainer nextValue = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams nextValueParams = new CellParams();
        nextValueParams.horizontalAlign = 1 | 2;
        nextValueParams.verticalAlign = 1 | 2;
        nextValue.setSkin(nextValueParams);
        nextColumn.addChild(nextValue);
        final WidgetContainer nextSign = new WidgetContainer(signStyle);
        final CellParams nextSignParams = new CellParams();
        nextSignParams.rowSpan = 3;
        nextSignParams.horizontalAlign = 1 | 2;
        nextSignParams.verticalAlign = 1 | 2;
        nextSign.setSkin(nextSignParams);
        nextSign.setLayoutManager(new GridAlgorithm(1));
        nextColumn.addChild(nextSign);
        final Label nextLabel = new Label(Theme.INSTANCE.styleWithColor(16766720), "下一级");
        nextLabel.setSkin(new CellParams());
        nextSign.addChild(nextLabel);
        this.nextLevelButton = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.loadingStyle, TooltipText.describeRealm(this.realms[0], this.nextInfos[0], this.maxRealm, false));
        final CellParams nextTextParams = new CellParams();
        nextTextParams.rowSpan = 2;
        nextTextParams.horizontalAlign = 1 | 2;
        nextTextParams.verticalAlign = 1 | 2;
        this.nextLevelButton.setSkin(nextTextParams);
        nextSign.addChild(this.nextLevelButton);
        // 提升操作一栏
        final WidgetContainer actionColumn = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams actionParams = new CellParams();
        actionParams.rowSpan = 2;
        actionParams.horizontalAlign = 1 | 2;
        actionParams.verticalAlign = 1 | 2;
        actionColumn.setSkin(actionParams);
        card.addChild(actionColumn);
        // Fourteen columns, filled by the cost row (3), the item target (2), the protection toggle
        // (5) and the upgrade link (4).
        actionColumn.setLayoutManager(new GridAlgorithm(14));
        final WidgetContainer costRow = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams costParams = new CellParams();
        costParams.colSpan = 3;
        costParams.horizontalAlign = 1 | 2;
        costParams.verticalAlign = 1 | 2;
        costRow.setSkin(costParams);
        costRow.setLayoutManager(new GridAlgorithm(1));
        final Label costLabel = new Label(Theme.INSTANCE.pressedTileStyle, "提升费用");
        costLabel.setSkin(new CellParams());
        costRow.addChild(costLabel);
        final RefreshingIcon costValue = new RefreshingIcon(Theme.INSTANCE.pressedTileStyle, new NextCostLabel(this));
        costValue.setSkin(new CellParams());
        costRow.addChild(costValue);
        actionColumn.addChild(costRow);
        // Displays the item-351 requirement; its callbacks reach this class and open the item
        // detail popup.
        this.upgradeAction = new TargetWidget(Theme.INSTANCE.okButtonStyle, null, new ItemSlotView(1));
        this.upgradeAction.listener = this;
        final CellParams targetParams = new CellParams();
        targetParams.colSpan = 2;
        this.upgradeAction.setSkin(targetParams);
        actionColumn.addChild(this.upgradeAction);
        // 351: 境界提升丹
        final Slot slot = new Slot();
        slot.articleId = 351;
        // The required count is the current info's flag, or 1 when the flag is zero or negative; a
        // flag of 3 shows 3, a flag of 0 shows 1.
        slot.count = this.currentInfos[0].flag > 0 ? this.currentInfos[0].flag : 1;
        this.upgradeAction.setTarget(slot);
        this.protectionToggle = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "使用境界保护符");
        final CellParams toggleParams = new CellParams();
        toggleParams.colSpan = 5;
        this.protectionToggle.setSkin(toggleParams);
        actionColumn.addChild(this.protectionToggle);
        this.upgradeLink = new MediaItem(Theme.INSTANCE.cardStyle, "提升境界");
        final CellParams linkParams = new CellParams();
        linkParams.colSpan = 4;
        this.upgradeLink.setSkin(linkParams);
        this.upgradeLink.setPlayer(this);
        // The link starts disabled when the first row's next stage already equals maxRealm.
        if (this.nextInfos[this.realmList.selectedIndex].mode == this.maxRealm) {
            this.upgradeLink.setEnabled(false);
        }
        actionColumn.addChild(this.upgradeLink);
        final WidgetContainer footer = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        final CellParams footerParams = new CellParams();
        footerParams.horizontalAlign = 1 | 2;
        footerParams.verticalAlign = 1 | 2;
        footer.setSkin(footerParams);
        card.addChild(footer);
        // Five columns: help button (1), charm and points text (3) and exchange button (1).
        footer.setLayoutManager(new GridAlgorithm(5));
        final Image helpIcon = ImageCache.INSTANCE.getJet(20, false);
        this.player = GameState.INSTANCE.getPlayer();
        this.infoButton = new MediaItem(Theme.INSTANCE.loadingStyle, helpIcon);
        this.infoButton.setSkin(new CellParams());
        this.infoButton.setPlayer(this);
        footer.addChild(this.infoButton);
        // Shows the held item-271 count and the realm points, re-read on each refresh.
        final RefreshingIcon protection = new RefreshingIcon(Theme.INSTANCE.pressedTileStyle, new ProtectionLabel(this));
        final CellParams protectionParams = new CellParams();
        protectionParams.colSpan = 3;
        protection.setSkin(protectionParams);
        footer.addChild(protection);
        this.exchangeButton = new MediaItem(Theme.INSTANCE.cardStyle, "兑换");
        this.exchangeButton.setSkin(new CellParams());
        this.exchangeButton.setPlayer(this);
        footer.addChild(this.exchangeButton);
        // Selects row 0 again now that all widgets exist.
        this.realmList.setSelectedIndex(0);
    }

    @Override
    public final void placeItem(final Widget item, final int event) {
        // Read once before branching; every branch that needs a row acts on this one.
        final int index = this.realmList.selectedIndex;
        if (item == this.primaryButton) {
            // Back closes only this screen, while close leaves through the host's exit.
            this.host.closeTopScreen();
        } else if (item == this.secondaryButton) {
            this.host.onExit();
        } else if (item == this.realmList) {
            // Clearing first keeps exactly one slot panel in the row.
            this.upgradeRow.clearChildren();
            this.upgradeRow.addChild(this.realmSlots[index]);
            this.upgradeButton.setText(TooltipText.describeRealm(this.realms[index], this.nextInfos[index], this.maxRealm, true));
            this.nextLevelButton.setText(TooltipText.describeRealm(this.realms[index], this.nextInfos[index], this.maxRealm, false));
            // Recomputed both ways, so a row below the cap enables the link again after a capped
            // row disabled it.
            this.upgradeLink.setEnabled(this.nextInfos[index].mode != this.maxRealm);
            // Rebuilds the required-item slot with the same count rule used in the constructor.
            final Slot target = new Slot();
            target.articleId = 351;
            target.count = this.currentInfos[index].flag > 0 ? this.currentInfos[index].flag : 1;
            this.upgradeAction.setTarget(target);
        } else if (item == this.upgradeLink) {
            final Navigator player = GameState.INSTANCE.getPlayer();
            // Checks run in order, silver against kind, then held item-351 count against flag,
            // then the charm, and each failure posts a message and sends nothing.
            if (player.getSilver() < this.currentInfos[index].kind) {
                this.host.postMessage("没有足够的银", 16711680);
            } else if (player.stepPath.countArticle(351) < this.currentInfos[index].flag) {
                this.host.postMessage("没有境界提升丹", 16711680);
            } else {
                boolean useCharm = false;
                if (this.protectionToggle.isChecked()) {
                    // With the toggle on, at least one item 271 is required; without one the
                    // method returns before any request.
                    if (player.stepPath.countArticle(271) <= 0) {
                        this.host.postMessage("没有境界保护符", 16711680);
                        return;
                    }
                    useCharm = true;
                }
                // The selected row goes as a byte together with whether the charm is used.
                this.host.getHost().sendPacket(PacketCodec.encodeRequest0x82((byte) index, useCharm), true);
            }
        } else if (item == this.exchangeButton) {
            // Exactly 120 points is enough; 119 posts the warning instead.
            if (this.realmPoints < 120) {
                this.host.postMessage("您的积分不足120", 16776960);
            } else {
                // The request carries no arguments; the point check happens only in the branch
                // above.
                this.host.getHost().sendPacket(PacketCodec.encodeQueryRewards(), true);
            }
        } else if (item == this.infoButton) {
            new MediaItem(Theme.INSTANCE.cardStyle, "确定").setPlayer(new ConfirmCloseListener(this));
            // Shows the soul-level help in a dialog half the screen wide and the full screen high.
            this.host.addChild(new MessageDialog("境界说明", 16766720, TooltipText.soulLevelHelp(), GameController.getScreenWidth() >> 1, GameController.getScreenHeight(), new MediaItem[0]));
        } else if (item == this.upgradeAction) {
            final Slot slot = this.upgradeAction.getTarget();
            // Opens the detail popup only when the slot holds an item.
            if (!slot.isEmpty()) {
                this.host.addChild(new ItemInfoPopup(slot));
            }
        }
    }
}
