/*
 * Checks the friends list against a scripted stub server: the first 0xEC01 request is answered
 * with one online friend, and 0xEC02 with a deletion from list 0. The test opens the social menu
 * from the HUD and waits for the friend's guild to show. It then opens the friend's player menu
 * and presses 删除. The delete request's fields are checked, and the test waits for the friend to
 * leave the list.
 */
package com.weldarix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldarix.assistant.menu.SocialMenu;
import com.weldarix.stub.server.GameServer;
import com.weldarix.testing.Display;
import com.weldarix.testing.GameRig;

import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The social lists load the friends from the server, and the player deletes one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = GameRig.DISPLAY, shadows = Display.class)
public class SocialJobTest {
    @Test
    public void theFriendsShowAndOneIsDeleted() throws Exception {
        // Each script line is a typed value written in order into the reply to the request named
        // by the preceding "on".
        try (GameServer server = GameServer.start(
                "on 0xEC01",                // list 0: one friend, online
                "reply", "byte 0", "int 1", "int 9", "int 1", "utf \"张三\"", "int 1", "short 30",
                "int 1", "byte 1", "int 1", "bool true", "int 1", "utf \"青龙帮\"", "int 1", "short 520",
                "int 1", "utf \"洛阳\"",
                "on 0xEC02",                // deleted from list 0
                "reply", "byte 1", "byte 0", "int 9", "utf \"张三\"", "short 30", "byte 1", "bool true",
                "utf \"青龙帮\"", "short 520")) {
            GameRig rig = GameRig.start();
            rig.enterWorld();
            rig.tap(140, 452);              // HUD social button
            SocialMenu social = Seen.shown(rig, SocialMenu.class);
            rig.waitFor(() -> Seen.texts(social).contains("青龙帮"), 5000);
            // Because Seen.texts joins in tree order with '|', this proves the three texts appear
            // next to each other in this order.
            assertTrue(Seen.texts(social).contains("520|洛阳|青龙帮"));
            rig.tap(200, 90);
            rig.waitFor(() -> rig.top() != social, 5000);
            // Lets the new menu pass the 500 ms in which a fresh screen ignores taps.
            rig.pump(600);
            rig.tap(320, 324);              // 删除 in the player's menu
            rig.waitFor(() -> server.count(0xEC02) == 1, 5000);
            DataInputStream delete = server.last(0xEC02);
            // The request body is an action byte, a list byte, the friend's int id and name, in
            // that order.
            assertEquals(1, delete.readByte()); // remove
            assertEquals(0, delete.readByte()); // from the friends
            assertEquals(9, delete.readInt());
            assertEquals("张三", delete.readUTF());
            // The social menu stays open underneath, so its texts lose the guild once the server's
            // 0xEC02 answer removes the friend.
            rig.waitFor(() -> !Seen.texts(social).contains("青龙帮"), 5000);
        }
    }
}
