/*
 * Lets the player assign skills and items to the hotkey slots held by ActionManager. The
 * constructor builds a tab folder with a skill shelf and an item shelf, then a row of
 * ItemSlotWidget cells, one per slot. Picking an entry on either shelf writes its Action into the
 * first empty slot, and each slot cell clears itself when tapped. ActionManager is thus the shared
 * state, and every cell redraws from it. Both exit buttons save ActionManager before leaving.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.ItemInfoCard;
import com.weldarix.shop.ui.ItemRenderer;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.c.action.Action;
import com.weldarix.c.action.ActionManager;
import com.weldarix.c.action.ItemAction;
import com.weldarix.c.action.ConfigAction;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.item.Article;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;

import java.util.HashSet;
import java.util.Set;

/**
 * 快捷键设置面板。
 */
public final class HotkeySettingsPanel extends BaseDialog implements PositionCallback {

    private GameController owner;
    Image deleteIcon;
    private TabFolder slotGrid;

    public HotkeySettingsPanel(GameController controller) {
        super("快捷键设置", GameController.getScreenWidth(), GameController.getScreenHeight());
        owner = controller;

        // The primary button copies the title of the controller's top widget when it has a
        // non-empty one, and falls back to the back label otherwise.
        Widget2 topBar = controller.getTopWidget();
        if (topBar != null && !"".equals(topBar.getTitle())) {
            addPrimaryButton(topBar.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);

        // Kept in a package field so that each ItemSlotWidget can draw the same icon.
        deleteIcon = ImageCache.INSTANCE.getJet(19, false);

        Action[] slotActions = ActionManager.instance.getActions();
        WidgetContainer body = getBody();
        // One column per hotkey slot, so the slot cells added at the end fill a single row and the
        // tab folder spans all of them.
        body.setLayoutManager(new GridAlgorithm(slotActions.length));

        slotGrid = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 1);
        slotGrid.listener = this;

        CellParams tabCell = new CellParams();
        tabCell.colSpan = slotActions.length;
        tabCell.rowSpan = 3;
        tabCell.horizontalAlign = 3;
        tabCell.verticalAlign = 3;
        slotGrid.setSkin(tabCell);
        body.addChild(slotGrid);

        Navigator nav = GameState.INSTANCE.getPlayer();
        ItemRenderer renderer = new ItemRenderer();

        ShopShelf skillPanel = new ShopShelf(Theme.INSTANCE.noticeStyle, 2);
        skillPanel.listener = this;

        SkillInfo[] skills = nav.route.entries;
        for (int i = 0; i < skills.length; i++) {
            SkillInfo skill = skills[i];
            // Only skills of kind 0 or 2 are offered; other kinds get no card.
            if (skill.getKind() == 0 || skill.getKind() == 2) {
                ConfigAction action = new ConfigAction(skill);
                ItemInfoCard card = new ItemInfoCard(Theme.INSTANCE.pairStyleB, action, renderer);
                // The tag carries the Action that placeItem later reads back from the selected
                // card.
                card.setTag(action);
                skillPanel.addItem(card);
            }
        }

        ShopShelf itemPanel = new ShopShelf(Theme.INSTANCE.noticeStyle, 2);
        itemPanel.listener = this;

        Slot[] backpackSlots = GameState.INSTANCE.getPlayer().stepPath.slots;
        // A set is used so that several backpack stacks of the same article yield one card.
        // HashSet iteration order is unspecified, so item cards can appear in a different order
        // from the backpack.
        Set uniqueIds = new HashSet();
        for (int i = 0; i < backpackSlots.length; i++) {
            // Empty slots are skipped before getArticle is called, and only articles with hasFlag2
            // qualify.
            if (!backpackSlots[i].isEmpty()) {
                Article article = backpackSlots[i].getArticle();
                if (article.hasFlag2()) {
                    uniqueIds.add(new Integer(article.getId()));
                }
            }
        }
        Object[] idArray = uniqueIds.toArray();
        for (int i = 0; i < idArray.length; i++) {
            Integer itemId = (Integer) idArray[i];
            ItemAction action = new ItemAction(itemId);
            ItemInfoCard card = new ItemInfoCard(Theme.INSTANCE.pairStyleB, action, renderer);
            card.setTag(action);
            itemPanel.addItem(card);
        }

        slotGrid.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "技能"), skillPanel);
        slotGrid.addTab(new TabItem(Theme.INSTANCE.panelStyleAlt, "道具"), itemPanel);
        // The skill tab is shown first.
        slotGrid.selectTab(0);

        // Cells are added from the last slot index down to 0, so with 4 slots the grid receives
        // slots 3, 2, 1, 0 in that order.
        for (int i = slotActions.length - 1; i >= 0; i--) {
            body.addChild(new ItemSlotWidget(this, i, renderer));
        }
    }

    @Override
    public final void placeItem(Widget widget, int eventType) {
        // Both buttons save before leaving so that assignments made here persist. Primary closes
        // only the top screen; secondary calls onExit.
        if (widget == primaryButton) {
            ActionManager.instance.save();
            owner.closeTopScreen();
        } else if (widget == secondaryButton) {
            ActionManager.instance.save();
            owner.onExit();
        } else if (widget instanceof ShopShelf && eventType == 1) {
            // Put the chosen entry into the first empty hotkey slot
            Action[] currentActions = ActionManager.instance.getActions();
            // A slot counts as empty when its action's weight is 0. If every slot is taken, the
            // choice is dropped without a message.
            for (int slot = 0; slot < currentActions.length; slot++) {
                if (currentActions[slot].getWeight() == 0) {
                    ShopShelf shelf = (ShopShelf) widget;
                    Action selected = (Action) shelf.getItem(shelf.selectedIndex).getTag();
                    ActionManager.instance.setAction(slot, selected);
                    // Returns after the first placement, so one pick fills only one slot.
                    return;
                }
            }
        }
    }
}
