package com.weldarix.pathing;

import static org.junit.Assert.assertSame;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.Player;
import com.weldarix.resource.sheet.MapData;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The rule automatic combat and skills pick targets by: a foe within 120 px first, the
 * nearest; past that, those ahead of the player before those behind, however near; friends and
 * the dead never.
 */
public class TargetRankingTest {
    @Test
    public void nearFoesFirstThenTheOnesAhead() throws Exception {
        GameState state = GameState.INSTANCE;
        // The field: monsters are foes there.
        state.setWorld(new MapData(Files.readAllBytes(Path.of("src/main/assets/map/field.dat"))));
        Navigator player = new Navigator();
        player.setSlot((byte) -1);
        player.setPosition(400, 400);
        // Facing up: "ahead" is a smaller y.
        player.setMoveDirection((byte) 0);
        TargetSelector selector = new TargetSelector(player, 640, 480);
        state.setHud(selector);
        state.setPlayer(player);

        Player behindNear = monster(101, 400, 500);   // 100 px behind: inside 120 px
        Player ahead = monster(102, 400, 250);        // 150 px ahead
        Player behind = monster(103, 400, 530);       // 130 px behind
        Player dead = monster(104, 400, 420);         // 20 px, but dead
        dead.setDead(true);
        monster(105, 400, 40);                        // out of sight (more than 240 px up)

        selector.retarget(state);
        assertSame(behindNear, selector.target);
        state.getSecondaryList().remove(behindNear);
        selector.retarget(state);
        assertSame(ahead, selector.target);
        state.getSecondaryList().remove(ahead);
        selector.retarget(state);
        assertSame(behind, selector.target);
    }

    private static Player monster(int id, int x, int y) {
        Player monster = new Player();
        monster.setEntityId(id);
        monster.setX(x);
        monster.setY(y);
        GameState.INSTANCE.getSecondaryList().add(monster);
        return monster;
    }
}
