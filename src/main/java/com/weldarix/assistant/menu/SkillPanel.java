/*
 * Lets the player stage skill level-ups and send them all at once. The player's skills are split
 * into a passive shelf (kind 1) and an active shelf (all other kinds) under two tabs. The right
 * side shows the selected skill's path and description, a preview of the item its next level
 * needs, plus, minus and confirm buttons, and two labels. Pending state lives in each
 * CharacterShelfItem's level, in spentPoints and in reservedItems; refresh rebuilds the labels and
 * button visibility from that state and the current selection. reset discards pending state, and
 * confirm encodes every shelf level and the score into one packet.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.ItemPainter;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.SearchPathView;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.shop.ui.CharacterIcon;
import com.weldarix.shop.ui.CharacterShelfItem;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.collections.LongHashMap;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;

/**
 * 技能面板。
 */
public final class SkillPanel extends BaseDialog implements PositionCallback {

    private GameController owner;
    /**
     * Maps an item id to the total count set aside by pending upgrades, stored as Integer values,
     * so that two upgrades needing the same item are counted against one stock.
     */
    private LongHashMap reservedItems;
    /**
     * Counts pending level-ups; compared with nav.getScore() to find the points still free.
     */
    private short spentPoints;
    private TabFolder modeTabs;
    private ShopShelf activeList;
    private ShopShelf passiveList;
    private SearchPathView costPanel;
    private TargetWidget previewWidget;
    private RichTextView descLabel;
    private MediaItem plusButton;
    private MediaItem minusButton;
    private MediaItem confirmButton;
    private Label pointsLabel;
    private Label costLabel;

    public SkillPanel(GameController controller) {
        super("职业技能", GameController.getScreenWidth(), GameController.getScreenHeight());
        owner = controller;
        reservedItems = new LongHashMap();

        Widget2 topBar = controller.getTopWidget();
        if (topBar != null && !"".equals(topBar.getTitle())) {
            addPrimaryButton(topBar.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);

        WidgetContainer body = getBody();
        // Five columns: the tab folder takes 2 and the cost container the other 3.
        body.setLayoutManager(new GridAlgorithm(5));

        modeTabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        modeTabs.listener = this;

        CellParams tabParams = new CellParams();
        tabParams.colSpan = 2;
        tabParams.horizontalAlign = 3;
        tabParams.verticalAlign = 3;
        modeTabs.setSkin(tabParams);
        body.addChild(modeTabs);

        activeList = new ShopShelf(Theme.INSTANCE.noticeStyle, 1);
        activeList.listener = this;
        passiveList = new ShopShelf(Theme.INSTANCE.noticeStyle, 1);
        passiveList.listener = this;

        modeTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "主动"), activeList);
        modeTabs.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "被动"), passiveList);

        ItemPainter painter = new ItemPainter();
        SkillInfo[] allSkills = GameState.INSTANCE.getPlayer().route.entries;
        for (int i = 0; i < allSkills.length; i++) {
            CharacterShelfItem item = new CharacterShelfItem(Theme.INSTANCE.pairStyleB, allSkills[i], painter);
            item.setTag(allSkills[i]);
            if (allSkills[i].getKind() == 1) {
                passiveList.addItem(item);
            } else {
                activeList.addItem(item);
            }
        }

        WidgetContainer costContainer = new WidgetContainer(Theme.INSTANCE.loadingStyle);

        CellParams costContainerParams = new CellParams();
        costContainerParams.colSpan = 3;
        costContainerParams.horizontalAlign = 3;
        costContainerParams.verticalAlign = 3;
        costContainer.setSkin(costContainerParams);
        body.addChild(costContainer);
        // Six columns inside the container. costPanel and descLabel take 3 each over 7 rows. Minus
        // 1, preview 1, plus 1 and confirm 3 then share two rows, and costLabel and pointsLabel
        // take 3 each below them.
        costContainer.setLayoutManager(new GridAlgorithm(6));

        costPanel = new SearchPathView(new Style(
                new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(70, false))},
                new TextFont[]{Theme.INSTANCE.defaultPadding}
        ));

        CellParams costPanelParams = new CellParams();
        costPanelParams.colSpan = 3;
        costPanelParams.rowSpan = 7;
        costPanel.setSkin(costPanelParams);
        costContainer.addChild(costPanel);

        descLabel = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        CellParams descParams = new CellParams();
        descParams.colSpan = 3;
        descParams.rowSpan = 7;
        descParams.horizontalAlign = 3;
        descParams.verticalAlign = 3;
        descLabel.setSkin(descParams);
        costContainer.addChild(descLabel);

        minusButton = new MediaItem(new Style(
                new Transform[]{
                        new ImageDrawable(ImageCache.INSTANCE.getJet(193, true)),
                        new ImageDrawable(ImageCache.INSTANCE.getJet(106, false)),
                        new ImageDrawable(ImageCache.INSTANCE.getJet(43, false))
                },
                new TextFont[]{Theme.INSTANCE.defaultPadding, Theme.INSTANCE.defaultPadding, Theme.INSTANCE.defaultPadding}
        ), "");
        minusButton.setPlayer(this);
        CellParams minusParams = new CellParams();
        minusParams.rowSpan = 2;
        minusButton.setSkin(minusParams);
        costContainer.addChild(minusButton);

        // The preview starts with a null target; refresh gives it a new Slot on every call.
        previewWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle, null, new ItemSlotView(1));
        previewWidget.listener = this;
        CellParams previewParams = new CellParams();
        previewParams.rowSpan = 2;
        previewWidget.setSkin(previewParams);
        costContainer.addChild(previewWidget);

        plusButton = new MediaItem(new Style(
                new Transform[]{
                        new ImageDrawable(ImageCache.INSTANCE.getJet(314, true)),
                        new ImageDrawable(ImageCache.INSTANCE.getJet(183, false)),
                        new ImageDrawable(ImageCache.INSTANCE.getJet(102, false))
                },
                new TextFont[]{Theme.INSTANCE.defaultPadding, Theme.INSTANCE.defaultPadding, Theme.INSTANCE.defaultPadding}
        ), "");
        plusButton.setPlayer(this);
        CellParams plusParams = new CellParams();
        plusParams.rowSpan = 2;
        plusButton.setSkin(plusParams);
        costContainer.addChild(plusButton);

        confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        confirmButton.setPlayer(this);
        CellParams confirmParams = new CellParams();
        confirmParams.colSpan = 3;
        confirmParams.rowSpan = 2;
        confirmButton.setSkin(confirmParams);
        costContainer.addChild(confirmButton);

        costLabel = new Label(Theme.INSTANCE.styleWithColor(16759552), "", 3);
        CellParams costLabelParams = new CellParams();
        costLabelParams.colSpan = 3;
        costLabelParams.horizontalAlign = 3;
        costLabel.setSkin(costLabelParams);
        costContainer.addChild(costLabel);

        pointsLabel = new Label(Theme.INSTANCE.styleWithColor(16759552), "", 3);
        CellParams pointsParams = new CellParams();
        pointsParams.colSpan = 3;
        pointsParams.horizontalAlign = 3;
        pointsLabel.setSkin(pointsParams);
        costContainer.addChild(pointsLabel);

        // reset runs last because it calls refresh, which touches every widget built above.
        reset();
    }

    /**
     * Recomputes the right-hand side from the selection on the visible tab and the pending state.
     * It reads item levels, spentPoints and reservedItems but never changes them.
     */
    private void refresh() {
        Navigator nav = GameState.INSTANCE.getPlayer();

        CharacterShelfItem selected = null;
        if (modeTabs.selected == 0) {
            // A selectedIndex below 0 means nothing is chosen on that shelf, which leaves selected
            // null.
            if (activeList.selectedIndex >= 0) {
                selected = (CharacterShelfItem) activeList.getChild(activeList.selectedIndex);
            }
        } else if (passiveList.selectedIndex >= 0) {
            selected = (CharacterShelfItem) passiveList.getChild(passiveList.selectedIndex);
        }

        Slot previewSlot = new Slot();
        boolean minusEnabled;

        // With no selection, plus hides and minus stays hidden. This is what the plus and minus
        // branches of placeItem depend on when they read selectedIndex without a check.
        if (selected == null) {
            costPanel.setPath((Tactic) null);
            descLabel.setText("");
            costLabel.setText("技能书");
            plusButton.setVisible(false);
            minusEnabled = false;
        } else {
            SkillInfo skill = (SkillInfo) selected.getTag();
            int currentLevel = selected.level;
            int nextLevel = currentLevel + 1;
            int levelReq = skill.getRequirement(nextLevel);

            // Only kind 0 skills show a path, looked up in SkillSlots by getSkillLevel.
            if (skill.getKind() == 0) {
                costPanel.setPath(SkillSlots.instance.get(skill.getSkillLevel()));
            } else {
                costPanel.setPath((Tactic) null);
            }

            descLabel.setText(skill.describe(currentLevel, nav.getIcon()));

            int needAmount = 0;
            int haveAmount = 0;

            // The cost is looked up only below the level cap and when the skill has a cost table.
            // Otherwise the need stays 0 and the label falls back to the skill book text.
            if (currentLevel < skill.getLevelCap() && skill.getLevelCosts().length > 0) {
                int itemId = skill.getLevelCost(nextLevel);
                // Items already set aside for pending upgrades are not available again
                int allocated = reservedItems.containsKey(itemId) ? ((Integer) reservedItems.get(itemId)).intValue() : 0;
                // Example: 5 held with 3 reserved leaves 2. With 3 held and 4 reserved by other
                // upgrades, remaining is -1 and is clamped to 0.
                int remaining = nav.stepPath.countArticle(itemId) - allocated;
                haveAmount = remaining < 0 ? 0 : remaining;
                needAmount = skill.getLevelCooldown(nextLevel);
                previewSlot.articleId = itemId;
                // The needed amount is narrowed to byte for the preview slot.
                previewSlot.count = (byte) needAmount;
            }

            costLabel.setText(needAmount == 0 ? "技能书" : previewSlot.getName() + " " + haveAmount + "/" + needAmount);

            // All four conditions must hold: the skill is below its cap, getIcon is at least the
            // next level's requirement, enough unreserved items are held, and a point is free. For
            // example, a score of 3 with 3 spent fails the last test and hides plus.
            boolean canUpgrade = skill.getLevelCap() > currentLevel
                    && nav.getIcon() >= levelReq
                    && haveAmount >= needAmount
                    && nav.getScore() > spentPoints;
            plusButton.setVisible(canUpgrade);

            // Minus is offered only while points are pending and the level is above nav.getCostAt
            // for this skill, the same floor the minus branch enforces.
            minusEnabled = spentPoints > 0 && currentLevel > nav.getCostAt(skill.getSkillLevel());
        }

        minusButton.setVisible(minusEnabled);
        previewWidget.setTarget(previewSlot);
        // Shows the points not yet assigned: score minus pending.
        pointsLabel.setText("技能点 " + (nav.getScore() - spentPoints));
        confirmButton.setVisible(spentPoints > 0);
    }

    /**
     * Calls refreshLevel on every item in both shelves, then drops all pending points and
     * reservations and redraws. The constructor relies on this for the first fill.
     */
    public final void reset() {
        for (int i = 0; i < activeList.children.size(); i++) {
            ((CharacterShelfItem) activeList.getChild(i)).refreshLevel();
        }
        for (int i = 0; i < passiveList.children.size(); i++) {
            ((CharacterShelfItem) passiveList.getChild(i)).refreshLevel();
        }
        spentPoints = 0;
        reservedItems.clear();
        confirmButton.setVisible(false);
        refresh();
    }

    @Override
    public final void placeItem(Widget widget, int eventType) {
        if (widget == modeTabs) {
            refresh();
        } else if (widget instanceof ShopShelf) {
            // Shelves report other event types too; only type 1 triggers a refresh.
            if (eventType == 1) {
                refresh();
            }
        } else if (widget == plusButton) {
            CharacterShelfItem item;
            if (modeTabs.selected == 0) {
                // Reads the selected item on the current tab; refresh keeps plus hidden when
                // nothing is selected.
                item = (CharacterShelfItem) activeList.getChild(activeList.selectedIndex);
            } else {
                item = (CharacterShelfItem) passiveList.getChild(passiveList.selectedIndex);
            }
            boolean changed = false;
            // The cap is checked again here even though refresh already gated the button.
            if (item.level < item.data.getLevelCap()) {
                item.level++;
                // Child 0 of the shelf item is its CharacterIcon. The icon carries its own copy of the
                // level, so it is updated to show the pending value.
                CharacterIcon icon = (CharacterIcon) item.getChild(0);
                icon.level = item.level;
                changed = true;
            }
            if (changed) {
                SkillInfo skillInfo = (SkillInfo) item.getTag();
                if (skillInfo.getLevelCosts().length > 0) {
                    // newLevel equals the nextLevel that refresh used, so the reservation matches
                    // what the cost label showed. Going from level 2 to 3 with a cost of 4 of item
                    // X raises reservedItems[X] from absent to 4.
                    int newLevel = item.level;
                    Integer existing = (Integer) reservedItems.get(skillInfo.getLevelCost(newLevel));
                    Integer updated = existing == null
                            ? new Integer(skillInfo.getLevelCooldown(newLevel))
                            : new Integer(existing.intValue() + skillInfo.getLevelCooldown(newLevel));
                    reservedItems.put(skillInfo.getLevelCost(newLevel), updated);
                }
                // One point per level; refresh then rechecks plus visibility against the new
                // total.
                spentPoints++;
                refresh();
            }
        } else if (widget == minusButton) {
            CharacterShelfItem item;
            if (modeTabs.selected == 0) {
                item = (CharacterShelfItem) activeList.getChild(activeList.selectedIndex);
            } else {
                item = (CharacterShelfItem) passiveList.getChild(passiveList.selectedIndex);
            }
            boolean changed = false;
            // A level can drop no lower than the player's getCostAt value for the skill.
            if (item.level > GameState.INSTANCE.getPlayer().getCostAt(item.data.getSkillLevel())) {
                item.level--;
                CharacterIcon icon = (CharacterIcon) item.getChild(0);
                icon.level = item.level;
                changed = true;
            }
            if (changed) {
                SkillInfo skillInfo = (SkillInfo) item.getTag();
                if (skillInfo.getLevelCosts().length > 0) {
                    // prevLevel is the level just undone, so the same cost id and amount that plus
                    // added for reaching it are subtracted. The entry must already exist, because
                    // intValue is called on it directly.
                    int prevLevel = item.level + 1;
                    Integer existing = (Integer) reservedItems.get(skillInfo.getLevelCost(prevLevel));
                    Integer updated = new Integer(existing.intValue() - skillInfo.getLevelCooldown(prevLevel));
                    reservedItems.put(skillInfo.getLevelCost(prevLevel), updated);
                }
                spentPoints--;
                refresh();
            }
        } else if (widget == confirmButton) {
            Navigator nav = GameState.INSTANCE.getPlayer();
            // The level array is sized from nav.getDetails() and starts all zero. Each shelf
            // skill's level goes to the index that route.indexOfEntry finds for it, so any index
            // no shelf item maps to is sent as 0.
            byte[] levels = nav.getDetails();
            byte[] levelArray = new byte[levels.length];
            for (int i = 0; i < activeList.children.size(); i++) {
                CharacterShelfItem item = (CharacterShelfItem) activeList.getChild(i);
                SkillInfo info = (SkillInfo) item.getTag();
                levelArray[nav.route.indexOfEntry(info.getSkillLevel())] = (byte) item.level;
            }
            for (int i = 0; i < passiveList.children.size(); i++) {
                CharacterShelfItem item = (CharacterShelfItem) passiveList.getChild(i);
                SkillInfo info = (SkillInfo) item.getTag();
                levelArray[nav.route.indexOfEntry(info.getSkillLevel())] = (byte) item.level;
            }
            // The score is narrowed to short and sent with the levels; pending state is not
            // cleared here.
            owner.getHost().sendPacket(PacketCodec.encodeRawPayload((short) nav.getScore(), levelArray), true);
        } else if (widget == previewWidget) {
            Slot slot = previewWidget.getTarget();
            // An empty preview slot opens nothing.
            if (!slot.isEmpty()) {
                owner.addChild(new ItemInfoPopup(slot));
            }
        } else if (widget == primaryButton) {
            // Primary only dismisses this panel and secondary hands exit to the controller;
            // neither sends pending upgrades.
            dismiss();
        } else if (widget == secondaryButton) {
            owner.onExit();
        }
    }
}
