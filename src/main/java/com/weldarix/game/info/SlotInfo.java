/*
 * Slot details in public fields; isValid accepts any non-negative index, so the default -1 is
 * invalid.
 */
package com.weldarix.game.info;

public final class SlotInfo {

   public boolean selected = false;

   public int index = -1;

   public String name = "";

   public String label = "";

   public long timestamp;

   public final boolean isValid() {
      return this.index >= 0;
   }
}
