/*
 * Moves and drives a game unit: it plans walks on the world graph, can stop short of a point,
 * keeps a queue of one request and runs optional automatic combat through a Tracker. The walk
 * methods turn the node list from findPath into a MovePath with an arrival time, start it and
 * report it to the packet sink. Each update runs the queued request (a Point, an Invocation or an
 * Action) once the skill renderer is idle; with no request it refreshes the squad and steps the
 * tracker. Routes across scenes go through requestPath and then advancePath, one zone trigger at a
 * time. An eight-slot table of timed entries is kept alongside and swept for expired entries in
 * update.
 */
package com.weldarix.c.navigation;

import com.weldarix.core.account.AccountInfo;
import com.weldarix.card.TimedCount;
import com.weldarix.battle.skill.Invocation;
import com.weldarix.battle.skill.Tactic;
import com.weldarix.battle.skill.TrackedAction;
import com.weldarix.game.unit.Entity;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.GameStateAccess;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.geometry.Point;
import com.weldarix.item.Backpack;
import com.weldarix.item.CooldownManager;
import com.weldarix.item.Mission;
import com.weldarix.item.Slot;
import com.weldarix.pathing.PathNode;
import com.weldarix.pathing.TargetSelector;
import com.weldarix.c.o.listener.UiListener;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.MovePath;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.ZoneTrigger;
import com.weldarix.game.unit.action.Action;
import com.weldarix.c.buff.Pending;
import com.weldarix.c.buff.Squad;
import com.weldarix.c.data.UserRecord;
import com.weldarix.c.util.ByteUtils;

public final class Navigator extends Unit {
    public Route route;
    protected Squad progressListener;
    private long lastUpdateTime;
    private String pendingPathName;
    public Tracker tracker;
    /**
     * A single queued request, run by update only while the renderer is idle; a Point, Invocation
     * or Action is consumed there, and other types stay in place.
     */
    public Object pendingRequest;
    public Slot currentPath;
    public UserRecord[] routeCaches = new UserRecord[0];
    public AccountInfo[] routeSegments;
    private int lastCacheSlot = 8;
    public Backpack stepPath = new Backpack((byte)0);

    public Backpack altPath = new Backpack((byte)1);
    /**
     * Eight fixed slots. addCacheEntry fills them, and update drops entries whose positive time
     * has passed. Entries with time 0 or less stay until removeCacheEntry clears them by scene id.
     */
    public TimedCount[] cacheEntries = new TimedCount[8];
    /**
     * Cleared on a non-zero status, a large hp drop, death and marking.
     */
    public Pending pathTimer = new Pending();
    /**
     * Route state across scenes: the step list from requestPath, and the index of the step that
     * the next advancePath call will take.
     */
    private String[] pendingPathSteps = null;
    private int pendingStepIndex = 0;
    private int pendingStepX = 0;
    private int pendingStepY = 0;
    /**
     * Run by advancePath, or at once by requestPath, once the unit is in the requested scene.
     */
    private Action pendingCallback = null;

    public Navigator() {
        this.renderer = new TrackedAction(this);
        this.moveController = new CooldownManager(this);
    }

    /**
     * Movement is refused while the unit is locked, checked or marked, or while the skill renderer
     * is neither idle nor finished. Both walk methods and the tracker's walk home check this
     * first.
     */
    private boolean canNavigate() {
        return !this.locked && !this.checked && !this.marked && (this.renderer.isIdle() || this.renderer.isFinished());
    }

    // Walks towards (x, y) but stops the given range short of it.
    // Returns 0 when started, 1 when unable to move, 2 when no path was found.
    private int walkWithin(int x, int y, int range) {
        int result;
        if (!this.canNavigate()) {
            result = 1;
        } else {
            // findPath receives this array and the coordinates are read back from it afterwards,
            // so the walk ends at whatever the array holds after the search.
            short[] destination = new short[]{(short)x, (short)y};
            PathNode[] nodes = GameState.INSTANCE.getWorld().graph.findPath((short)this.posX, (short)this.posY, destination);
            short destX = destination[0];
            short destY = destination[1];
            // A null result means no route and gives 2. An empty array means a straight line from
            // the unit to the destination.
            if (nodes != null) {
                // Layout: the points are the start, each node, then the destination (n+2 of them),
                // and lengths[i] is the distance from point i to point i+1 (n+1 entries). For 2
                // nodes that is 4 points and 3 legs.
                short[] lengths = new short[nodes.length + 1];
                short[] xs = new short[nodes.length + 2];
                short[] ys = new short[nodes.length + 2];
                short[] tags = new short[nodes.length];
                int innerLength = 0;
                // Only the legs between nodes are measured here. The loop runs n-1 times, so it
                // adds nothing for 0 or 1 node.
                for (int i = 0; i < nodes.length - 1; i++) {
                    int segment = GeometryUtils.distance(nodes[i].tileX, nodes[i].tileY, nodes[i + 1].tileX, nodes[i + 1].tileY);
                    lengths[i + 1] = (short)segment;
                    innerLength += segment;
                }
                for (int i = 0; i < nodes.length; i++) {
                    xs[i + 1] = nodes[i].tileX;
                    ys[i + 1] = nodes[i].tileY;
                    tags[i] = nodes[i].tag;
                }
                int totalLength;
                // With no nodes only two points and one leg exist, which matches the array sizes
                // for n = 0.
                if (nodes.length == 0) {
                    lengths[0] = (short)GeometryUtils.distance(destX, destY, this.posX, this.posY);
                    xs[0] = (short)this.posX;
                    xs[1] = destX;
                    ys[0] = (short)this.posY;
                    ys[1] = destY;
                    totalLength = lengths[0] + innerLength;
                } else {
                    // Otherwise the first leg runs from the unit to the first node and the last
                    // leg from the last node to the destination.
                    lengths[0] = (short)GeometryUtils.distance(nodes[0].tileX, nodes[0].tileY, this.posX, this.posY);
                    xs[0] = (short)this.posX;
                    ys[0] = (short)this.posY;
                    lengths[nodes.length] = (short)GeometryUtils.distance(nodes[nodes.length - 1].tileX, nodes[nodes.length - 1].tileY, destX, destY);
                    xs[nodes.length + 1] = destX;
                    ys[nodes.length + 1] = destY;
                    totalLength = lengths[0] + innerLength + lengths[nodes.length];
                }
                short lastLength = lengths[lengths.length - 1];
                short[] pathXs;
                short[] pathYs;
                int walkLength;
                short[] pathLengths;
                // For example, a last leg of 20 with range 30 drops the destination point and its
                // length, so the walk ends at the last node. With no nodes the copied path holds
                // only the start point and the unit does not move.
                if (lastLength <= range) {
                    // the last segment lies within range, so drop it
                    pathLengths = new short[nodes.length];
                    pathXs = new short[nodes.length + 1];
                    pathYs = new short[nodes.length + 1];
                    System.arraycopy(lengths, 0, pathLengths, 0, pathLengths.length);
                    System.arraycopy(xs, 0, pathXs, 0, pathXs.length);
                    System.arraycopy(ys, 0, pathYs, 0, pathYs.length);
                    walkLength = totalLength - lastLength;
                } else {
                    // shorten the last segment by the range
                    xs[xs.length - 1] -= (xs[xs.length - 1] - xs[xs.length - 2]) * range / lengths[lengths.length - 1];
                    ys[ys.length - 1] -= (ys[ys.length - 1] - ys[ys.length - 2]) * range / lengths[lengths.length - 1];
                    lengths[lengths.length - 1] -= range;
                    walkLength = totalLength - range;
                    pathYs = ys;
                    pathXs = xs;
                    pathLengths = lengths;
                }
                // Arrival is the counter plus walkLength·1000/speed, so speed is distance per 1000
                // counter units. A walk of 300 at speed 150 adds 2000.
                long arrival = ByteUtils.counter + walkLength * 1000 / this.speed;
                MovePath path2 = new MovePath(arrival, pathLengths, pathXs, pathYs, true);
                // The path is started locally first, then sent with the speed to the packet sink,
                // so both sides use the same MovePath.
                this.startPath(path2, GameState.INSTANCE);
                GameState.INSTANCE.getPacketSink().onStatus(path2, this.speed);
                result = 0;
            } else {
                result = 2;
            }
        }
        return result;
    }

    // Returns 0 when started, 1 when unable to move, 2 when no path was found.
    private int walkTo(int x, int y) {
        // Builds the same point and leg layout as walkWithin, but walks the whole path and times
        // the arrival from totalLength.
        int result;
        if (!this.canNavigate()) {
            result = 1;
        } else {
            short[] destination = new short[]{(short)x, (short)y};
            PathNode[] nodes = GameState.INSTANCE.getWorld().graph.findPath((short)this.posX, (short)this.posY, destination);
            short destX = destination[0];
            short destY = destination[1];
            if (nodes != null) {
                short[] lengths = new short[nodes.length + 1];
                short[] xs = new short[nodes.length + 2];
                short[] ys = new short[nodes.length + 2];
                short[] tags = new short[nodes.length];
                int innerLength = 0;
                for (int i = 0; i < nodes.length - 1; i++) {
                    int segment = GeometryUtils.distance(nodes[i].tileX, nodes[i].tileY, nodes[i + 1].tileX, nodes[i + 1].tileY);
                    lengths[i + 1] = (short)segment;
                    innerLength += segment;
                }
                for (int i = 0; i < nodes.length; i++) {
                    xs[i + 1] = nodes[i].tileX;
                    ys[i + 1] = nodes[i].tileY;
                    tags[i] = nodes[i].tag;
                }
                int totalLength;
                if (nodes.length == 0) {
                    lengths[0] = (short)GeometryUtils.distance(destX, destY, this.posX, this.posY);
                    xs[0] = (short)this.posX;
                    xs[1] = destX;
                    ys[0] = (short)this.posY;
                    ys[1] = destY;
                    totalLength = lengths[0] + innerLength;
                } else {
                    lengths[0] = (short)GeometryUtils.distance(nodes[0].tileX, nodes[0].tileY, this.posX, this.posY);
                    xs[0] = (short)this.posX;
                    ys[0] = (short)this.posY;
                    lengths[nodes.length] = (short)GeometryUtils.distance(nodes[nodes.length - 1].tileX, nodes[nodes.length - 1].tileY, destX, destY);
                    xs[nodes.length + 1] = destX;
                    ys[nodes.length + 1] = destY;
                    totalLength = lengths[0] + innerLength + lengths[nodes.length];
                }
                long arrival = ByteUtils.counter + totalLength * 1000 / this.speed;
                MovePath path2 = new MovePath(arrival, lengths, xs, ys, true);
                this.startPath(path2, GameState.INSTANCE);
                GameState.INSTANCE.getPacketSink().onStatus(path2, this.speed);
                result = 0;
            } else {
                result = 2;
            }
        }
        return result;
    }

    /**
     * Calls walkTo directly. Unlike navigateStep it neither stops the tracker nor resets a
     * finished renderer, so a finished renderer makes it return 1.
     */
    public final int navigateTo(int x, int y) {
        return this.walkTo(x, y);
    }

    // Returns 3 when the current skill action keeps the unit busy.
    public final int navigateWithin(int x, int y, int range) {
        // Automatic combat is stopped first, so the tracker does not pull the unit back onto a
        // target during a manual walk.
        if (this.tracker != null) {
            this.tracker.stop();
            this.tracker.target = null;
        }
        int result = 3;
        // An idle renderer walks at once. A finished one is reset first. Any other renderer state
        // leaves the result at 3 and nothing moves.
        if (this.renderer.isIdle()) {
            result = this.walkWithin(x, y, range);
        } else if (this.renderer.isFinished()) {
            this.renderer.reset();
            result = this.walkWithin(x, y, range);
        }
        return result;
    }

    @Override
    public final void setStatus(byte status) {
        super.setStatus(status);
        // Any non-zero status clears pathTimer after the superclass has recorded the status.
        if (status != 0) {
            this.pathTimer.clear();
        }
    }

    @Override
    public final void setHp(int newHp) {
        // pathTimer is cleared when the drop from width to newHp exceeds half of height. With
        // width 100 and height 40 that happens for newHp below 80.
        if (this.width - newHp > this.height / 2) {
            this.pathTimer.clear();
        }
        super.setHp(newHp);
    }

    public final void addCacheEntry(int sceneId, long expireTime) {
        // Removing first keeps each scene id in at most one slot.
        this.removeCacheEntry(sceneId);
        long earliest = Long.MAX_VALUE;
        int earliestSlot = -1;
        int slot = 0;
        // Takes the first empty slot. When all eight are used it takes the slot with the smallest
        // positive time. Slots with time 0 or less are never chosen, so if all eight are like that
        // earliestSlot stays -1 and the new entry is not stored.
        while (true) {
            if (slot >= this.cacheEntries.length) {
                // no free slot: replace the entry that expires first
                slot = earliestSlot;
                break;
            }
            if (this.cacheEntries[slot] == null) {
                break;
            }
            if (this.cacheEntries[slot].time > 0L && this.cacheEntries[slot].time < earliest) {
                earliestSlot = slot;
                earliest = this.cacheEntries[slot].time;
            }
            ++slot;
        }
        if (slot >= 0) {
            this.cacheEntries[slot] = new TimedCount(sceneId, expireTime);
        }
    }

    public final void setProgressListener(Squad heroGroup) {
        this.progressListener = heroGroup;
    }

    public final void setTargetPath(Actor actor) {
        // tracker is dereferenced without a check, so initTracker must have run. A finished
        // renderer is reset only when the target actually changes.
        if (this.tracker.target != actor) {
            if (this.renderer.isFinished()) {
                this.renderer.reset();
            }
            this.tracker.target = actor;
        }
    }

    @Override
    public final void onAttack(Tactic skillInfo, Actor target, int x, int y, boolean isCritical) {
        UiListener sender = GameState.INSTANCE.getPacketSink();
        // With a current item slot, the click, drag or item packet carries that slot's index in
        // stepPath and the use is recorded on the move controller. currentPath is cleared whether
        // or not the article check passed.
        if (this.currentPath != null) {
            if (this.currentPath.articleId != -1 && this.currentPath.count > 0 && this.currentPath.getArticle().hasFlag4()) {
                switch (skillInfo.getPriority()) {
                    case 0: {
                        sender.onClick(this.stepPath.indexOf(this.currentPath));
                        break;
                    }
                    case 1: {
                        sender.onDrag(this.stepPath.indexOf(this.currentPath), x, y);
                        break;
                    }
                    case 2: {
                        sender.onItem(this.stepPath.indexOf(this.currentPath), target);
                    }
                }
                ((CooldownManager)this.getMoveController()).recordUse(GameState.INSTANCE, (Mission)this.currentPath.getArticle());
            }
            this.currentPath = null;
        } else {
            // Without an item slot the skill packet is chosen by priority: 0 sends the state
            // alone, 1 adds the point and 2 adds the target, each with the critical flag.
            switch (skillInfo.getPriority()) {
                case 0: {
                    sender.onToggle(skillInfo.getState(), isCritical);
                    break;
                }
                case 1: {
                    sender.onResize(skillInfo.getState(), x, y, isCritical);
                    break;
                }
                case 2: {
                    sender.onItemUpdate(skillInfo.getState(), target, isCritical);
                }
            }
        }
    }

    @Override
    public final void setHint(String name) {
        // Stores the name in hint_s only; toString returns label instead.
        this.hint_s = name;
    }

    @Override
    public final void setDead(boolean dead) {
        // Dying stops automatic combat and clears pathTimer. Reviving only updates the
        // superclass.
        super.setDead(dead);
        if (dead) {
            if (this.tracker != null) {
                this.tracker.stop();
                this.tracker.target = null;
            }
            this.pathTimer.clear();
        }
    }

    public final boolean isWithinRange(Entity entity) {
        // The distance between the two positions is compared inclusively, so exactly 64 still
        // counts as within range.
        return GeometryUtils.distance(this.getX(), this.getY(), entity.getX(), entity.getY()) <= 64;
    }

    public final boolean requestPath(String pathTo, Action callback) {
        boolean bl2;
        // Target and callback are stored before any check, so advancePath can compare the scene
        // name later.
        this.pendingPathName = pathTo;
        this.pendingCallback = callback;
        String pathFrom = GameState.INSTANCE.getWorld().name;
        // Already in the requested scene: any running route is dropped and the unit stopped, then
        // the callback runs at once and the result is true.
        if (pathFrom.equals(pathTo)) {
            if (this.pendingPathSteps != null) {
                this.pendingPathSteps = null;
                this.pendingStepIndex = 0;
                this.resetState();
            }
            if (callback != null) {
                callback.run();
            }
            bl2 = true;
        } else {
            // The viewport returns the scene steps. An empty list clears all route state and gives
            // false, which is the only false result.
            this.pendingPathSteps = GameState.INSTANCE.viewport.findPath(pathFrom, pathTo);
            if (this.pendingPathSteps.length == 0) {
                this.pendingCallback = null;
                this.pendingPathName = null;
                this.pendingPathSteps = null;
                bl2 = false;
            } else {
                this.pendingStepIndex = 0;
                // Index 0 is taken at once, so the first advancePath call already walks toward the
                // first trigger.
                this.advancePath();
                bl2 = true;
            }
        }
        return bl2;
    }

    @Override
    public final void update(GameStateAccess accessor) {
        // Runs the superclass first, then either the queued request or the squad and tracker, and
        // finally the cache sweep, which every call reaches.
        super.update(accessor);
        long now = ByteUtils.counter;
        // A dead unit drops any queued request.
        if (this.isDead()) {
            this.pendingRequest = null;
        }
        // A break out of tick skips the rest of the tracker logic but still reaches the cache
        // sweep below.
        tick:
        {
            if (this.pendingRequest == null) {
                if (this.progressListener != null) {
                    Squad heroGroup = this.progressListener;
                    // The squad is refreshed at most every 10000 counter units, and the slots are
                    // trimmed to count before they are sent. With count 3 of 8 slots, a new
                    // 3-element array is sent.
                    if (now - heroGroup.time >= 10000L) {
                        heroGroup.time = now;
                        heroGroup.refresh(null);
                        if (heroGroup.count > 0) {
                            int[] slots;
                            if (heroGroup.count == heroGroup.slots.length) {
                                slots = heroGroup.slots;
                            } else {
                                slots = new int[heroGroup.count];
                                System.arraycopy(heroGroup.slots, 0, slots, 0, heroGroup.count);
                            }
                            GameState.INSTANCE.getPacketSink().onSelectAll(slots);
                        }
                    }
                }
                // Tracker states: 0 searches for a target, 1 fights it and 2 walks back to the
                // start point.
                if (this.tracker != null) {
                    Tracker tracker = this.tracker;
                    com.weldarix.battle.skill.Action action = tracker.navigator.getRenderer();
                    TargetSelector skillTargetSelector = GameState.INSTANCE.getHud();
                    if (tracker.active) {
                        switch (tracker.state) {
                            case 0: {
                                // look for a new target once per second
                                if (GameState.INSTANCE.getElapsedTime() >= tracker.lastTick) {
                                    skillTargetSelector.retarget(accessor);
                                    com.weldarix.c.game.Actor candidate = skillTargetSelector.target;
                                    // canPursue returning true rejects the candidate and moves
                                    // lastTick 1000 forward. An accepted candidate switches to
                                    // state 1 without touching lastTick.
                                    if (tracker.canPursue(candidate, accessor)) {
                                        tracker.lastTick += 1000L;
                                    } else {
                                        tracker.target = (Actor)candidate;
                                        tracker.state = 1;
                                    }
                                }
                                break tick;
                            }
                            case 1: {
                                if (tracker.target != null) {
                                    // give up a target that has drawn too far from the start point
                                    if (Math.abs(tracker.targetX - tracker.target.getX()) > 200 || Math.abs(tracker.targetY - tracker.target.getY()) > 200) {
                                        tracker.releaseTarget(action);
                                        tracker.state = 2;
                                        break tick;
                                    }
                                    // A target that canPursue now rejects is dropped, and the
                                    // check below sends the tracker back to state 0.
                                    if (tracker.canPursue(tracker.target, accessor)) {
                                        tracker.releaseTarget(action);
                                    }
                                }
                                if (tracker.target == null) {
                                    tracker.state = 0;
                                    break tick;
                                }
                                // Only an idle renderer that is not cooling down leaves the switch
                                // by a plain break and falls through to the attack code.
                                if (action.isIdle() && !action.isCoolingDown(accessor)) {
                                    break;
                                }
                                break tick;
                            }
                            case 2: {
                                // walk back to the start point
                                if (tracker.navigator.getPath() == null) {
                                    // Acts only when no path is running. Arriving exactly at the
                                    // start point restarts the search and its timer. A walk that
                                    // cannot start is tried again on the next update.
                                    if (tracker.navigator.getX() == tracker.targetX && tracker.navigator.getY() == tracker.targetY) {
                                        tracker.state = 0;
                                        tracker.lastTick = GameState.INSTANCE.getElapsedTime();
                                    } else if (tracker.navigator.canNavigate()) {
                                        tracker.navigator.walkTo(tracker.targetX, tracker.targetY);
                                    }
                                }
                                break tick;
                            }
                            default:
                                break tick;
                        }
                    } else {
                        // An inactive tracker still attacks a target that has been set, but with
                        // the basic attack only, because the random skill below needs active.
                        if (tracker.target == null || !action.isIdle() || action.isCoolingDown(accessor)) {
                            break tick;
                        }
                        if (tracker.canPursue(tracker.target, accessor)) {
                            tracker.target = null;
                            break tick;
                        }
                    }
                    // try a random skill while SP is above two thirds, else the basic attack
                    if (tracker.active && tracker.navigator.getMana() > tracker.navigator.getMaxMana() * 2 / 3) {
                        // The threshold uses integer division: a maximum of 100 gives 200/3 = 66,
                        // so 67 mana is needed.
                        Tactic skillInfo = tracker.candidateRoutes[tracker.random.nextInt(tracker.candidateRoutes.length)];
                        // getCostAt gives 0 for skills not listed in the route, so those are
                        // skipped. checkUse must also return 0.
                        int level = tracker.navigator.getCostAt(skillInfo.getState());
                        if (level > 0 && action.checkUse(accessor, skillInfo, level) == 0) {
                            byte started;
                            switch (skillInfo.getPriority()) {
                                case 0: {
                                    started = action.startAtSelf(skillInfo, level, false, accessor);
                                    break;
                                }
                                case 1: {
                                    started = action.start(skillInfo, level, tracker.target.getX(), tracker.target.getY(), false, accessor);
                                    break;
                                }
                                case 2: {
                                    started = skillInfo.getCategory() == 1
                                            ? action.startAtTarget(skillInfo, level, tracker.navigator, false, accessor)
                                            : action.startAtTarget(skillInfo, level, tracker.target, false, accessor);
                                    break;
                                }
                                default: {
                                    started = 7;
                                    break;
                                }
                            }
                            // 0 means the skill started and ends this update. Any other value
                            // falls through to the basic attack in the same update.
                            if (started == 0) {
                                break tick;
                            }
                        }
                    }
                    // The basic attack is homeRoute at level 1 on the tracked target.
                    if (action.checkUse(accessor, tracker.homeRoute, 1) == 0) {
                        action.startAtTarget(tracker.homeRoute, 1, tracker.target, false, accessor);
                    }
                }
            } else if (this.renderer.isIdle()) {
                if (this.pendingRequest instanceof Point) {
                    Point point = (Point)this.pendingRequest;
                    this.navigateStep(point.x, point.y);
                    this.pendingRequest = null;
                } else if (this.pendingRequest instanceof Invocation) {
                    // An Invocation stays queued while the renderer is not ready. Its slot picks
                    // the target form (0), the point form (1) or the self form (2), and it is
                    // removed afterwards even for an unknown slot.
                    if (this.renderer.isReady(accessor)) {
                        Invocation invocation = (Invocation)this.pendingRequest;
                        switch (invocation.slot) {
                            case 0: {
                                this.renderer.startAtTarget(invocation.skill, invocation.level, invocation.target, invocation.forced, accessor);
                                break;
                            }
                            case 1: {
                                this.renderer.start(invocation.skill, invocation.level, invocation.range, invocation.power, invocation.forced, accessor);
                                break;
                            }
                            case 2: {
                                this.renderer.startAtSelf(invocation.skill, invocation.level, invocation.forced, accessor);
                                break;
                            }
                            default:
                                break;
                        }
                        this.pendingRequest = null;
                    }
                } else if (this.pendingRequest instanceof Action) {
                    ((Action)this.pendingRequest).run();
                    this.pendingRequest = null;
                }
            }
        }
        // drop expired cache entries once per second
        if (now - this.lastUpdateTime > 1000L) {
            this.lastUpdateTime = now;
            int slot = this.cacheEntries.length - 1;
            while (slot >= 0) {
                // Only entries with a positive time at or before now are cleared.
                if (this.cacheEntries[slot] != null && this.cacheEntries[slot].time > 0L && this.cacheEntries[slot].time <= now) {
                    this.cacheEntries[slot] = null;
                }
                --slot;
            }
        }
    }

    public final int navigateStep(int x, int y) {
        // Same gating and return codes as navigateWithin, using the full walk.
        if (this.tracker != null) {
            this.tracker.stop();
            this.tracker.target = null;
        }
        int result = 3;
        if (this.renderer.isIdle()) {
            result = this.walkTo(x, y);
        } else if (this.renderer.isFinished()) {
            this.renderer.reset();
            result = this.walkTo(x, y);
        }
        return result;
    }

    public final void removeCacheEntry(int sceneId) {
        int slot = 0;
        // Clears only the first slot holding the scene id.
        while (slot < this.cacheEntries.length) {
            if (this.cacheEntries[slot] != null && this.cacheEntries[slot].count == sceneId) {
                this.cacheEntries[slot] = null;
                break;
            }
            ++slot;
        }
    }

    @Override
    public final void setChecked(boolean active) {
        super.setChecked(active);
        // Setting checked resets a running skill and stops movement. Clearing it only updates the
        // superclass.
        if (this.checked) {
            if (this.renderer.isRunning()) {
                this.renderer.reset();
            }
            this.resetState();
        }
    }

    public final int getCostAt(int id) {
        // The default entry counts as cost 1, a listed entry reads details at its index, and an
        // unlisted id gives 0.
        int index = RouteTable.INSTANCE.getRoute(this.category).indexOfEntry(id);
        return index == -1 ? 1 : (index >= 0 ? this.details[index] : 0);
    }

    @Override
    public final void setMarked(boolean active) {
        super.setMarked(active);
        // Marking clears more than checking: the skill, the movement, the queued request and
        // pathTimer.
        if (this.marked) {
            if (!this.renderer.isIdle()) {
                this.renderer.reset();
            }
            this.resetState();
            this.pendingRequest = null;
            this.pathTimer.clear();
        }
    }

    public final boolean hasFlag(int flag) {
        // True when the masked stance is positive, as for stance 0b10010 and flag 16.
        return (this.stance & flag) > 0;
    }

    @Override
    public final boolean isInGroup() {
        // Any squad listener counts as being in a group.
        if (this.progressListener != null) {
            return true;
        }
        return false;
    }

    public final boolean isLowSpeed() {
        // The bound is inclusive: an icon of 30 still counts.
        return this.icon <= 30;
    }

    public final void initTracker() {
        // route must be set before the Tracker is built, because its constructor reads
        // route.defaultIndex and route.entries.
        this.route = RouteTable.INSTANCE.getRoute(this.category);
        this.tracker = new Tracker(this);
    }

    /**
     * Clears the route and the queued request but leaves any running walk and the tracker as they
     * are.
     */
    public final void clearPath() {
        this.pendingPathSteps = null;
        this.pendingStepIndex = 0;
        this.pendingCallback = null;
        this.pendingRequest = null;
    }

    public final boolean isTracking() {
        return this.tracker != null && this.tracker.active;
    }

    // Walks to the zone trigger of the next scene on the pending route.
    public final void advancePath() {
        if (this.pendingPathSteps != null) {
            ZoneTrigger[] zoneTriggers = GameState.INSTANCE.getWorld().sprites;
            // For steps [B, C] the calls walk to trigger B, then to trigger C, and a third call
            // finishes the route.
            if (this.pendingStepIndex < this.pendingPathSteps.length) {
                int i = 0;
                // When no trigger tag matches the step, nothing moves but the index still
                // advances.
                while (i < zoneTriggers.length) {
                    if (zoneTriggers[i].tag.equals(this.pendingPathSteps[this.pendingStepIndex])) {
                        this.navigateStep(zoneTriggers[i].getX(), zoneTriggers[i].getY());
                        break;
                    }
                    ++i;
                }
                ++this.pendingStepIndex;
            } else {
                this.pendingStepIndex = 0;
                this.pendingPathSteps = null;
                // The callback runs only if the unit is in the requested scene when the route
                // ends, and it is cleared either way.
                if (GameState.INSTANCE.getWorld().name.equals(this.pendingPathName) && this.pendingCallback != null) {
                    this.pendingCallback.run();
                }
                this.pendingCallback = null;
            }
        }
    }

    public final Squad getProgressListener() {
        return this.progressListener;
    }

    @Override
    public final void resetState() {
        // Does nothing when no path is running. Otherwise it stops movement, sets lastCacheSlot
        // back to 8 and reports the current position to the packet sink.
        if (this.path != null) {
            super.resetState();
            this.lastCacheSlot = 8;
            GameState.INSTANCE.getPacketSink().onMove(this.posX, this.posY);
        }
    }

    public final boolean isLocked() {
        // Tests mask 16 of stance through hasFlag.
        return this.hasFlag(16);
    }

    @Override
    public final String toString() {
        // Returns the character name (label), not the family name set by setHint.
        return this.label;
    }
}
