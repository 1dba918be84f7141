/*
 * Builds a character sheet for one unit: an equipment slot panel first in a 14-column grid,
 * labelled stat rows beside it and three status bars below. Name, family, level and class are
 * fixed text taken at construction. Damage, armor, speed and magic resist come from TextSource
 * objects wrapped in RefreshingIcon, which read the unit each time text is requested. placeItem
 * handles only the two header buttons.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.game.unit.Unit;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.shop.ui.StatusBar;
import com.weldarix.ui.widget.RefreshingIcon;

public final class EquipmentDetailScreen extends com.weldarix.ui.widget.BaseDialog implements PositionCallback {
   GameController game;
   Unit equip;

   /**
    * The unit is stored before any widget is built because every row below reads this.equip, as
    * does EquipmentSlotPanel through screen.equip.
    */
   public EquipmentDetailScreen(GameController controller, Unit unit) {
      super("角色", GameController.getScreenWidth(), GameController.getScreenHeight());
      this.game = controller;
      this.equip = unit;
      // The back button borrows the current top widget's title when it is non-empty, otherwise
      // shows the default back text.
      Widget2 backTarget = controller.getTopWidget();
      if (backTarget != null && !"".equals(backTarget.getTitle())) {
         this.addPrimaryButton(backTarget.getTitle(), this);
      } else {
         this.addPrimaryButton("返回", this);
      }

      this.addSecondaryButton("关闭", this);
      WidgetContainer body = this.getBody();
      // The slot panel takes 6 columns and 5 rows, and each stat row fills the other 8: a heading
      // plus a 7-column value, or two heading-plus-3-column pairs. That gives five rows beside the
      // panel.
      body.setLayoutManager(new GridAlgorithm(14));
      EquipmentSlotPanel slotPanel = new EquipmentSlotPanel(this);
      CellParams slotPanelParams = new CellParams();
      slotPanelParams.colSpan = 6;
      slotPanelParams.rowSpan = 5;
      slotPanelParams.horizontalAlign = 3;
      slotPanelParams.verticalAlign = 3;
      slotPanel.setSkin(slotPanelParams);
      body.addChild(slotPanel);
      // Value labels use a copy of the theme font set to 65280, which is 0x00FF00 in RGB; all
      // value labels share this style.
      TextFont greenFont = Theme.INSTANCE.defaultPadding.copy();
      greenFont.setColor(65280);
      com.weldarix.media.ui.Style greenTextTheme = new com.weldarix.media.ui.Style(new Transform[]{Theme.INSTANCE.emptyAttr}, new TextFont[]{greenFont});
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "名称"));
      Label nameLabel = new Label(greenTextTheme, this.equip.getLabel());
      CellParams nameParams = new CellParams();
      nameParams.colSpan = 7;
      nameParams.horizontalAlign = 0;
      nameLabel.setSkin(nameParams);
      body.addChild(nameLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "家族"));
      Label familyLabel = new Label(greenTextTheme, this.equip.hint_s);
      CellParams familyParams = new CellParams();
      familyParams.colSpan = 7;
      familyParams.horizontalAlign = 0;
      familyLabel.setSkin(familyParams);
      body.addChild(familyLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "等级"));
      // The level shown is the short returned by getIcon.
      Label levelLabel = new Label(greenTextTheme, Short.toString(this.equip.getIcon()));
      CellParams levelParams = new CellParams();
      levelParams.colSpan = 3;
      levelParams.horizontalAlign = 0;
      levelLabel.setSkin(levelParams);
      body.addChild(levelLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "职业"));
      // getCategory must be a valid index into TooltipText.soulTypes, or this lookup throws.
      Label classLabel = new Label(greenTextTheme, TooltipText.soulTypes[this.equip.getCategory()]);
      CellParams classParams = new CellParams();
      classParams.colSpan = 3;
      classParams.horizontalAlign = 0;
      classLabel.setSkin(classParams);
      body.addChild(classLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "伤害"));
      // RefreshingIcon takes a TextSource, so these four values follow the unit after the screen
      // opens, unlike the fixed labels above.
      Label damageLabel = new RefreshingIcon(greenTextTheme, new DamageRangeLabel(this, this.equip));
      CellParams damageParams = new CellParams();
      damageParams.colSpan = 3;
      damageParams.horizontalAlign = 3;
      damageLabel.setSkin(damageParams);
      body.addChild(damageLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "护甲"));
      Label defenseLabel = new RefreshingIcon(greenTextTheme, new DefenseLabel(this, this.equip));
      CellParams defenseParams = new CellParams();
      defenseParams.colSpan = 3;
      defenseParams.horizontalAlign = 3;
      defenseLabel.setSkin(defenseParams);
      body.addChild(defenseLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "速度"));
      Label speedLabel = new RefreshingIcon(greenTextTheme, new SpeedLabel(this, this.equip));
      CellParams speedParams = new CellParams();
      speedParams.colSpan = 3;
      speedParams.horizontalAlign = 3;
      speedLabel.setSkin(speedParams);
      body.addChild(speedLabel);
      body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, "法抗"));
      Label resistLabel = new RefreshingIcon(greenTextTheme, new ResistLabel(this, this.equip));
      CellParams resistParams = new CellParams();
      resistParams.colSpan = 3;
      resistParams.horizontalAlign = 3;
      resistLabel.setSkin(resistParams);
      body.addChild(resistLabel);
      // One CellParams object is shared by all three bars, each spanning the full 14 columns; the
      // bars differ only by index 0, 1 or 2.
      CellParams statusBarParams = new CellParams();
      statusBarParams.colSpan = 14;
      statusBarParams.horizontalAlign = 3;
      StatusBar statusBar1 = new StatusBar(this.equip, 0, 0);
      statusBar1.setSkin(statusBarParams);
      body.addChild(statusBar1);
      StatusBar statusBar2 = new StatusBar(this.equip, 1, 0);
      statusBar2.setSkin(statusBarParams);
      body.addChild(statusBar2);
      StatusBar statusBar3 = new StatusBar(this.equip, 2, 0);
      statusBar3.setSkin(statusBarParams);
      body.addChild(statusBar3);
   }

   @Override
   public final void placeItem(Widget widget, int action) {
      if (widget == this.primaryButton) {
         this.game.closeTopScreen();
      } else if (widget == this.secondaryButton) {
         this.game.onExit();
      }

   }
}
