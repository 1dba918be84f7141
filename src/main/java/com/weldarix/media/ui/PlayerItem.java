/*
 * A check box whose group field is set to a position callback through setPlayer.
 */
package com.weldarix.media.ui;

import com.weldarix.layout.position.PositionCallback;

public final class PlayerItem extends CheckBox {
     public PlayerItem(Style context, String label) {
          super(context, label);
     }

     public final void setPlayer(PositionCallback value) {
          group = value;
     }
}
