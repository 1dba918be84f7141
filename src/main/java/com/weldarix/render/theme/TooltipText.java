package com.weldarix.render.theme;

import com.weldarix.c.navigation.Navigator;
import com.weldarix.client.lookup.Task;
import com.weldarix.core.navigation.level.BlockEntry;
import com.weldarix.core.navigation.level.Layer;
import com.weldarix.core.navigation.level.LevelHeader;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.inventory.Quota;
import com.weldarix.item.Article;
import com.weldarix.item.Slot;

/**
 * Game text tables and the rich-text descriptions built from items and records, in the tags
 * RichTextView reads ("[#=rrggbb]..[/#]" colour, "[i=n][/i]" icon).
 */
public final class TooltipText {

    public static String[] currencyNames = {};
    public static String[] channelNames = {};
    public static String[] emoteNames = {};
    public static String[] slotNames = {};
    public static String[][] jobTitles = {};
    public static String[] rankNames = {};
    public static String[] qualityNames = {};
    public static String[] soulTypes = {};
    public static String[] scoreSourceNames = {};

    private TooltipText() {
    }

    public static String skillErrorMessage(byte code) {
        return null;
    }

    public static String itemErrorMessage(byte code) {
        return null;
    }

    public static String formatChatMessage(QueuedRecord record) {
        return "";
    }

    public static int qualityColor(Slot slot) {
        return 0;
    }

    public static int qualityColor(Article article) {
        return 0;
    }

    public static int qualityColor(Task goods) {
        return 0;
    }

    public static String itemName(Slot slot) {
        return "";
    }

    public static String itemName(Task goods) {
        return "";
    }

    public static String describeStack(Slot slot) {
        return "";
    }

    public static String describeItem(Slot slot, Navigator player) {
        return "";
    }

    public static String describeEquipment(Slot slot, Slot worn, Navigator player) {
        return "";
    }

    public static String describeAuction(Quota auction, Navigator player) {
        return "";
    }

    public static String describeAuction(Task goods, Navigator player) {
        return "";
    }

    public static String describeRealm(LevelHeader realm, Layer next, byte maxRealm, boolean current) {
        return "";
    }

    public static String describeRealmProgress(LevelHeader level, Layer reward, String nextName, byte levelCap) {
        return "";
    }

    public static String describeHeartStage(BlockEntry stage, boolean unlocked) {
        return "";
    }

    public static String soulLevelHelp() {
        return "";
    }
}
