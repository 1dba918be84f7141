/*
 * Lists the tasks tied to one task widget in a dialog, with an info panel beside a table two
 * columns wide. The table may start with an untagged function row, followed by rows for task-book
 * entries in state 1 and then rows for records matching the world name and the task's subtitle.
 * Each of these task rows carries a string id as its tag. Selecting any row closes the dialog and
 * then either passes the task to the host's accept method or opens TaskDetailScreen for the tagged
 * id.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameController2;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.EntityInfoPanel;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.c.game.GameState;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

import java.util.Vector;

public final class TaskListScreen extends BaseDialog implements PositionCallback {
   private GameController host;
   private WidgetBase task;

   public TaskListScreen(GameController host, WidgetBase task) {
      // The dialog is two thirds wide and three quarters tall. The multiplication happens before
      // the shift, so a 640-pixel height gives 1920 >> 2 = 480.
      super(task.getSubtitle(), GameController.getScreenWidth() / 3 << 1, GameController.getScreenHeight() * 3 >> 2);
      super.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
      this.host = host;
      this.task = task;
      WidgetContainer row = this.getBody();
      row.setLayoutManager(new GridAlgorithm(3));
      row.addChild(new EntityInfoPanel(host, task, true, false));
      TableView table = new TableView(Theme.INSTANCE.emptyStyle);
      table.setFooterLayout(Theme.INSTANCE.hintTextStyle);
      // Registering as selection listener is what routes row choices to placeItem.
      table.selectionListener = this;
      CellParams tableCell = new CellParams();
      tableCell.colSpan = 2;
      tableCell.horizontalAlign = 3;
      tableCell.verticalAlign = 3;
      table.setSkin(tableCell);
      row.addChild(table);
      TableRow functionRow;
      Label functionLabel;
      // The function row is left out when the task's level is 2. It carries no tag, which
      // placeItem treats as the accept action.
      if(task.getLevel() != 2) {
         functionRow = new TableRow(Theme.INSTANCE.pairStyle);
         functionRow.setLayoutManager(new GridAlgorithm(1));
         functionLabel = new Label(Theme.INSTANCE.styleWithColor(16759552), "功能");
         CellParams functionCell = new CellParams();
         functionCell.horizontalAlign = 0;
         functionLabel.setSkin(functionCell);
         functionRow.addChild(functionLabel);
         table.addRow(functionRow);
      }

      TextFont entryFont = Theme.INSTANCE.defaultPadding.copy();
      entryFont.setColor(16759552);
      Style entryStyle = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(351, true))}, new TextFont[]{entryFont});
      Vector entries = GameState.INSTANCE.getEventQueues().findEntries(GameState.INSTANCE.getWorld().name, task.getSubtitle());

      int i;
      TaskEntry entry;
      for(i = 0; i < entries.size(); ++i) {
         entry = (TaskEntry)entries.elementAt(i);
         TaskRecord record = entry.getRecord();
         // Only entries in state 1 are listed. TaskDetailScreen treats that state as ready to
         // claim unless the task book also holds a key for the id.
         if(entry.getState() == 1) {
            TableRow entryRow = new TableRow(Theme.INSTANCE.pairStyle);
            entryRow.setTag(entry.getRecordName());
            table.addRow(entryRow);
            entryRow.setLayoutManager(new GridAlgorithm(1));
            Label ownerLabel = new Label(entryStyle, record.getOwner());
            CellParams ownerCell = new CellParams();
            ownerCell.horizontalAlign = 0;
            ownerLabel.setSkin(ownerCell);
            entryRow.addChild(ownerLabel);
         }
      }

      TextFont recordFont = Theme.INSTANCE.defaultPadding.copy();
      recordFont.setColor(16759552);
      Style recordStyle = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(280, true))}, new TextFont[]{recordFont});
      TextFont dailyFont = Theme.INSTANCE.defaultPadding.copy();
      dailyFont.setColor(10079487);
      Style dailyStyle = new Style(new Transform[]{new ImageDrawable(ImageCache.INSTANCE.getJet(305, true))}, new TextFont[]{dailyFont});
      Vector records = GameState.INSTANCE.getEventQueues().findRecords(GameState.INSTANCE.getWorld().name, task.getSubtitle());

      for(i = 0; i < records.size(); ++i) {
         TaskRecord taskRecord = (TaskRecord)records.elementAt(i);
         TableRow recordRow = new TableRow(Theme.INSTANCE.pairStyle);
         // The tag becomes TaskDetailScreen's taskId, which it uses for the save-data lookup and
         // the task-book checks.
         recordRow.setTag(taskRecord.getName());
         table.addRow(recordRow);
         recordRow.setLayoutManager(new GridAlgorithm(1));
         // Daily records use the second style.
         Label recordLabel = new Label(taskRecord.isDailyTask()?dailyStyle:recordStyle, taskRecord.getOwner());
         CellParams recordCell = new CellParams();
         recordCell.horizontalAlign = 0;
         recordLabel.setSkin(recordCell);
         recordRow.addChild(recordLabel);
      }

   }

   /**
    * Reacts only to table selections and dismisses first in every case. An untagged row calls
    * accept only when the host is a GameController2; otherwise the dismissal is the only effect. A
    * tagged row opens the detail screen with the tag as id and the same task widget for the
    * portrait.
    */
   @Override
   public final void placeItem(Widget source, int action) {
      if(source instanceof TableView) {
         this.dismiss();
         TableView table = (TableView)source;
         TableRow selected = table.getRow(table.selectedIndex);
         if(selected.getTag() == null) {
            if(this.host instanceof GameController2) {
               ((GameController2)this.host).accept(this.task);
            }
         } else {
            this.host.addChild(new TaskDetailScreen(this.host, (String)selected.getTag(), this.task));
         }
      }

   }
}
