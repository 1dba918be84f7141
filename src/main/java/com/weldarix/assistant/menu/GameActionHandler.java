package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.unit.Unit;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.settings.ui.ListSelectPanel;

/**
 * The pop-up of actions on another player. The caller fills it with addItem, sets listener, keeps
 * the player it is about in the tag (setTag/getTag) and opens it with showIn; the chosen label
 * comes back through getSelected, and the caller then runs the matching sender below.
 */
public final class GameActionHandler extends ListSelectPanel {

    public GameController game;

    public GameActionHandler(GameController game) {
        super();
        this.game = game;
    }

    /** 查看: asks for the player's details (QUERY_PLAYER_INFO; the reply opens the view). */
    public final void sendViewPlayer(int playerId) {
        this.game.getHost().sendPacket(PacketCodec.encodeIntRequest(playerId), true);
    }

    /** 聊天 / 回复: opens the chat panel on the private channel with this player. */
    public final void openPrivateChat(int playerId, String name) {
        ChatPanel chat = new ChatPanel(this.game);
        chat.openWithItems(new int[]{playerId}, new String[]{name});
        chat.showMenu();
    }

    /** 发信件: opens a new mail to this player. */
    public final void writeMail(String name) {
        this.game.addChild(new WriteMailScreen(this.game, name));
    }

    /** 组队: invites the player to the team (organization 0). */
    public final void sendTeamInvite(int playerId) {
        this.game.getHost().sendPacket(PacketCodec.encodeRequest0x1E01((byte) 0, playerId), false);
    }

    /** 加入家族: invites the player to the family (organization 1). */
    public final void sendFamilyInvite(int playerId) {
        this.game.getHost().sendPacket(PacketCodec.encodeRequest0x1E01((byte) 1, playerId), false);
    }

    /** 加好友: adds the player to list 0 (friends). */
    public final void sendAddFriend(int playerId, String name) {
        this.game.getHost().sendPacket(PacketCodec.encodeByteIntStringRequest((byte) 0, (byte) 0, playerId, name), true);
    }

    /** 结仇: adds the player to list 1 (enemies). */
    public final void sendAddEnemy(int playerId, String name) {
        this.game.getHost().sendPacket(PacketCodec.encodeByteIntStringRequest((byte) 0, (byte) 1, playerId, name), true);
    }

    /** 拉黑: adds the player to list 2 (blocked). */
    public final void sendBlock(int playerId, String name) {
        this.game.getHost().sendPacket(PacketCodec.encodeByteIntStringRequest((byte) 0, (byte) 2, playerId, name), true);
    }

    /** 去到身边: walks the player's own unit next to the given unit. */
    public final void moveTo(Unit unit) {
        GameState.INSTANCE.getPlayer().navigateWithin(unit.getX(), unit.getY(), 64);
    }
}
