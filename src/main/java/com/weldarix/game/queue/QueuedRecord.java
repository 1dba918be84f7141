/*
 * Plain record that RecordRing files by priority; matches ties it to a unit when the ids are equal
 * or its description equals the unit's label.
 */
package com.weldarix.game.queue;

import com.weldarix.item.Slot;
import com.weldarix.game.unit.ControlBase;

public final class QueuedRecord {

   public byte kind;

   public Slot[] components;

   public byte priority = -1; 

   public String name = ""; 

   public String description = "";

   public int id = 0;

   public String tag = ""; 

   public int count = 0;

   public long time = 0L;  

   public final boolean matches(ControlBase other) {
      return this.id == other.getEntityId() || this.description.equals(other.getLabel());  

   }
}
