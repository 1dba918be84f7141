/*
 * Single shared holder of the running game's state, reached only through INSTANCE because the
 * constructor is private. Collaborators such as the loader, hud, sound, packet sink, player and
 * world are injected by setters. The lists, stores and records are created with the holder and
 * handed out by getters. isTracked checks an actor against the entity lists or the active-object
 * catalog, and the player-status checks read the player's slot. resetLevelLists empties the
 * per-level containers, and reset also clears the level stores and drops the hud, player and
 * world.
 */
package com.weldarix.c.game;

import com.weldarix.core.period.ValidityPeriodList;
import com.weldarix.core.schedule.Progress;
import com.weldarix.core.schedule.Schedule;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.core.data2.MailRecord;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.o.listener.UiListener;
import com.weldarix.core.navigation.level.Level;
import com.weldarix.core.config.ConfigStore;
import com.weldarix.c.task.TaskBook;
import com.weldarix.c.task.TaskStore;
import com.weldarix.c.util.TimeSource;
import com.weldarix.game.info.InfoList;
import com.weldarix.game.info.SlotInfo;
import com.weldarix.game.unit.Catalog;
import com.weldarix.game.unit.Entity;
import com.weldarix.game.unit.EntityList;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.item.ArticleManager;
import com.weldarix.pathing.Graph;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.slots.Slots;

public final class GameState implements GameStateAccess {
    public static final GameState INSTANCE = new GameState();

    private MapData world;
    /**
     * Public, and left untouched by reset, unlike hud, player and world.
     */
    public Graph viewport;
    private Navigator player;
    private PlayerControl sound;
    private UiListener packetSink;
    private EntityList primaryList = new EntityList();
    private EntityList secondaryList = new EntityList();
    private EntityList tertiaryList = new EntityList();
    private Catalog activeObjects = new Catalog();
    private ArticleManager bank = new ArticleManager();
    private TaskStore saveData = new TaskStore();
    private Schedule progress = new Schedule();
    private Progress stats = new Progress();
    private ValidityPeriodList settings = new ValidityPeriodList();
    private InfoList inventory = new InfoList();
    private SlotInfo equipment = new SlotInfo();
    private MailRecord skills = new MailRecord();
    private Level effects = new Level();
    /**
     * Source for getElapsedTime. It has no default, so setLoader must run before that call.
     */
    private TimeSource loader;
    private TaskBook eventQueues = new TaskBook();
    private TargetSelector hud;
    private Slots dialogs = new Slots();
    private ConfigStore animator = new ConfigStore();

    private GameState() {}

    public final TargetSelector getHud() {
        return hud;
    }

    public final void setLoader(TimeSource loader) {
        this.loader = loader;
    }

    public final void setHud(TargetSelector hud) {
        this.hud = hud;
    }

    public final void setSound(PlayerControl sound) {
        this.sound = sound;
    }

    public final void setPacketSink(UiListener packetSink) {
        this.packetSink = packetSink;
    }

    public final void setPlayer(Navigator player) {
        this.player = player;
        // hud.home is linked only when the hud already exists, and setHud does not link it. Call
        // setHud before setPlayer.
        if (hud != null) hud.home = player;
    }

    public final void setWorld(MapData world) {
        this.world = world;
    }

    @Override
    public final boolean isTracked(Actor actor) {
        boolean tracked = false;

        // An entity is looked up only in the list that matches its type, so one stored in another
        // list reads as untracked.
        if (actor instanceof Entity) {
            Entity entity = (Entity) actor;
            // 按实体类型选择所在列表
            switch (entity.getType()) {
                case 0:
                    tracked = primaryList.contains(entity);
                    break;
                case 1:
                    tracked = secondaryList.contains(entity);
                    break;
                // Any type other than 0 or 1, negatives included, goes to the tertiary list.
                default:
                    tracked = tertiaryList.contains(entity);
                    break;
            }
        } else if (actor instanceof WidgetBase) {
            WidgetBase widget = (WidgetBase) actor;
            Catalog objects = activeObjects;
            // Linear scan using equals that returns on the first match. After resetLevelLists the
            // array is empty, so nothing is found.
            for (int i = 0; i < objects.entries.length; i++) {
                if (objects.entries[i].equals(widget)) {
                    return true;
                }
            }
        }

        // Unmatched widgets, and actors that are neither Entity nor WidgetBase, end here as false.
        return tracked;
    }

    public final UiListener getPacketSink() {
        return packetSink;
    }

    public final ArticleManager getBank() {
        return bank;
    }

    public final TaskStore getSaveData() {
        return saveData;
    }

    public final InfoList getInventory() {
        return inventory;
    }

    public final SlotInfo getEquipment() {
        return equipment;
    }

    public final ConfigStore getAnimator() {
        return animator;
    }

    public final PlayerControl getSound() {
        return sound;
    }

    @Override
    public final MapData getWorld() {
        return world;
    }

    @Override
    public final EntityList getPrimaryList() {
        return primaryList;
    }

    @Override
    public final EntityList getSecondaryList() {
        return secondaryList;
    }

    @Override
    public final EntityList getTertiaryList() {
        return tertiaryList;
    }

    @Override
    public final Catalog getActiveObjects() {
        return activeObjects;
    }

    @Override
    public final long getElapsedTime() {
        // Delegates to the injected loader, which reset keeps.
        return loader.now();
    }

    public final Navigator getPlayer() {
        return player;
    }

    public final void resetLevelLists() {
        primaryList.clear();
        secondaryList.clear();
        tertiaryList.clear();
        // The catalog is emptied by swapping in a new zero-length array rather than by clearing it
        // in place.
        activeObjects.entries = new WidgetBase[0];
    }

    /**
     * Clears per-level data and drops hud, player and world. Progress, settings, inventory,
     * equipment, skills, effects, sound, packetSink and loader are kept.
     */
    public final void reset() {
        resetLevelLists();
        eventQueues.records.removeAllElements();
        eventQueues.keys.removeAllElements();
        dialogs.reset();
        bank.clear();
        saveData.clear();
        animator.reset();
        stats.reset();
        // With player now null, isPlayerActive and isPlayerDefeated must not be called until
        // setPlayer runs again.
        hud = null;
        player = null;
        world = null;
    }

    public final Slots getDialogs() {
        return dialogs;
    }

    public final TaskBook getEventQueues() {
        return eventQueues;
    }

    public final Schedule getProgress() {
        return progress;
    }

    public final Progress getStats() {
        return stats;
    }

    public final ValidityPeriodList getSettings() {
        return settings;
    }

    @Override
    public final boolean isPlayerActive() {
        // Slots -1 and 10 count as inactive, so slot 3 is active. Slot -1 is neither active nor
        // defeated.
        return player.getSlot() != -1 && player.getSlot() != 10;
    }

    @Override
    public final boolean isPlayerDefeated() {
        return player.getSlot() == 10;
    }

    public final MailRecord getSkills() {
        return skills;
    }

    public final Level getEffects() {
        return effects;
    }
}
