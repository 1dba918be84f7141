/*
 * Builds a grid row describing an Action: a two-row ItemSlot that draws it, then a name label and
 * a status label, both coloured once at construction. getWeight selects the case. Weight 1 treats
 * the action as a ConfigAction and shows the skill name with level/cap. Weight 2 treats it as an
 * ItemAction and shows the article name, count and required level. Any other weight leaves both
 * texts empty.
 */
package com.weldarix.shop.ui;

import com.weldarix.c.action.Action;
import com.weldarix.c.action.ConfigAction;
import com.weldarix.c.action.ItemAction;
import com.weldarix.c.game.GameState;
import com.weldarix.item.Task;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

public final class ItemInfoCard extends ShelfItem {
   public ItemInfoCard(Style theme, Action action, ItemRenderer renderer) {
      super(theme);
      int statusColor = 13421772;
      this.setLayoutManager(new GridAlgorithm(3));
      ItemSlot slot = new ItemSlot(com.weldarix.render.theme.Theme.INSTANCE.okButtonStyle, action, renderer);
      CellParams params = new CellParams();
      params.rowSpan = 2;
      slot.setSkin(params);
      this.addChild(slot);
      Navigator player = GameState.INSTANCE.getPlayer();
      String status = "";
      String name;
      int nameColor;
      switch(action.getWeight()) {
         case 1:
            // Weight 1 must belong to a ConfigAction, or this cast throws ClassCastException.
            ConfigAction configAction = (ConfigAction)action;
            name = configAction.getConfig().getName();
            // The name colour follows isAvailable. The status colour changes only once at least
            // one level is held, so "0/5" keeps the default.
            nameColor = action.isAvailable() ? 65280 : 13421772;
            int level = GameState.INSTANCE.getPlayer().getCostAt(configAction.getConfig().getSkillLevel());
            status = level + "/" + configAction.getConfig().getLevelCap();
            if(level > 0) {
               statusColor = 65280;
            }
            break;
         case 2:
            ItemAction itemAction = (ItemAction)action;
            // Weight 2 expects the bank's article for this id to be a Task. Its name gets a
            // multiplication sign and the count, e.g. "Herb" with 3 items gives "Herb ×3".
            Task task = (Task)GameState.INSTANCE.getBank().getArticle(itemAction.getItemId());
            name = task.getName() + " \u00d7" + itemAction.countItems();
            nameColor = TooltipText.qualityColor(task);
            short requiredLevel = task.getRequiredLevel();
            // The required level fills the ${0} slot of the level template, and the status colour
            // changes once the player's getIcon value reaches it.
            status = StringReplacer.fillPlaceholder("等级: ${0}", Integer.toString(requiredLevel));
            if(player.getIcon() >= requiredLevel) {
               statusColor = 65280;
            }
            break;
         default:
            name = "";
            nameColor = 13421772;
      }

      Label nameLabel = new Label(com.weldarix.render.theme.Theme.INSTANCE.styleWithColor(nameColor), name);
      params = new CellParams();
      params.colSpan = 2;
      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      nameLabel.setSkin(params);
      this.addChild(nameLabel);
      Label statusLabel = new Label(com.weldarix.render.theme.Theme.INSTANCE.styleWithColor(statusColor), status);
      params = new CellParams();
      params.colSpan = 2;
      params.horizontalAlign = 3;
      params.verticalAlign = 3;
      statusLabel.setSkin(params);
      this.addChild(statusLabel);
   }
}
