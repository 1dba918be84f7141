/*
 * Runs a notification button from a four-bit state mask. addState sets a bit, and the lowest set
 * bit chooses both the icon and what a tap opens: skill panel, mail, daily activity or task route.
 * Bits 0 to 2 are cleared on tap, while bit 3 is cleared only when the event queues have no
 * labels. For state 3 the icon comes from scanning tasks against the first queue label. Nothing is
 * drawn while the mask is zero. When the player is in low-speed mode and idle, a sprite animation
 * plays over the button.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.core.schedule.Progress;
import com.weldarix.resource.sheet.IndexMap;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.c.task.TaskBook;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStep;
import com.weldarix.c.task.TaskStore;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.resource.IconCache;
import com.weldarix.resource.ImageCache;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameController2;
import com.weldarix.assistant.menu.DailyActivityScreen;
import com.weldarix.assistant.menu.MailScreen;
import com.weldarix.assistant.menu.SkillPanel;
import com.weldarix.assistant.menu.TaskRouteScreen;

public final class ToolButton extends HudWidget {

    private GameController owner;
    private Image backgroundImage;
    private Image tagImage;
    private Image stateIcon;
    private int stateMask;

    private FrameSequence animation;
    private int animFrame = -1;

    public ToolButton(GameController owner, int x, int y) {
        this.owner = owner;
        backgroundImage = ImageCache.INSTANCE.getJet(276, true);
        tagImage = ImageCache.INSTANCE.getJet(194, true);
        if (GameState.INSTANCE.getPlayer().isLowSpeed()) {
            IndexMap m = SpriteSheet.shared.frames[12];
            // The animation is loaded only if the player is in low speed at construction, while
            // draw checks isLowSpeed again on every frame.
            animation = SpriteSheet.shared.frameAt(m.values[6]);
        }
        int s = Math.max(backgroundImage.bitmap.getWidth(), backgroundImage.bitmap.getHeight());
        // The bounds are square, sized from the larger side of the background image.
        layout(x, y, s, s, 36);
    }

    private void clearState(int bit) {
        // Example: clearing bit 2 on mask 0b0111 leaves 0b0011.
        stateMask &= ~(1 << bit);
    }

    private void refreshIcon() {
        // Because currentState falls back to 3, an empty mask also takes the task-scanning branch.
        switch (currentState()) {
            case 0:
                stateIcon = ImageCache.INSTANCE.getJet(183, true);
                break;
            case 1:
                stateIcon = ImageCache.INSTANCE.getJet(12, false);
                break;
            case 2:
                stateIcon = IconCache.INSTANCE.getArticleIcon(205);
                break;
            case 3:
                TaskBook q = GameState.INSTANCE.getEventQueues();
                String[] posts = GameState.INSTANCE.getEventQueues().labels();
                // When there are no labels, bit 3 is cleared and the previous icon is kept.
                if (posts.length == 0) {
                    clearState(3);
                    break;
                }
                String current = posts[0];
                TaskEntry[] entries = q.entries();
                // The scan order sets priority. A started task whose record subtitle equals the
                // first label wins first, then the stored-record scans, then unstarted steps that
                // target it. If nothing matches, the earlier icon stays.
                for (int i = 0; i < entries.length; i++) {
                    TaskEntry e = entries[i];
                    if (e.isStarted() && (e.getRecord() != null) && current.equals(e.getRecord().getSubtitle())) {
                        stateIcon = ImageCache.INSTANCE.getJet(351, true);
                        return;
                    }
                }
                // Next come stored records for the queue's keys whose host is the first label. A
                // non-daily match wins over a non-story one because this scan runs first.
                TaskStore store = GameState.INSTANCE.getSaveData();
                String[] keys = q.keyList();
                for (int i = 0; i < keys.length; i++) {
                    TaskRecord r = store.peek(keys[i]);
                    if (r != null && !r.isDailyTask() && current.equals(r.getHost())) {
                        stateIcon = ImageCache.INSTANCE.getJet(280, true);
                        return;
                    }
                }
                for (int i = 0; i < keys.length; i++) {
                    TaskRecord r = store.peek(keys[i]);
                    if (r != null && !r.isStoryTask() && current.equals(r.getHost())) {
                        stateIcon = ImageCache.INSTANCE.getJet(305, true);
                        return;
                    }
                }
                entries = q.entries();
                for (int i = 0; i < entries.length; i++) {
                    TaskEntry e = entries[i];
                    // Only entries that are neither started nor done are checked. A step matches
                    // when its target equals the first label and isStep(j) is false for that
                    // entry.
                    if (!e.isStarted() && !e.isDone()) {
                        TaskRecord r = e.getRecord();
                        if (r != null) {
                            TaskStep[] steps = r.getSteps();
                            for (int j = 0; j < steps.length; j++) {
                                if (current.equals(steps[j].getTarget()) && (!e.isStep(j))) {
                                    stateIcon = ImageCache.INSTANCE.getJet(18, true);
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    // Lowest set state bit, or 3 when none of the first four is set.
    private int currentState() {
        for (int i = 0; i < 4; i++) {
            // Example: mask 0b1010 returns 1, while mask 0b10000 has no bit below 4 set and
            // returns 3.
            if ((1 << i & stateMask) > 0) {
                return i;
            }
        }
        return 3;
    }

    public final void addState(int state) {
        stateMask |= 1 << state;
        // The icon is refreshed right away so the next draw shows the new state.
        refreshIcon();
    }

    @Override
    public final void draw(Graphics gc) {
        if (stateMask > 0) {
            int hx = posX + (width / 2);
            int hy = posY + (height / 2);
            gc.drawImage(backgroundImage, hx, hy, 3);
            if (stateIcon != null) {
                gc.drawImage(stateIcon, hx, hy, 3);
            }
            gc.drawImage(tagImage, posX + (width / 4), posY + (height / 3), 3);
            Navigator p = GameState.INSTANCE.getPlayer();
            // The animation needs no top widget, no path, an inactive player, and neither the path
            // timer nor the tracker active. An active Progress whose remaining time has run out
            // also stops it.
            if (p.isLowSpeed() && owner.getTopWidget() == null && p.getPath() == null
                    && !GameState.INSTANCE.isPlayerActive()
                    && !p.pathTimer.active && !p.tracker.active) {
                Progress progress = GameState.INSTANCE.getStats();
                if (progress.isActive() && progress.getRemainingTime() <= 0) {
                    return;
                }
                FrameSequence sequence = animation;
                int f = 0;
                // A single-part sequence stays on frame 0. Otherwise animFrame, which starts at
                // -1, steps once per draw call and wraps to 0 at frameCount.
                if (animation != null && animation.partCount() != 1) {
                    animFrame++;
                    if (animFrame == animation.frameCount()) {
                        animFrame = 0;
                    }
                    f = animation.frameAt(animFrame);
                }
                UnitRenderer.drawAnimation(sequence, f, posX + (getWidth() / 4), posY + (getHeight() / 2), gc);
            }
        }
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
        instance.postRegionMessage(_text, _color, posX + (width / 3), posY + (height / 3), 40);
    }

    @Override
    public boolean onClick(int x, int y) {
        // The tap opens the screen for the lowest set state and clears that bit first, so
        // refreshIcon then picks the next state. State 3 opens the route screen only for
        // GameController2 owners and keeps its bit.
        switch (currentState()) {
            case 0:
                clearState(0);
                owner.addChild(new SkillPanel(owner));
                break;
            case 1:
                clearState(1);
                owner.addChild(new MailScreen(owner));
                break;
            case 2:
                clearState(2);
                owner.addChild(new DailyActivityScreen(owner));
                break;
            case 3:
                if (owner instanceof GameController2) {
                    owner.addChild(new TaskRouteScreen((GameController2) owner));
                }
                break;
        }
        refreshIcon();
        return true;
    }
}
