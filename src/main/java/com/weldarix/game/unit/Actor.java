/*
 * Gives a moving entity a set of Gauge overlays and an Action renderer for skill effects, and
 * advances both each frame. Overlay ids are banded: toggleEffect uses the raw id, toggleStatus
 * adds 100, toggleShield adds 300 and toggleAura adds 400. Only ids below 100 enter effectIds, so
 * only they take part in the rotation that picks currentEffectId. update advances and prunes the
 * gauges, rotates the shown id, follows any path, then ticks effects and the renderer. resolveHit
 * handles dead targets before the subclass's checkHit runs.
 */
package com.weldarix.game.unit;

import com.weldarix.battle.skill.Action;
import com.weldarix.battle.skill.SkillSlots;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.config.Constants;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.buff.Gauge;
import com.weldarix.c.buff.TickerList;

import java.util.Vector;

public abstract class Actor extends MovingEntity {
    public TickerList effects;
    /**
     * Holds Gauge objects in insertion order; update walks it backwards so removal by index stays
     * correct.
     */
    public Vector activeEffects;
    /**
     * Holds one Integer per added gauge with an id below 100, in the order added, and is kept
     * paired with those gauges on removal.
     */
    public Vector effectIds;
    /**
     * -1 until the first sub-100 gauge is added to an empty effectIds.
     */
    public int currentEffectId;
    protected Action renderer;
    private int tickCounter;

    public Actor() {
        this.effects = new TickerList();
        this.activeEffects = new Vector();
        this.effectIds = new Vector();
        this.currentEffectId = -1;
        this.renderer = new Action(this);
    }

    /**
     * Scans backwards so removing an element does not skip the next one; each matching gauge also
     * drops one equal Integer, so two gauges with the same id remove two entries.
     */
    private void removeEffectsById(final int gaugeId) {
        for (int i = this.activeEffects.size() - 1; i >= 0; --i) {
            if (((Gauge) this.activeEffects.elementAt(i)).effectId == gaugeId) {
                this.activeEffects.removeElementAt(i);
                this.effectIds.removeElement(new Integer(gaugeId));
            }
        }
    }

    protected abstract int checkHit(final com.weldarix.c.game.Actor other, final GameStateAccess gameStateAccess);

    /**
     * All three playEffect variants resolve the skill through SkillSlots.instance and differ only
     * in where the renderer starts: a point, a target actor or this actor.
     */
    public final void playEffect(final int skillId, final int level, final int x, final int y, final GameStateAccess gameStateAccess) {
        this.renderer.start(SkillSlots.instance.get(skillId), level, x, y, false, gameStateAccess);
    }

    public final void playEffectWith(final int skillId, final int level, final Actor actor, final GameStateAccess gameStateAccess) {
        this.renderer.startAtTarget(SkillSlots.instance.get(skillId), level, actor, false, gameStateAccess);
    }

    public final void playEffectAt(final int skillId, final int level, final GameStateAccess gameStateAccess) {
        this.renderer.startAtSelf(SkillSlots.instance.get(skillId), level, false, gameStateAccess);
    }

    /**
     * The effect id must stay below 100. Otherwise it would collide with another band and be
     * left out of display cycling.
     */
    protected final void toggleEffect(final int effectId, final boolean shown) {
        if (shown) {
            // Table 7 maps the effect id to a frame index; unlike statuses, shields and auras, the
            // gauge gets a y offset of minus getYOffset().
            final FrameSequence frameSequence = tileRenderer.frameAt(tileRenderer.indexAt(7).values[effectId]);
            this.addEffect(new Gauge(effectId, frameSequence, 0, -this.getYOffset()));
        } else {
            this.removeEffectsById(effectId);
        }
    }

    public final void addEffect(final Gauge anim) {
        this.activeEffects.addElement(anim);
        // Frames are attached to frameRenderer only when not already enabled.
        if (!anim.frames.enabled) {
            frameRenderer.attachFrame(anim.frames);
        }
        if (anim.effectId < 100) {
            // An empty list means nothing is shown yet, so the new id is shown at once instead of
            // waiting for the next rotation.
            if (this.effectIds.size() == 0) {
                this.currentEffectId = anim.effectId;
            }
            this.effectIds.addElement(new Integer(anim.effectId));
        }
    }

    public void onAttack(final Tactic tactic, final Actor actor, final int x, final int y, final boolean forced) {
    }

    @Override
    public void update(final GameStateAccess gameStateAccess) {
        for (int i = this.activeEffects.size() - 1; i >= 0; --i) {
            final Gauge gauge = (Gauge) this.activeEffects.elementAt(i);
            // Mode 1 counts value up without wrapping; other modes wrap it by frameCount, e.g. 4
            // frames and value 3 gives 0, and mode 2 also lowers remaining by Constants.limit each
            // tick.
            if (gauge.mode == 1) {
                if (gauge.frames != null) {
                    ++gauge.value;
                }
            } else {
                if (gauge.mode == 2) {
                    gauge.remaining -= Constants.limit;
                }
                if (gauge.frames != null) {
                    gauge.value = (gauge.value + 1) % gauge.frames.frameCount();
                }
            }
            // Read before a possible removal so the rotation check below still sees this gauge's
            // frame.
            final int value = gauge.value;
            if (!gauge.isActive()) {
                this.activeEffects.removeElementAt(i);
                this.effectIds.removeElement(new Integer(gauge.effectId));
            }
            // Counts once per gauge, not once per update, so three gauges reach the 50 threshold
            // three times as fast.
            ++this.tickCounter;
            // Cycle the displayed effect every 50 ticks at the start of an animation loop
            if (gauge.effectId < 100 && value == 0 && this.tickCounter > 50 && !this.effectIds.isEmpty()) {
                this.tickCounter = 0;
                // If the current id was removed, indexOf gives -1, which never equals size-1 here
                // because the list is non-empty, so the rotation restarts at element 0; with ids
                // [3,5] and current 5 the index is 1, the last, so it wraps to 3.
                final int indexOf = this.effectIds.indexOf(new Integer(this.currentEffectId));
                if (indexOf == this.effectIds.size() - 1) {
                    this.currentEffectId = (Integer) this.effectIds.elementAt(0);
                } else {
                    this.currentEffectId = (Integer) this.effectIds.elementAt(indexOf + 1);
                }
            }
        }
        // Runs after the gauge loop; followPath may call resetState and clear the path.
        if (this.getPath() != null) {
            this.followPath(gameStateAccess);
        }
        this.effects.tickAll();
        this.renderer.update(gameStateAccess);
    }

    public abstract byte getKind();

    public abstract void reset();

    public final Action getRenderer() {
        return this.renderer;
    }

    /**
     * A dead actor always gets result 2, and checkHit is not consulted.
     */
    public final int resolveHit(final com.weldarix.c.game.Actor actor, final GameStateAccess gameStateAccess) {
        // Only actors of this class are checked for death; any other kind of target goes straight
        // to checkHit.
        if (actor instanceof Actor && ((Actor) actor).isDead()) {
            return 2;
        }
        return this.checkHit(actor, gameStateAccess);
    }

    /**
     * Table 6 supplies the frame; the +100 offset keeps statuses out of rotation, e.g. statusId 3
     * becomes gauge id 103.
     */
    protected final void toggleStatus(final int statusId, final boolean shown) {
        if (shown) {
            final FrameSequence frameSequence = tileRenderer.frameAt(tileRenderer.indexAt(6).values[statusId]);
            this.addEffect(new Gauge(statusId + 100, frameSequence, 0, 0));
        } else {
            this.removeEffectsById(statusId + 100);
        }
    }

    /**
     * Table 9 supplies the frame and ids are offset by 400, above the shield band.
     */
    protected final void toggleAura(final int auraId, final boolean shown) {
        if (shown) {
            final FrameSequence frameSequence = tileRenderer.frameAt(tileRenderer.indexAt(9).values[auraId]);
            this.addEffect(new Gauge(auraId + 400, frameSequence, 0, 0));
        } else {
            this.removeEffectsById(auraId + 400);
        }
    }

    /**
     * Table 8 supplies the frame and ids are offset by 300.
     */
    protected final void toggleShield(final int shieldId, final boolean shown) {
        if (shown) {
            final FrameSequence frameSequence = tileRenderer.frameAt(tileRenderer.indexAt(8).values[shieldId]);
            this.addEffect(new Gauge(shieldId + 300, frameSequence, 0, 0));
        } else {
            this.removeEffectsById(shieldId + 300);
        }
    }

    @Override
    public void resetState() {
        this.path = null;
        // Unlike the base reset, a dead actor returns to kind 2 rather than 0.
        this.setKind((byte) (this.isDead() ? 2 : 0));
    }

    public abstract boolean isDead();

    public abstract int getHp();

    public abstract int getMaxHp();

    public abstract byte getDirection();
}
