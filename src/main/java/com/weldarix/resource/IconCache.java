/*
 * Loads four groups of icons from "ico/<group>/<n>.png" the first time each is asked for, keeps
 * them, and adds each one's estimated size to memoryBytes. ImageCache adds that total into its
 * 6291456-byte budget check. Because ImageCache.loadImage returns EMPTY_IMAGE on failure, a failed
 * icon fills its slot for good and counts 2 bytes. It is not loaded again. Nothing in this class
 * clears a slot or lowers memoryBytes.
 */
package com.weldarix.resource;

import app.ui.Image;

public final class IconCache {
    public static final IconCache INSTANCE = new IconCache();
    /**
     * Array lengths bound the valid indices: 0 to 416, 0 to 23, 0 to 33 and 0 to 71. Any other
     * index throws ArrayIndexOutOfBoundsException.
     */
    private Image[] articleIcons = new Image[417];
    private Image[] skillIcons = new Image[24];
    private Image[] buffIcons = new Image[34];
    private Image[] uubIcons = new Image[72];
    private int memoryBytes;

    private IconCache() {
    }

    public final int getMemoryBytes() {
        return this.memoryBytes;
    }

    public final Image getUubIcon(final int type) {
        if (this.uubIcons[type] == null) {
            this.uubIcons[type] = ImageCache.loadImage("ico/uub/" + type + ".png");
            this.memoryBytes += ImageCache.byteSize(this.uubIcons[type]);
        }
        return this.uubIcons[type];
    }

    public final Image getArticleIcon(final int index) {
        if (this.articleIcons[index] == null) {
            this.articleIcons[index] = ImageCache.loadImage("ico/article/" + index + ".png");
            this.memoryBytes += ImageCache.byteSize(this.articleIcons[index]);
        }
        return this.articleIcons[index];
    }

    /**
     * Loads every uub icon that is still missing and returns the cache's own array, not a copy.
     */
    public final Image[] getAllUubIcons() {
        for (int i = 0; i < 72; ++i) {
            this.getUubIcon(i);
        }
        return this.uubIcons;
    }

    public final Image getSkillIcon(final int index) {
        if (this.skillIcons[index] == null) {
            this.skillIcons[index] = ImageCache.loadImage("ico/skill/" + index + ".png");
            this.memoryBytes += ImageCache.byteSize(this.skillIcons[index]);
        }
        return this.skillIcons[index];
    }

    public final Image getBuffIcon(final int index) {
        if (this.buffIcons[index] == null) {
            this.buffIcons[index] = ImageCache.loadImage("ico/buff/" + index + ".png");
            this.memoryBytes += ImageCache.byteSize(this.buffIcons[index]);
        }
        return this.buffIcons[index];
    }
}
