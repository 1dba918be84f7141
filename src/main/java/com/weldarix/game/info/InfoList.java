/*
 * Holds a public array of InfoEntry that starts empty, not null.
 */
package com.weldarix.game.info;

public final class InfoList {

   public InfoEntry[] entries = new InfoEntry[0];
}
