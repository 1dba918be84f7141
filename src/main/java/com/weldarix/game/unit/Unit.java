/*
 * Game unit with tile coordinates, a queue of attack animations, inventory stats and group
 * membership, which decides how it relates to other actors in hit checks. checkHit returns 0, 1 or
 * 2, the same codes IndirectTarget uses. It follows EntityFactory indirections until it reaches a
 * concrete actor, then decides from game-state flags, the world's looping and flipped settings,
 * and name and group matching through hasName, hasGroup and isSameGroup. The style, pose and
 * stance setters compare the old and new bitmasks so that only changed bits trigger toggle calls.
 */
package com.weldarix.game.unit;

import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.item.ActionHandler;
import com.weldarix.item.Inventory;
import com.weldarix.pathing.Rankable;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.c.u.animation.FrameSequence;

import java.util.Vector;

/**
 * 单位
 */
public class Unit extends ControlBase implements Rankable {

    /**
     * Reported as the Rankable distance by getDistance.
     */
    public int tileX;
    /**
     * Reported as the Rankable cost by getCost.
     */
    public int tileY;
    /**
     * FrameSequences appended by addAttack; setFlags empties it.
     */
    public Vector attackQueue;

    private int group;

    public Inventory stats;
    protected boolean attackable;

    public int priority;
    public String title;
    public String description;
    /**
     * Created with this unit as its owner and handed out by getMoveController.
     */
    protected ActionHandler moveController;
    /** Skill mana cost in percent of the listed cost; 100 is the normal cost. */
    protected int ratio;

    public Unit() {
        this.attackQueue = new Vector();
        this.stats = new Inventory();
        this.attackable = true;
        this.priority = 0;
        this.title = "";
        this.description = "";
        this.moveController = new ActionHandler(this);
        this.ratio = 100;
    }

    @Override
    protected final int checkHit(com.weldarix.c.game.Actor target, GameStateAccess gameState) {
        com.weldarix.c.game.Actor current = target;

        // The loop only unwraps EntityFactory indirections. Each pass either returns a code or
        // replaces current with the resolved actor, and reaching this unit itself ends with 0.
        while (current != this) {
            int result;
            WidgetBase widget;
            // A widget is compared by value against this unit's facing: value 0 gives 2, a value
            // equal to facing gives 0, any other value gives 1.
            if (current instanceof WidgetBase) {
                widget = (WidgetBase) current;
                if (widget.getValue() == 0) {
                    result = 2;
                } else if (widget.getValue() == this.facing) {
                    result = 0;
                } else {
                    result = 1;
                }

                return result;
            }

            if (!(current instanceof Actor)) {
                result = 2;
                return result;
            }

            Actor actor = (Actor) current;
            // While the player is active, only facing against the actor's direction decides.
            if (gameState.isPlayerActive()) {
                if (this.facing == actor.getDirection()) {
                    result = 0;
                } else {
                    result = 1;
                }

                return result;
            }

            // When the player is defeated and no skill flags are set, facing decides as above.
            // With flags set, another Unit is judged by isSameGroup (0 same, 1 different), and
            // other actors fall through to the map checks.
            if (gameState.isPlayerDefeated()) {
                if (GameState.INSTANCE.getSkills().flags == 0) {
                    if (this.facing == actor.getDirection()) {
                        result = 0;
                    } else {
                        result = 1;
                    }

                    return result;
                }

                if (current instanceof Unit) {
                    if (this.isSameGroup((Unit) current)) {
                        result = 0;
                    } else {
                        result = 1;
                    }

                    return result;
                }
            }

            // Only concrete actors reach the map rules; in a non-looping world they all give 0.
            if (!(current instanceof EntityFactory)) {
                MapData map = gameState.getWorld();
                if (map.isLooping()) {
                    boolean matches;
                    if (current instanceof Unit) {
                        Unit other = (Unit) current;
                        // With a positive serial, another Unit gives 1 when its entityId equals
                        // this serial and 2 otherwise, before any flipped-map test.
                        if (this.hasGroup()) {
                            matches = other.entityId == this.serial;
                            return matches ? 1 : 2;
                        }
                    }

                    // On a flipped map another Unit gives 0 when it shares this unit's non-empty
                    // name or its group, and 1 otherwise; a non-Unit actor gives 1.
                    if (map.isFlipped()) {
                        if (current instanceof Unit) {
                            Unit otherUnit = (Unit) current;
                            matches = this.hasName() && otherUnit.hint_s.equals(this.hint_s);
                            if (!matches && !this.isSameGroup(otherUnit)) {
                                result = 1;
                                return result;
                            }

                            result = 0;
                            return result;
                        }

                        result = 1;
                        return result;
                    }

                    // Looping but not flipped: any Unit gives 0, any other actor 1.
                    if (current instanceof Unit) {
                        result = 0;
                    } else {
                        result = 1;
                    }

                    return result;
                }

                return 0;
            }

            // 间接目标：解析出实际对象后继续判断
            current = ((EntityFactory) current).create(gameState);
            // An indirection that resolves to nothing counts as 2.
            if (current == null) {
                return 2;
            }
        }

        return 0;
    }

    @Override
    public void setDead(boolean dead) {
        // The superclass sees the new dead value before the path, renderer and kind are changed
        // here.
        super.setDead(dead);
        if (dead) {
            // Dying drops the current path and clears the renderer. baseY becomes 2, and
            // 0 when alive.
            this.path = null;
            this.renderer.reset();
            this.kind = 2;
        } else {
            this.kind = 0;
        }

    }

    @Override
    public final void setFlags(byte[] data) {
        // After the superclass applies the data, the animation id returns to -1 and queued attack
        // sequences are discarded.
        super.setFlags(data);
        this.animId = -1;
        this.attackQueue.removeAllElements();
    }

    public final boolean isSameGroup(Unit other) {
        // The same entityId always matches. Otherwise both units need the same nonzero team (tier),
        // so two ungrouped units never match each other.
        return other.entityId == this.entityId || this.isInGroup() && other.isInGroup() && this.tier == other.tier;
    }

    public final boolean hasName() {
        // Only an empty name counts as unnamed; a null hint_s also gives true here, because equals
        // on the literal returns false for null.
        return !"".equals(this.hint_s);
    }

    public final boolean hasGroup() {
        // checkHit compares a positive serial with other units' entityId.
        return this.serial > 0;
    }

    @Override
    public final byte getKind() {
        return 0;
    }

    @Override
    public final void reset() {
        // Skips setStyle when the style is already 0, so no toggleEffect calls are made for an
        // unchanged zero style.
        if (this.getStyle() != 0) {
            this.setStyle((byte) 0);
        }

    }

    public final int getRatio() {
        return this.ratio;
    }

    public final ActionHandler getMoveController() {
        return this.moveController;
    }

    public final boolean isAttackable() {
        return this.attackable;
    }

    @Override
    public final int getRank() {
        return this.group;
    }

    public final void addAttack(FrameSequence sequence) {
        this.attackQueue.addElement(sequence);
    }

    @Override
    public final int getCost() {
        return this.tileY;
    }

    @Override
    public final void setSpeed(short layer) {
        // If a path is active, a segment starting at the current position is appended with the new
        // speed.
        this.speed = layer;
        if (this.path != null) {
            this.path.appendSegment(this.speed, this.posX, this.posY);
        }

    }

    public final void setAttackable(boolean attackable) {
        this.attackable = attackable;
    }

    @Override
    public final void setStyle(byte newFlags) {
        byte oldFlags = this.getStyle();

        // Each of the 8 bits is compared: a bit going from set to clear calls toggleEffect(bit,
        // false), clear to set calls toggleEffect(bit, true), and unchanged bits call nothing.
        // Example: old 0b0101 and new 0b0110 turn bit 0 off and bit 1 on. The field is written
        // only after the loop, so getStyle still returns the old value during the toggles.
        for (int bit = 0; bit < 8; ++bit) {
            if ((1 << bit & oldFlags) != 0 && (1 << bit & newFlags) == 0) {
                this.toggleEffect(bit, false);
            } else if ((1 << bit & oldFlags) == 0 && (1 << bit & newFlags) != 0) {
                this.toggleEffect(bit, true);
            }
        }

        this.style = newFlags;
    }

    @Override
    public final int coordinateOf(int field) {
        // With a nonzero counter, field 0 gives counter, field 1 gives kind capped at 3, field 2
        // gives moveDirection, and any other field throws. With counter 0 the superclass mapping
        // applies.
        if (this.counter != 0) {
            switch (field) {
                case 0:
                    return this.counter;
                case 1:
                    if (this.kind > 3) {
                        return 3;
                    }

                    return this.kind;
                case 2:
                    return this.moveDirection;
                default:
                    throw new IllegalArgumentException("Illegal mapping field:" + field);
            }
        } else {
            return super.coordinateOf(field);
        }
    }

    @Override
    public final void setPose(byte newFlags) {
        byte oldFlags = this.getPose();

        // Same bit-by-bit diff as setStyle, driving toggleStatus.
        for (int bit = 0; bit < 8; ++bit) {
            if ((1 << bit & oldFlags) != 0 && (1 << bit & newFlags) == 0) {
                this.toggleStatus(bit, false);
            } else if ((1 << bit & oldFlags) == 0 && (1 << bit & newFlags) != 0) {
                this.toggleStatus(bit, true);
            }
        }

        this.pose = newFlags;
    }

    public boolean isInGroup() {
        // Team (tier) 0 means ungrouped, which isSameGroup relies on.
        return this.tier != 0;
    }

    @Override
    public final void setSlot(byte newMode) {
        // A slot is a single index, not a bitmask, and a negative value means none. A non-negative
        // old slot is switched off before the new one is switched on, so setting the same slot
        // again turns it off and then on.
        byte oldMode = this.getSlot();
        if (oldMode >= 0) {
            this.toggleShield(oldMode, false);
        }

        if (newMode >= 0) {
            this.toggleShield(newMode, true);
        }

        this.slot = newMode;
    }

    @Override
    public final void setStance(byte newFlags) {
        byte oldFlags = this.getStance();

        // Same bit-by-bit diff as setStyle, driving toggleAura.
        for (int bit = 0; bit < 8; ++bit) {
            if ((1 << bit & oldFlags) != 0 && (1 << bit & newFlags) == 0) {
                this.toggleAura(bit, false);
            } else if ((1 << bit & oldFlags) == 0 && (1 << bit & newFlags) != 0) {
                this.toggleAura(bit, true);
            }
        }

        this.stance = newFlags;
    }

    @Override
    public final byte getType() {
        return 0;
    }

    @Override
    public final int getDistance() {
        return this.tileX;
    }

    @Override
    public final int size() {
        // Any nonzero counter reports a size of 1.
        return this.counter != 0 ? 1 : super.size();
    }

    @Override
    public final int getYOffset() {
        // The offset is 26 when dead, otherwise 69 with a nonzero stance and 60 without.
        return this.dead ? 26 : (this.stance != 0 ? 69 : 60);
    }
}
