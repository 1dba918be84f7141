package com.weldarix.c.action;

import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.c.game.GameState;
import com.weldarix.item.ArticleManager;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.ProfileStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;

/**
 * Manages all the information relative to the skills being used.
 */
public final class ActionManager {
    /** The singleton instance of <code>ActionManager</code>. */
    public static final ActionManager instance = new ActionManager();

    /** Whether the actions were loaded already. */
    private boolean initialized;
    /** The actions being used. */
    private Action[] actions;
    /** The actions to check for cooldown. */
    private CheckAction[] checks;

    /**
     * Empty constructor.
     */
    private ActionManager() {
        this.initialized = false;
        // Nine action slots and six check slots. load and save walk the full length of actions.
        actions = new Action[9];
        checks = new CheckAction[6];
    }

    /**
     * Returns an action being used at a certain position.
     *
     * @param idx the index
     *
     * @return an action
     */
    public final Action getAction(int idx) {
        return actions[idx];
    }

    /**
     * Sets an action on a certain position.
     *
     * @param idx the index
     * @param action the action
     */
    public final void setAction(int idx, Action action) {
        actions[idx] = action;
    }

    /**
     * Returns whether the actions were loaded already.
     *
     * @return whether the actions were loaded already
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the actions being used.
     *
     * @return the actions being used
     */
    public final Action[] getActions() {
        return actions;
    }

    /**
     * Loads the skill information and creates the corresponding checking actions.
     */
    public final void load() {
        // Every slot starts as NONE. Slots left unset by the defaults or by a failed read are then
        // not null when getWeight and toBytes are called below.
        for (int i = 0; i < actions.length; actions[i] = Action.NONE, i++) {
        }

        byte[] actionData = null;
        Navigator player = GameState.INSTANCE.getPlayer();

        try {
            // A read failure is handled like missing data: actionData stays null and the defaults
            // branch runs.
            actionData = ProfileStorage.instance.readBytes("setting", 2);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        // Load the default values for non-saved data
        if (actionData == null) {
            // Defaults apply only at level 1, and other levels keep every slot NONE. Slots 5 to 7
            // take route skills 0, 2 and 4, and slot 8 stays NONE.
            if (player.getIcon() == 1) {
                actions[0] = new ItemAction(430);
                actions[1] = new ItemAction(410);
                actions[2] = new ItemAction(406);
                actions[3] = new ItemAction(403);
                actions[4] = new ItemAction(400);
                actions[5] = new ConfigAction(player.route.entries[0]);
                actions[6] = new ConfigAction(player.route.entries[2]);
                actions[7] = new ConfigAction(player.route.entries[4]);
            }
        } else {
            // Load the saved actions
            DataInput dataInput =
                    new DataInputStream(new ByteArrayInputStream(actionData));
            // Each record is a tag byte followed by its payload: tag 1 carries a 16-bit skill
            // state, tag 2 a 32-bit item id, any other tag nothing. These sizes must match the
            // toBytes methods, or every later record is misread.
            for (int i = 0; i < actions.length; i++) {
                try {
                    switch (dataInput.readByte()) {
                        case 1:
                            // Config action
                            actions[i] = new ConfigAction(
                                             player.route.findEntry(dataInput.readShort()));
                            break;

                        case 2:
                            // Item action
                            actions[i] = new ItemAction(dataInput.readInt());
                            break;

                        default:
                            actions[i] = Action.NONE;
                    }
                } catch (Exception ignored) {
                    // A short or broken stream leaves this slot and the later ones as NONE,
                    // because each later readByte fails the same way.
                    ignored.printStackTrace();
                }
            }
        }

        // Initialize the checking actions with the skill information
        int count = 0;
        SkillInfo[] skillInfos = player.route.entries;
        // Only skills of kind 0 or 2 get a check slot. count advances even when the cooldown test
        // fails, so check positions follow the order of the qualifying skills and such a slot is
        // not filled.
        for (int i = 0; i < skillInfos.length; i++) {
            if (skillInfos[i].getKind() != 0) {
                if (skillInfos[i].getKind() != 2) {
                    continue;
                }
            }
            if (SkillSlots.instance.get(skillInfos[i].getSkillLevel()).getCooldown() >= 0) {
                checks[count] = new CheckAction(skillInfos[i]);
            }
            count++;
        }

        // Request the articles
        ArticleManager kb = GameState.INSTANCE.getBank();
        for (int i = 0; i < actions.length; i++) {
            // Of the action classes here, only ItemAction reports weight 2, and the cast relies on
            // that.
            if (actions[i].getWeight() == 2) {
                kb.requestArticle(((ItemAction) actions[i]).getItemId());
            }
        }

        // Writing back right away stores the defaults or the re-encoded records, so the next load
        // finds saved data. initialized is set only after this write.
        save();
        initialized = true;
    }

    /**
     * Saves the information of the data.
     */
    public final void save() {
        try {
            ByteArrayOutputStream dataArrayOutput = new ByteArrayOutputStream();
            for (int i = 0; i < actions.length; i++) {
                // Records are concatenated with no count or length. load splits them using the
                // fixed slot count and each tag.
                dataArrayOutput.write(actions[i].toBytes());
            }
            // Uses the same key and index that load reads from.
            ProfileStorage.instance.writeBytes(dataArrayOutput.toByteArray(), "setting", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the actions to check for cooldown.
     *
     * @return the actions to check for cooldown
     */
    public final CheckAction[] getChecks() {
        return checks;
    }
}
