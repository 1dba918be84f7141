package com.weldarix.render.theme;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.client.lookup.Task;
import com.weldarix.core.account.AccountInfo;
import com.weldarix.core.navigation.level.BlockEntry;
import com.weldarix.core.navigation.level.Layer;
import com.weldarix.core.navigation.level.LevelHeader;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.inventory.Quota;
import com.weldarix.item.Article;
import com.weldarix.item.Slot;
import com.weldarix.item.Stage;
import com.weldarix.item.Troop;

/**
 * Game text tables and the rich-text descriptions built from items and records, in the tags
 * RichTextView reads ("[#=rrggbb]..[/#]" colour, "[i=n][/i]" icon; icons 0, 1 and 2 are the three
 * currencies of currencyNames).
 */
public final class TooltipText {

    /** Currency 0 (getCopper), 1 (getGold) and 2 (getSilver), as the shop buttons use them. */
    public static String[] currencyNames = {"绑金", "金", "银"};

    /**
     * One name per RecordRing buffer (0 every message, 2 world, 3 private, 4 team, 6 family, 7 only
     * while the player is in a battlefield), so ChatDialog has one tab per buffer.
     */
    public static String[] channelNames = {"综合", "系统", "世界", "私聊", "队伍", "附近", "家族", "战场", "公告"};

    /** Colour of each channel's prefix in a chat line, parallel to channelNames. */
    private static final String[] channelColors = {"ffffff", "dd0000", "dddd00", "dd00dd", "00dddd", "ffffff", "00dd00", "ffbb00", "dd0000"};

    /** One name per emote, parallel to the 72 icons IconCache.getAllUubIcons loads ("[i=n][/i]"). */
    public static String[] emoteNames = new String[72];

    /**
     * Equipment kind by Troop rank (0 to 13). Ranks 0 to 4 are the weapons and armours the role
     * screen names for each class (Troop.hasUnlock); the others are told apart by number.
     */
    public static String[] slotNames = {"长枪", "剑", "羽扇", "铠甲", "布衣", "装备6", "装备7", "装备8", "装备9", "装备10",
            "装备11", "装备12", "装备13", "装备14"};

    /** Life-skill ranks: jobTitles[job][rank], job 0 草药学 and 1 机关术 (OptionsScreen's titles). */
    public static String[][] jobTitles = {{"草药学初级", "草药学中级", "草药学高级"}, {"机关术初级", "机关术中级", "机关术高级"}};

    /** Reputation rank by AccountInfo.code. */
    public static String[] rankNames = new String[16];

    /** Item quality names by Article.getQuality(), parallel to qualityColors. */
    public static String[] qualityNames = {"白色", "绿色", "蓝色", "紫色", "橙色"};

    private static final int[] qualityColors = {0xffffff, 0x00dd00, 0x0099ff, 0xdd00dd, 0xffbb00};

    /** The three classes (getCategory 0 to 2), as the role screen names them. */
    public static String[] soulTypes = {"狂战", "剑灵", "谋魂"};

    /** Header of the battlefield scoreboard's stat column by category (1 to 4; 0 shows no stat). */
    public static String[] scoreSourceNames = {"无", "助攻", "荣誉", "名次", "奖励"};

    static {
        for (int i = 0; i < emoteNames.length; i++) {
            emoteNames[i] = "表情" + (i + 1);
        }
        for (int i = 0; i < rankNames.length; i++) {
            rankNames[i] = i + "级";
        }
    }

    private TooltipText() {
    }

    /** Text for a failed skill use (ConfigAction / TrackedAction codes); null shows nothing. */
    public static String skillErrorMessage(byte code) {
        switch (code) {
            case 1:
                return "法力不足";
            case 2:
                return "技能冷却中";
            case 4:
                return "目标已死亡";
            case 5:
                return "当前状态无法施放技能";
            case 7:
                return "没有可攻击的目标";
            case 8:
                return "无法对该目标施放";
            case 9:
                return "尚未学会该技能";
            default:
                return null;
        }
    }

    /** Text for a failed item use (CooldownManager.resolve codes); null shows nothing. */
    public static String itemErrorMessage(byte code) {
        switch (code) {
            case 1:
                return "等级不足，无法使用";
            case 2:
                return "死亡状态无法使用物品";
            case 3:
                return "当前状态无法使用物品";
            case 4:
                return "物品冷却中";
            case 6:
                return "该物品无法使用";
            case 7:
                return "当前地图无法使用";
            case 8:
                return "没有可用的目标";
            case 9:
                return "无法对该目标使用";
            default:
                return null;
        }
    }

    /**
     * One chat line: the channel in brackets, the speaker and the text. A private message reads
     * "你对<to>说" when the player sent it and "<from>对你说" otherwise.
     */
    public static String formatChatMessage(QueuedRecord record) {
        StringBuffer line = new StringBuffer();
        int channel = record.priority;
        if (channel >= 0 && channel < channelNames.length) {
            line.append("[#=").append(channelColors[channel]).append("]【").append(channelNames[channel]).append("】[/#]");
        }
        if (channel == 3) {
            if (record.matches(GameState.INSTANCE.getPlayer())) {
                line.append("你对[#=ffdd00]").append(record.tag).append("[/#]说：");
            } else {
                line.append("[#=ffdd00]").append(record.description).append("[/#]对你说：");
            }
        } else if (record.description.length() > 0) {
            line.append("[#=ffdd00]").append(record.description).append("[/#]：");
        }
        line.append(record.name);
        return line.toString();
    }

    public static int qualityColor(Slot slot) {
        Article article = slot.getArticle();
        return article == null ? qualityColors[0] : qualityColor(article);
    }

    public static int qualityColor(Article article) {
        int quality = article.getQuality();
        if (quality < 0) {
            quality = 0;
        } else if (quality >= qualityColors.length) {
            quality = qualityColors.length - 1;
        }
        return qualityColors[quality];
    }

    public static int qualityColor(Task goods) {
        return qualityColor(goods.resolve());
    }

    public static String itemName(Slot slot) {
        return slot.getName();
    }

    public static String itemName(Task goods) {
        return goods.resolve().getName();
    }

    /** The name of a stack, with its enhancement ("+2") and its count ("×5") when there are any. */
    public static String describeStack(Slot slot) {
        StringBuffer text = new StringBuffer(slot.getName());
        if (slot.bonus > 0) {
            text.append(" +").append(slot.bonus);
        }
        if (slot.count > 1) {
            text.append(" ×").append(slot.count);
        }
        return text.toString();
    }

    public static String describeItem(Slot slot, Navigator player) {
        return describe(slot, null, player);
    }

    /** Like describeItem, with each equipment attribute compared with the same one of worn. */
    public static String describeEquipment(Slot slot, Slot worn, Navigator player) {
        return describe(slot, worn, player);
    }

    public static String describeAuction(Quota auction, Navigator player) {
        StringBuffer text = new StringBuffer(describeItem(auction.template, player));
        text.append('\n');
        line(text, "卖家", auction.title);
        line(text, "当前价", "[i=2][/i]" + TextFormat.formatGrouped(auction.base));
        line(text, "最高出价", "".equals(auction.label) ? "无" : auction.label);
        if (auction.cap > 0) {
            line(text, "一口价", "[i=2][/i]" + TextFormat.formatGrouped(auction.cap));
        }
        line(text, "剩余时间", TextFormat.formatSince(auction.endTime));
        return text.toString();
    }

    /** A shop item: the item itself, its price and the reputation it needs. */
    public static String describeAuction(Task goods, Navigator player) {
        Slot slot = new Slot();
        slot.articleId = goods.taskId;
        slot.count = 1;
        StringBuffer text = new StringBuffer(describeItem(slot, player));
        text.append('\n');
        if (goods.reward == 0) {
            line(text, "价格", "免费");
        } else if (goods.flag >= 0 && goods.flag < currencyNames.length) {
            line(text, "价格", "[i=" + goods.flag + "][/i]" + TextFormat.formatGrouped(goods.reward) + currencyNames[goods.flag]);
        } else {
            line(text, "价格", TextFormat.formatGrouped(goods.reward));
        }
        if (goods.key.length() > 0) {
            int have = 0;
            AccountInfo[] segments = player.routeSegments;
            for (int i = 0; i < segments.length; i++) {
                if (goods.key.equals(segments[i].name)) {
                    have = segments[i].code;
                    break;
                }
            }
            line(text, "需要" + goods.key, colored(have >= goods.tier, Integer.toString(goods.tier)));
        }
        return text.toString();
    }

    /**
     * A realm of the 境界 screen at the level next.mode: current shows that level and its bonuses
     * (next.indices), otherwise the next level and the bonuses it gives (next.values), or that the
     * highest level is reached.
     */
    public static String describeRealm(LevelHeader realm, Layer next, byte maxRealm, boolean current) {
        StringBuffer text = new StringBuffer();
        if (current) {
            text.append("[#=ffdd00]").append(realm.name).append(next.mode).append("[/#]\n");
            attributes(text, next.data, next.indices);
        } else if (next.mode == maxRealm) {
            text.append("[#=dddd00]已达最高境界[/#]");
        } else {
            text.append("[#=ffdd00]").append(realm.name).append(next.mode + 1).append("[/#]\n");
            attributes(text, next.data, next.values);
        }
        return text.toString();
    }

    /** The training of one level of the 将心 screen: what it gives, needs and costs. */
    public static String describeRealmProgress(LevelHeader level, Layer reward, String nextName, byte levelCap) {
        Navigator player = GameState.INSTANCE.getPlayer();
        StringBuffer text = new StringBuffer();
        if (level.mode >= levelCap) {
            line(text, "当前", level.name + level.mode + "（已满级）");
            return text.toString();
        }
        line(text, "下一级", nextName);
        attributes(text, reward.data, reward.values);
        line(text, "需要等级", colored(player.getIcon() >= level.level, level.level + "级"));
        line(text, "消耗", colored(player.getSilver() >= level.value, "[i=2][/i]" + TextFormat.formatGrouped(level.value)));
        return text.toString();
    }

    /** A milestone of the 将心 screen: whether it is reached, the level it needs and what it gives. */
    public static String describeHeartStage(BlockEntry stage, boolean unlocked) {
        StringBuffer text = new StringBuffer();
        line(text, "状态", colored(unlocked, unlocked ? "已激活" : "未激活"));
        line(text, "需要等级", stage.mode + "级");
        attributes(text, stage.data, stage.values);
        return text.toString();
    }

    /** The 境界说明 help of the 境界 screen. */
    public static String soulLevelHelp() {
        return "[#=ffdd00]提升境界[/#]\n"
                + "选择一种境界，消耗银和境界提升丹，按成功率提升一级，达到最高境界后不能再提升。\n"
                + "[#=ffdd00]境界保护符[/#]\n"
                + "勾选使用境界保护符时，提升需持有境界保护符。\n"
                + "[#=ffdd00]境界积分[/#]\n"
                + "境界积分达到120即可兑换。";
    }

    private static String describe(Slot slot, Slot worn, Navigator player) {
        Article article = slot.getArticle();
        if (article == null) {
            return "";
        }
        StringBuffer text = new StringBuffer();
        if (article instanceof Troop) {
            Troop troop = (Troop) article;
            if (troop.getRank() >= 0 && troop.getRank() < slotNames.length) {
                line(text, "类型", slotNames[troop.getRank()]);
            }
            StringBuffer classes = new StringBuffer();
            for (int i = 0; i < soulTypes.length; i++) {
                if (troop.hasUnlock(i)) {
                    classes.append(classes.length() > 0 ? " " : "").append(soulTypes[i]);
                }
            }
            line(text, "职业", colored(troop.hasUnlock(player.getCategory()), classes.toString()));
            line(text, "需要等级", colored(troop.canBeUsedBy(player), troop.getStrength() + "级"));
            if (slot.bonus > 0 || worn != null && worn.bonus > 0) {
                line(text, "强化", "+" + slot.bonus + (worn == null ? "" : difference(slot.bonus - worn.bonus)));
            }
            Stage[] stages = troop.getStages();
            for (int i = 0; i < stages.length; i++) {
                int value = stages[i].getReward(slot.bonus);
                if (value == 0) {
                    continue;
                }
                text.append("属性").append(stages[i].getIndex() + 1).append(" +").append(value);
                if (worn != null) {
                    text.append(difference(value - rewardOf(worn, stages[i].getIndex())));
                }
                text.append('\n');
            }
            for (int i = 0; i < slot.effects.length; i++) {
                line(text, "镶嵌", GameState.INSTANCE.getBank().getArticle(slot.effects[i]).getName());
            }
        } else if (article instanceof com.weldarix.item.Task) {
            com.weldarix.item.Task usable = (com.weldarix.item.Task) article;
            line(text, "需要等级", colored(usable.meetsLevel(player), usable.getRequiredLevel() + "级"));
        }
        if (slot.locked) {
            text.append("[#=dd0000]已绑定[/#]\n");
        }
        text.append(article.getDescription()).append('\n');
        line(text, "回收", "[i=2][/i]" + TextFormat.formatGrouped(slot.getValue()));
        return text.toString();
    }

    /** The value the attribute index gives on the equipment in worn, 0 when it has none. */
    private static int rewardOf(Slot worn, int index) {
        Article article = worn.getArticle();
        if (article instanceof Troop) {
            Stage[] stages = ((Troop) article).getStages();
            for (int i = 0; i < stages.length; i++) {
                if (stages[i].getIndex() == index) {
                    return stages[i].getReward(worn.bonus);
                }
            }
        }
        return 0;
    }

    /** The bonuses of parallel arrays: attribute kinds and amounts, one line each. */
    private static void attributes(StringBuffer text, byte[] kinds, short[] amounts) {
        if (kinds == null || amounts == null) {
            return;
        }
        for (int i = 0; i < kinds.length && i < amounts.length; i++) {
            text.append("属性").append(kinds[i] + 1).append(" +").append(amounts[i]).append('\n');
        }
    }

    private static void line(StringBuffer text, String label, String value) {
        text.append("[#=ffdd00]").append(label).append("：[/#]").append(value).append('\n');
    }

    /** Green when the condition is met, red otherwise. */
    private static String colored(boolean met, String value) {
        return (met ? "[#=00dd00]" : "[#=dd0000]") + value + "[/#]";
    }

    private static String difference(int delta) {
        if (delta > 0) {
            return "[#=00dd00]（+" + delta + "）[/#]";
        } else if (delta < 0) {
            return "[#=dd0000]（" + delta + "）[/#]";
        }
        return "";
    }
}
