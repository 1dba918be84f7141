/*
 * Plain data holder for one info record: the constructor copies all six values into public fields,
 * which stay mutable and are never checked.
 */
package com.weldarix.game.info;

public final class InfoEntry {
    public String id; 
    public int level; 
    public short kind; 
    public String title; 
    public String description;
    public String icon;

    public InfoEntry(String id, int level, short kind, String title, String description, String icon) {
        this.id = id;
        this.level = level;
        this.kind = kind;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }
 }
