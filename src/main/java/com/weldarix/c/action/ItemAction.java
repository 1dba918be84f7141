package com.weldarix.c.action;

import com.weldarix.c.game.GameState;
import com.weldarix.item.Article;
import com.weldarix.item.Backpack;
import com.weldarix.item.Task;
import com.weldarix.item.CooldownManager;
import com.weldarix.item.Slot;
import com.weldarix.c.navigation.Navigator;

/**
 * Action that uses an item of the player.
 */
public final class ItemAction extends Action {
    /** The item Id of the action. */
    private int itemId;

    /**
     * Constructor of class <code>ItemAction</code>.
     *
     * @param itemId the item Id of the item
     */
    public ItemAction(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns the containable instance representing the item.
     *
     * @return the containable instance representing the item
     */
    private Task findItem() {
        Article article = GameState.INSTANCE.getBank().getArticle(itemId);
        // Returns null when the bank has no article for the id or the article is not a Task.
        // Callers then use zero cost, unavailable and a zero count.
        return (article instanceof Task ? (Task) article : null);
    }

    /**
     * Evaluates the action based on the current conditions for using it.
     *
     * @param unused the parameter for the evaluation (unused)
     *
     * @return a byte representing the failure code (0 if action can be taken)
     */
    @Override
    public final byte evaluate(Object unused) {
        // When the item is unavailable or none are left, the cooldowns are not consulted: with
        // copies left the level is too low (1), without any the slot counts as empty (5).
        if (!isAvailable() || !isReady()) {
            return (byte) (isReady() ? 1 : 5);
        }

        Navigator player = GameState.INSTANCE.getPlayer();
        CooldownManager cooldowns = (CooldownManager) player.getMoveController();
        Backpack backpack = player.stepPath;

        // Retrieve the item from the backpack
        Slot slot = null;
        // Takes the first enabled slot that holds this item id. If none matches, slot stays null
        // and is passed on as null.
        for (int i = 0; i < backpack.slots.length; i++) {
            if (!backpack.slots[i].isEmpty() && backpack.slots[i].articleId == itemId) {
                slot = backpack.slots[i];
                break;
            }
        }
        return cooldowns.resolve(slot, GameState.INSTANCE);
    }

    /**
     * Returns a number to represent the type of the action.
     *
     * @return the number of the item action (2)
     */
    @Override
    public final int getWeight() {
        return 2;
    }

    /**
     * Converts the action instance to a byte array in order to save it for later usage.
     *
     * @return the action as a byte array
     */
    @Override
    public final byte[] toBytes() {
        // Tag 2 followed by a four-byte payload that load reads back with readInt, so the record
        // is always five bytes long.
        return new byte[] {2, // item action
                           (byte) ((itemId & 0xff000000) >> 24),
                           (byte) ((itemId & 0x00ff0000) >> 16),
                           (byte) ((itemId & 0x0000ff00) >> 8),
                           (byte) (itemId & 0x000000ff)
                          };
    }

    /**
     * Returns the cost of the action.
     *
     * @return the cost of the action
     */
    @Override
    public final int getCost() {
        int percent = 0;
        Task item = findItem();

        if (item != null) {
            // The cost is 0 for an unknown item. Otherwise it is the cooldown manager's percentage
            // for the item.
            percent = ((CooldownManager) GameState.INSTANCE.getPlayer().getMoveController())
                    .getCooldownPercent(GameState.INSTANCE, item);
        }

        return percent;
    }

    /**
     * Returns whether the action is available.
     *
     * @return whether the action is available
     */
    @Override
    public final boolean isAvailable() {
        boolean available = false;
        Task item = findItem();

        if (item != null) {
            // The player's level must reach the item's required level, and an equal level
            // qualifies.
            available = (GameState.INSTANCE.getPlayer().getIcon() >= item.getRequiredLevel());
        }

        return available;
    }

    /**
     * Returns whether the action is ready.
     *
     * @return whether the action is ready
     */
    @Override
    public final boolean isReady() {
        return (countItems() > 0);
    }

    /**
     * Returns the item id of the action.
     *
     * @return the item id of the action
     */
    public final int getItemId() {
        return itemId;
    }

    /**
     * Returns the number of items left in the player backpack.
     *
     * @return the number of items left in the player backpack
     */
    public final int countItems() {
        Task item = findItem();
        CooldownManager cooldowns = (CooldownManager) GameState.INSTANCE.getPlayer().getMoveController();

        // The count comes from the cooldown manager and is 0 for an unknown item, which makes
        // isReady false.
        return (item == null ? 0 : cooldowns.getSlotIndex(item));
    }
}
