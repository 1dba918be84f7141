/*
 * Keeps the player's task entries and a list of record keys, and answers queries by joining them
 * with the TaskRecord cache in the save data. Entries carry progress (state and scores), while
 * records carry text, places and type. Every lookup here goes through TaskStore.peek, so a record
 * that has not been loaded into the cache is treated as absent. refreshStates gives each active
 * widget an icon code, and labels builds place names sorted by path distance from the current
 * world.
 */
package com.weldarix.c.task;

import com.weldarix.collections.Sorts;
import com.weldarix.c.game.GameState;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.game.unit.WidgetBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class TaskBook {
   public Vector records = new Vector();
   public Vector keys = new Vector();

   /**
    * Returns the first entry whose record name equals name, or null when none does.
    */
   public final TaskEntry findEntry(String name) {
      Enumeration entries = this.records.elements();

      TaskEntry entry;
      do {
         if(!entries.hasMoreElements()) {
            return null;
         }

         entry = (TaskEntry)entries.nextElement();
      } while(!entry.recordName.equals(name));

      return entry;
   }

   /**
    * Collects entries not yet done (state 2) whose cached record has this subtitle and title.
    * Entries whose record is not cached are skipped.
    */
   public final Vector findEntries(String subtitle, String title) {
      Vector result = new Vector();
      TaskStore store = GameState.INSTANCE.getSaveData();
      Enumeration entries = this.records.elements();

      while(entries.hasMoreElements()) {
         TaskEntry entry = (TaskEntry)entries.nextElement();
         if(!entry.isDone()) {
            TaskRecord record = store.peek(entry.getRecordName());
            if(record != null && subtitle.equals(record.subtitle) && title.equals(record.title)) {
               result.addElement(entry);
            }
         }
      }

      return result;
   }

   /**
    * Sets each widget's taskMark: 0 for a started entry, 3 for an entry in state 0, 1 for a keyed
    * record that is not daily, 2 for a daily one, 4 for none.
    */
   public final void refreshStates() {
      // Entries match record.subtitle against this world name and record.title against the
      // widget's subtitle. Keys match record.host and record.groupName instead.
      String current = GameState.INSTANCE.getWorld().name;
      WidgetBase[] widgets = GameState.INSTANCE.getActiveObjects().entries;

      for(int i = 0; i < widgets.length; ++i) {
         WidgetBase widget = widgets[i];
         String subtitle = widgets[i].getSubtitle();
         // 4 when no task concerns this widget
         int mark = 4;
         TaskStore store = GameState.INSTANCE.getSaveData();
         Enumeration entries = this.records.elements();
         boolean started = false;

         while(entries.hasMoreElements()) {
            TaskEntry entry = (TaskEntry)entries.nextElement();
            if(!entry.isDone()) {
               TaskRecord record = store.peek(entry.getRecordName());
               if(record != null && current.equals(record.subtitle) && subtitle.equals(record.title)) {
                  // A state-1 entry gives 0, ends the scan and skips the key scan. A state-0 entry
                  // gives 3, but the scan goes on in case a later entry is started. Done entries
                  // are ignored.
                  if(entry.getState() == 1) {
                     mark = 0;
                     started = true;
                     break;
                  }

                  if(entry.getState() == 0) {
                     mark = 3;
                  }
               }
            }
         }

         // Key results override mark 3. A non-daily record ends the scan; a daily one keeps
         // scanning, so a later non-daily record still gives 1.
         if(!started) {
            Enumeration keyEnum = this.keys.elements();

            while(keyEnum.hasMoreElements()) {
               TaskRecord record = store.peek((String)keyEnum.nextElement());
               if(record == null || !current.equals(record.host) || !subtitle.equals(record.groupName)) {
                  continue;
               }

               // Example: a widget with a state-0 entry and a matching daily key record goes from
               // 4 to 3 to 2.
               if(record.isDailyTask()) {
                  mark = 2;
                  continue;
               }

               mark = 1;
               break;
            }
         }

         widget.weight = mark;
      }

   }

   /**
    * Appends without checking for duplicates. The record is saved only when TaskStore already has
    * it cached, because getRecord peeks and never loads.
    */
   public final void addEntry(TaskEntry entry) {
      this.records.addElement(entry);
      TaskRecord record = entry.getRecord();
      if(record != null) {
         GameState.INSTANCE.getSaveData();
         TaskStore.save(record);
      }

   }

   /**
    * Updates every entry with that name, not just the first, and stores the scores array as given.
    */
   public final void updateEntry(String name, short[] scores, byte state) {
      for(int i = 0; i < this.records.size(); ++i) {
         TaskEntry entry = (TaskEntry)this.records.elementAt(i);
         if(entry.getRecordName().equals(name)) {
            entry.setScores(scores);
            entry.setState(state);
         }
      }

   }

   /**
    * Works like findEntries but over keys. It matches host and groupName, returns records rather
    * than entries, and skips records that are not cached.
    */
   public final Vector findRecords(String host, String groupName) {
      Vector result = new Vector();
      TaskStore store = GameState.INSTANCE.getSaveData();
      Enumeration keyEnum = this.keys.elements();

      while(keyEnum.hasMoreElements()) {
         TaskRecord record = store.peek((String)keyEnum.nextElement());
         if(record != null && host.equals(record.host) && groupName.equals(record.groupName)) {
            result.addElement(record);
         }
      }

      return result;
   }

   /**
    * Removes only the first matching entry and then deletes its stored key. The loop ends whether
    * or not the delete throws.
    */
   public final void removeEntry(String name) {
      for(int i = 0; i < this.records.size(); ++i) {
         if(((TaskEntry)this.records.elementAt(i)).recordName.equals(name)) {
            this.records.removeElementAt(i);
            GameState.INSTANCE.getSaveData();

            try {
               SpriteSheet.shared.resolver.deleteKey(TaskStore.keyOf(name));
               return;
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         }
      }

   }

   /**
    * Builds a fresh array on each call, so callers can keep it while entries change.
    */
   public final TaskEntry[] entries() {
      TaskEntry[] result = new TaskEntry[this.records.size()];

      for(int i = 0; i < this.records.size(); ++i) {
         result[i] = (TaskEntry)this.records.elementAt(i);
      }

      return result;
   }

   public final boolean hasKey(String key) {
      return this.keys.contains(key);
   }

   public final String[] keyList() {
      String[] result = new String[this.keys.size()];

      for(int i = 0; i < this.keys.size(); ++i) {
         result[i] = (String)this.keys.elementAt(i);
      }

      return result;
   }

   /**
    * Duplicates are not checked, so a key added twice makes findRecords return its record twice.
    */
   public final void addKey(String key) {
      this.keys.addElement(key);
   }

   /**
    * Gathers place names without repeats. A started entry contributes its record's subtitle. Any
    * other entry, including a done one, contributes the target of each step not yet reached. Each
    * cached key record then contributes its host.
    */
   public final String[] labels() {
      Vector labels = new Vector();
      Hashtable seen = new Hashtable();
      Enumeration entries = this.records.elements();

      int i;
      while(entries.hasMoreElements()) {
         TaskEntry entry = (TaskEntry)entries.nextElement();
         TaskRecord record = entry.getRecord();
         if(record != null) {
            if(entry.isStarted()) {
               String subtitle = record.getSubtitle();
               if(!seen.containsKey(subtitle)) {
                  seen.put(subtitle, subtitle);
                  labels.addElement(new TaskLabel(this, subtitle));
               }
            } else {
               TaskStep[] steps = entry.getRecord().getSteps();

               // Steps with an empty target are skipped. isStep indexes scores by step, so it
               // expects at least as many scores as steps.
               for(i = 0; i < steps.length; ++i) {
                  if(!entry.isStep(i)) {
                     String target = steps[i].getTarget();
                     if(target.length() > 0 && !seen.containsKey(target)) {
                        seen.put(target, target);
                        labels.addElement(new TaskLabel(this, target));
                     }
                  }
               }
            }
         }
      }

      TaskStore store = GameState.INSTANCE.getSaveData();
      Enumeration keyEnum = this.keys.elements();

      while(keyEnum.hasMoreElements()) {
         TaskRecord record = store.peek((String)keyEnum.nextElement());
         if(record != null) {
            String host = record.getHost();
            if(!seen.containsKey(host)) {
               seen.put(host, host);
               labels.addElement(new TaskLabel(this, host));
            }
         }
      }

      // TaskLabel gives the current world order 0, so it sorts first.
      if(labels.size() > 1) {
         Sorts.sort(labels, new TaskOrder(this));
      }

      String[] result = new String[labels.size()];

      for(i = 0; i < labels.size(); ++i) {
         result[i] = ((TaskLabel)labels.elementAt(i)).text;
      }

      return result;
   }
}
