/*
 * Shows one task's details across the bottom two thirds of the screen: a portrait loaded from the
 * info object and a twelve-column panel with the description, reward figures, four item slots and
 * one action button. The constructor reads the task's save record for texts, numbers and item ids,
 * and derives taskState from the task book. That state picks the description and button label, and
 * later becomes the request code sent when the button is pressed. Drawing tiles a fill image
 * behind all children, and tapping a filled slot opens an item popup.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.render.FrameAnimator;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.game.GameState;
import com.weldarix.c.task.TaskBook;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.drawable.NineSliceDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

import app.ui.Graphics;
import app.ui.Image;

public final class TaskDetailScreen extends Widget2 implements PositionCallback {
   private GameController host;
   private String taskId;
   // 1 = not yet accepted, 2 = in progress, 3 = ready to claim the reward
   private byte taskState;
   private MediaItem actionButton;

   public TaskDetailScreen(GameController host, String taskId, WidgetBase info) {
      super(Theme.INSTANCE.loadingStyle, GameController.getScreenWidth(), GameController.getScreenHeight() * 2 / 3);
      // Setting top to screen height minus own height pins the widget to the bottom edge. A
      // 640-pixel screen gives height 1280 / 3 = 426 and top 214.
      this.setTop(GameController.getScreenHeight() - this.getHeight());
      this.host = host;
      this.taskId = taskId;
      Image photo = ImageCache.INSTANCE.loadPhoto(info);
      Label portrait = new Label(Theme.INSTANCE.selectedTileStyle, photo, 0);
      portrait.setLeft(0);
      // Places the portrait so its bottom edge sits on this widget's bottom edge, whatever the
      // image height.
      portrait.setTop(this.getHeight() - portrait.getHeight());
      this.addChild(portrait);
      TextFont frameFont = Theme.INSTANCE.defaultPadding.copy();
      frameFont.setShadowColor(0);
      Style panelStyle = new Style(new Transform[]{new NineSliceDrawable(ImageCache.INSTANCE.getJet(263, false), ImageCache.INSTANCE.getJet(294, false), ImageCache.INSTANCE.getJet(226, false), ImageCache.INSTANCE.getJet(301, false), ImageCache.INSTANCE.getJet(227, false), ImageCache.INSTANCE.getJet(292, false), ImageCache.INSTANCE.getJet(258, false), ImageCache.INSTANCE.getJet(284, false), ImageCache.INSTANCE.getJet(262, false)), new NineSliceDrawable(ImageCache.INSTANCE.getJet(210, false), ImageCache.INSTANCE.getJet(122, false), ImageCache.INSTANCE.getJet(221, false), ImageCache.INSTANCE.getJet(144, false), ImageCache.INSTANCE.getJet(217, false), ImageCache.INSTANCE.getJet(72, false), ImageCache.INSTANCE.getJet(199, false), ImageCache.INSTANCE.getJet(111, false), ImageCache.INSTANCE.getJet(212, false))}, new TextFont[]{frameFont});
      WidgetContainer panel = new WidgetContainer(panelStyle);
      // The panel starts a quarter across and an eighth down and stretches to the right and bottom
      // edges. With width 480 that is left 120 and panel width 360.
      panel.setLeft(this.getWidth() / 4);
      panel.setTop(this.getHeight() / 8);
      panel.setWidth(this.getWidth() - panel.getLeft());
      panel.setHeight(this.getHeight() - panel.getTop());
      this.addChild(panel);
      // Each grid row fills twelve columns. The description takes 12; the reward title, score and
      // rank take 2, 3 and 7; the four slots take 2 each plus 4 for the action button.
      panel.setLayoutManager(new GridAlgorithm(12));
      // Starts with empty text; the switch on taskState fills it once the state is known.
      RichTextView description = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
      CellParams descriptionCell = new CellParams();
      descriptionCell.colSpan = 12;
      descriptionCell.rowSpan = 3;
      descriptionCell.horizontalAlign = 3;
      descriptionCell.verticalAlign = 3;
      description.setSkin(descriptionCell);
      panel.addChild(description);
      Label rewardTitle = new Label(Theme.INSTANCE.tagPlainStyle, "奖励");
      CellParams rewardTitleCell = new CellParams();
      rewardTitleCell.colSpan = 2;
      rewardTitleCell.horizontalAlign = 3;
      rewardTitleCell.verticalAlign = 3;
      rewardTitle.setSkin(rewardTitleCell);
      panel.addChild(rewardTitle);
      // The record is dereferenced with no null check, so taskId must have a saved record.
      TaskRecord record = GameState.INSTANCE.getSaveData().get(taskId);
      TextFont scoreFont = Theme.INSTANCE.defaultPadding.copy();
      scoreFont.setColor(16777215);
      // The score icon is chosen by the record's own state value, not by a fixed index.
      Style scoreStyle = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(record.getState()))}, new TextFont[]{scoreFont});
      Label scoreLabel = new Label(scoreStyle, TextFormat.formatGrouped(record.getScore()));
      CellParams scoreCell = new CellParams();
      scoreCell.colSpan = 3;
      scoreCell.horizontalAlign = 3;
      scoreCell.verticalAlign = 3;
      scoreLabel.setSkin(scoreCell);
      panel.addChild(scoreLabel);
      TextFont rankFont = Theme.INSTANCE.defaultPadding.copy();
      rankFont.setColor(16711935);
      Style rankStyle = new Style(new Transform[]{new ImageDrawable(IconCache.INSTANCE.getUubIcon(4))}, new TextFont[]{rankFont});
      Label rankLabel = new Label(rankStyle, TextFormat.formatGrouped(record.getRank()));
      CellParams rankCell = new CellParams();
      rankCell.colSpan = 7;
      rankCell.horizontalAlign = 3;
      rankCell.verticalAlign = 3;
      rankLabel.setSkin(rankCell);
      panel.addChild(rankLabel);
      CellParams slotCell = new CellParams();
      slotCell.colSpan = 2;
      slotCell.rowSpan = 2;
      ItemSlotView slotView = new ItemSlotView(1);
      Navigator player = GameState.INSTANCE.getPlayer();
      TaskBook taskBook = GameState.INSTANCE.getEventQueues();
      // A key in the task book gives state 1. Otherwise the entry's state 1 maps to 3 and state 0
      // to 2.
      if(taskBook.hasKey(taskId)) {
         this.taskState = 1;
      } else {
         TaskEntry entry = taskBook.findEntry(taskId);
         if(entry.getState() == 1) {
            this.taskState = 3;
         } else if(entry.getState() == 0) {
            this.taskState = 2;
         }
      }

      // All four slots start locked and empty. Slots left empty are still added but hidden, so the
      // filled ones keep their grid cells.
      Slot[] slots = new Slot[4];

      for(int i = 0; i < slots.length; ++i) {
         Slot slot = new Slot();
         slot.locked = true;
         slots[i] = slot;
      }

      int[] requirements = record.getRequirements();
      byte[] counts = record.getPayload();

      int index;
      // Requirement ids and payload counts are parallel arrays copied into the leading slots, so
      // the payload must be at least as long as the requirements.
      for(index = 0; index < requirements.length; ++index) {
         slots[index].articleId = requirements[index];
         slots[index].count = counts[index];
      }

      // The reward goes in the slot right after the requirements, picked from the rewards by the
      // player's category. For example, two requirements fill slots 0 and 1, the reward lands in
      // slot 2 and slot 3 stays hidden. This leaves room for at most three requirements when a
      // reward exists.
      if(record.getRewards().length > 0) {
         slots[requirements.length].articleId = record.getRewards()[GameState.INSTANCE.getPlayer().getCategory()];
         slots[requirements.length].count = 1;
      }

      for(index = 0; index < slots.length; ++index) {
         TargetWidget slotWidget;
         // Only filled slots get this screen as listener, so hidden empty slots report nothing.
         // All four share one CellParams instance.
         if(slots[index].isEmpty()) {
            slotWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle, slots[index], slotView);
            slotWidget.setVisible(false);
         } else {
            slotWidget = new TargetWidget(Theme.INSTANCE.okButtonStyle, slots[index], slotView);
            slotWidget.listener = this;
         }

         slotWidget.setTag(slots[index]);
         slotWidget.setSkin(slotCell);
         panel.addChild(slotWidget);
      }

      switch(this.taskState) {
      case 1:
         description.setText(record.getOfferText());
         this.actionButton = new MediaItem(Theme.INSTANCE.cardStyle, "接受任务");
         break;
      case 2:
         description.setText(record.getProgressText());
         this.actionButton = new MediaItem(Theme.INSTANCE.cardStyle, "放弃任务");
         break;
      case 3:
         description.setText(record.getRewardText());
         this.actionButton = new MediaItem(Theme.INSTANCE.cardStyle, "领取奖励");
      }

      this.actionButton.setPlayer(this);
      CellParams buttonCell = new CellParams();
      buttonCell.colSpan = 4;
      buttonCell.rowSpan = 2;
      this.actionButton.setSkin(buttonCell);
      panel.addChild(this.actionButton);
      // When the player reports low speed, the children are laid out first so the action button
      // has real coordinates before a hidden animated hint is placed over it.
      if(player.isLowSpeed()) {
         this.layoutChildren();
         IndexMap frames = SpriteSheet.shared.frames[12];
         FrameSequence frame = SpriteSheet.shared.frameAt(frames.values[7]);
         Style hintStyle = new Style(new Transform[]{new FrameAnimator(frame, frame.right - frame.left >> 1, frame.bottom - frame.top)}, new TextFont[]{Theme.INSTANCE.defaultPadding});
         Label hintLabel = new Label(hintStyle, "");
         hintLabel.setVisible(false);
         // Centres the hint horizontally on the button and raises it so its bottom sits at the
         // button's vertical middle. The panel offsets are added because the button's position is
         // relative to the panel, while the hint is a child of this widget.
         hintLabel.setLeft(panel.getLeft() + this.actionButton.getLeft() + (this.actionButton.getWidth() - hintLabel.getWidth() >> 1));
         hintLabel.setTop(panel.getTop() + this.actionButton.getTop() + (this.actionButton.getHeight() / 2 - hintLabel.getHeight()));
         this.addChild(hintLabel);
      }
   }

   /**
    * Tiles GameScreen.DIM_FILL over the whole widget before super draws the children, so the fill
    * lies behind the portrait and panel.
    */
   @Override
   public final void layoutContent(Graphics g, Widget2 parent) {
      DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, 0, 0, this.getWidth(), this.getHeight());
      super.layoutContent(g, parent);
   }

   /**
    * The action button dismisses this screen and sends taskState with taskId, so the state also
    * serves as the kind of request. A slot tap with action 2 opens an item popup for filled slots
    * only.
    */
   @Override
   public final void placeItem(Widget source, int action) {
      if(source == this.actionButton) {
         this.dismiss();
         this.host.getHost().sendPacket(PacketCodec.encodeByteStringRequest(this.taskState, this.taskId), true);
         // Only claiming a reward plays jingle 2.
         if(this.taskState == 3) {
            GameState.INSTANCE.getSound().playJingle(2);
         }
      } else if(source instanceof TargetWidget && action == 2) {
         Slot slot = (Slot)source.getTag();
         if(!slot.isEmpty()) {
            this.host.addChild(new ItemInfoPopup(slot));
         }
      }

   }
}
