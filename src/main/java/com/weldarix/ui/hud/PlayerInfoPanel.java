/*
 * Shows the current HUD target, unless it is the local player, as a frame with a health bar, type
 * icon, level and coloured name. Clicking a Unit target builds a GameActionHandler menu whose
 * labels depend on the session lists, the player's squad, the map and a player flag. The handler
 * reports the chosen label back through placeItem, which matches it against the same labels, sends
 * the request and dismisses the menu. Clicking a different target with relation code 1 sets it as
 * the path target instead.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.cache.SessionState;
import com.weldarix.c.game.Actor;
import com.weldarix.c.game.GameState;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.game.unit.TextFieldBase;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.c.buff.Squad;
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.battle.render.UnitRenderer;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.game.ui.GameController;
import com.weldarix.assistant.menu.GameActionHandler;
import com.weldarix.render.theme.Theme;

public final class PlayerInfoPanel extends HudWidget implements PositionCallback
{
    private GameController host;
    private GameState gameState;
    private Image[] typeIcons;
    private Image monsterIcon;
    private Image npcIcon;
    private Image lockedIcon;
    private Image idleIcon;
    private Image defaultIcon;
    private Image busyIcon;
    private Image frameIcon;
    private Image hpBar;

    public PlayerInfoPanel(GameController host, int anchorX, int anchorY)
    {
        this.host = host;
        this.gameState = GameState.INSTANCE;

        this.typeIcons = new Image[3];
        this.typeIcons[0] = ImageCache.INSTANCE.getJet(67, true);
        this.typeIcons[1] = ImageCache.INSTANCE.getJet(138, true);
        this.typeIcons[2] = ImageCache.INSTANCE.getJet(272, true);

        this.monsterIcon = ImageCache.INSTANCE.getJet(132, true);
        this.npcIcon = ImageCache.INSTANCE.getJet(173, true);
        this.lockedIcon = ImageCache.INSTANCE.getJet(267, true);
        this.idleIcon = ImageCache.INSTANCE.getJet(312, true);
        this.defaultIcon = ImageCache.INSTANCE.getJet(46, true);
        this.busyIcon = ImageCache.INSTANCE.getJet(296, true);
        this.frameIcon = ImageCache.INSTANCE.getJet(82, true);
        this.hpBar = ImageCache.INSTANCE.getJet(169, true);

        // Anchor 6 (left and vertical centre bits) places the panel, which is the frame's width
        // and twice its height, leaving room above the frame for the name.
        super.layout(anchorX, anchorY, this.frameIcon.bitmap.getWidth(), this.frameIcon.bitmap.getHeight() * 2, 6);
    }

    @Override
    public final void draw(Graphics gfx)
    {
        Actor actor = gameState.getHud().target;
        if (actor != null && actor != gameState.getPlayer())
        {
            // These defaults stay for any other actor type: null name and icon, level 0, and no
            // hit points.
            String displayName = null;
            Image typeIcon = null;
            int level = 0;
            int currentHp = 0;
            int maxHp = 0;

            if (actor instanceof Unit)
            {
                Unit unit = (Unit) actor;
                displayName = unit.getLabel();
                // For units the shown level comes from getIcon, and the category indexes the three
                // type icons, so it must be 0 to 2.
                level = unit.getIcon();
                currentHp = unit.getHp();
                maxHp = unit.getMaxHp();
                typeIcon = this.typeIcons[unit.getCategory()];
            }
            else if (actor instanceof WidgetBase)
            {
                WidgetBase obj = (WidgetBase) actor;
                level = obj.getLevel();
                displayName = obj.getSubtitle();
                // Styles 0 and 1 use the NPC icon and every other style uses the monster icon;
                // objects carry no hit points.
                if (obj.getStyle() == 0 || obj.getStyle() == 1)
                {
                    typeIcon = this.npcIcon;
                }
                else
                {
                    typeIcon = this.monsterIcon;
                }
            }
            else if (actor instanceof TextFieldBase)
            {
                TextFieldBase pnj = (TextFieldBase) actor;
                displayName = pnj.getText();
                level = pnj.getShortValue();
                currentHp = pnj.getHp();
                maxHp = pnj.getMaxHp();

                // Dead takes precedence over any relation.
                if (pnj.isDead())
                {
                    typeIcon = this.lockedIcon;
                }
                else
                {
                    switch (GameState.INSTANCE.getPlayer().resolveHit(pnj, GameState.INSTANCE))
                    {
                    case 0:
                        typeIcon = this.idleIcon;
                        break;
                    case 1:
                        typeIcon = this.busyIcon;
                        break;
                    default:
                        typeIcon = this.defaultIcon;
                        break;
                    }
                }
            }

            int cx = this.posX + this.width / 3;
            int cy = this.posY + this.height / 2;
            // frameOffset is how much wider the frame is than the bar. Drawing the frame that far
            // left of cx lines the bar up with the frame's right part, and the type icon is
            // centred in the spare left part.
            int frameOffset = this.frameIcon.bitmap.getWidth() - this.hpBar.bitmap.getWidth();
            // Missing hit-point data is shown as a full bar, which also keeps the division below
            // from dividing by zero.
            if (maxHp == 0)
            {
                maxHp = 100;
                currentHp = 100;
            }

            gfx.drawImage(this.frameIcon, cx - frameOffset, cy, 6);
            if (currentHp > 0)
            {
                // Only part of the bar image is copied: 30 of 120 hit points on an 80-pixel bar
                // draws 20 pixels.
                DeviceInfo.drawImage(gfx, this.hpBar, 0, 0,
                        currentHp * this.hpBar.bitmap.getWidth() / maxHp,
                        this.hpBar.bitmap.getHeight(), 0,
                        cx, cy, 6);
            }
            gfx.drawImage(typeIcon, cx - frameOffset / 2, cy, 3);

            // A level of 0 or less leaves the number out.
            if (level > 0)
            {
                Theme.INSTANCE.titleFormat.drawString(gfx, Integer.toString(level), cx, cy, 20);
            }

            TextFont nameFont = Theme.INSTANCE.defaultPadding;
            // The name colour comes from UnitRenderer for this target and the local player, and
            // the name is drawn at the top of the panel.
            nameFont.setColor(UnitRenderer.pickColor(actor, gameState.getPlayer()));
            nameFont.drawString(gfx, displayName, cx, this.posY, 20);
        }
    }

    @Override
    public final void placeItem(Widget widget, int index)
    {
        // Only menu widgets are handled. The target is read again here, so if it changed or is no
        // longer a Unit, the choice is dropped but the menu still closes.
        if (widget instanceof GameActionHandler)
        {
            GameActionHandler handler = (GameActionHandler) widget;
            Actor actor = this.gameState.getHud().target;
            if (actor instanceof Unit)
            {
                Unit unit = (Unit) actor;
                // The selected label is compared with the same literals onClick adds, so the two
                // lists must stay in step.
                String label = handler.getSelected();

                if ("\u67e5\u770b".equals(label))
                {
                    handler.sendViewPlayer(unit.getEntityId());
                }
                else if ("\u804a\u5929".equals(label))
                {
                    handler.openPrivateChat(unit.getEntityId(), unit.getLabel());
                }
                else if ("\u52a0\u597d\u53cb".equals(label))
                {
                    handler.sendAddFriend(unit.getEntityId(), unit.getLabel());
                }
                else if ("\u7ed3\u4ec7".equals(label))
                {
                    handler.sendAddEnemy(unit.getEntityId(), unit.getLabel());
                }
                else if ("\u62c9\u9ed1".equals(label))
                {
                    handler.sendBlock(unit.getEntityId(), unit.getLabel());
                }
                else if ("\u4ea4\u6613".equals(label))
                {
                    int uid = unit.getEntityId();
                    // This label and the next send encoded packets through the host directly
                    // instead of using handler helpers; this one also posts a waiting notice.
                    handler.game.getHost().sendPacket(PacketCodec.encodeRequest0xA001(uid), false);
                    handler.game.postMessageAt("\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7\u4ea4\u6613", 0xFFFF99, 0);
                }
                else if ("\u5207\u78cb".equals(label))
                {
                    int uid = unit.getEntityId();
                    handler.game.getHost().sendPacket(PacketCodec.encodeRequest0xEC05(uid), false);
                }
                else if ("\u7ec4\u961f".equals(label))
                {
                    handler.sendTeamInvite(unit.getEntityId());
                }
                else if ("\u52a0\u5165\u5bb6\u65cf".equals(label))
                {
                    handler.sendFamilyInvite(unit.getEntityId());
                }
            }
            handler.dismiss();
        }
    }

    @Override
    public final void drawText(GameController ctx, String msg, int color)
    {
        // Anchor 20 (top and left bits) places the message at a quarter of the width, two thirds
        // of the way down.
        ctx.postRegionMessage(msg, color, this.posX + this.width / 4, this.posY + this.height * 2 / 3, 20);
    }

    @Override
    public final boolean onClick(int cx, int cy)
    {
        Actor actor = this.gameState.getHud().target;
        Navigator player = GameState.INSTANCE.getPlayer();

        if (actor instanceof Unit)
        {
            // Returning false leaves a click on the player's own target unconsumed.
            if (actor == player) return false;
            Unit unit = (Unit) actor;
            Squad group = player.getProgressListener();
            GameActionHandler handler = new GameActionHandler(this.host);
            // The first label is always offered.
            handler.addItem("\u67e5\u770b");

            // Membership in the secondary session list suppresses this whole block and the last
            // label below.
            if (!SessionState.INSTANCE.getSecondary().contains(unit.getEntityId()))
            {
                handler.addItem("\u804a\u5929");
                // Dead units get only the option above from this block.
                if (!unit.isDead())
                {
                    // The team label needs either no squad, or a squad that matches the player's
                    // id and does not already contain the unit.
                    if (group == null ||
                            (group.matches(player.getEntityId()) && !group.contains(unit.getEntityId())))
                    {
                        handler.addItem("\u7ec4\u961f");
                    }
                    handler.addItem("\u4ea4\u6613");

                    MapData map = GameState.INSTANCE.getWorld();
                    // This label is offered only on maps that are looping and not flipped.
                    if (map.isLooping() && !map.isFlipped() && !unit.isDead())
                    {
                        handler.addItem("\u5207\u78cb");
                    }

                    // This label needs a unit with no name, a player carrying flag 32, and a unit
                    // missing from the session records.
                    if (!unit.hasName() && player.hasFlag(32) &&
                            !SessionState.INSTANCE.getRecords().contains(unit.getEntityId()))
                    {
                        handler.addItem("\u52a0\u5165\u5bb6\u65cf");
                    }
                }
            }
            // Each of the remaining labels is offered only while the unit is missing from the
            // matching session list.
            if (!SessionState.INSTANCE.getPrimary().contains(unit.getEntityId()))
            {
                handler.addItem("\u52a0\u597d\u53cb");
            }
            if (!SessionState.INSTANCE.getTertiary().contains(unit.getEntityId()))
            {
                handler.addItem("\u7ed3\u4ec7");
            }
            if (!SessionState.INSTANCE.getSecondary().contains(unit.getEntityId()))
            {
                handler.addItem("\u62c9\u9ed1");
            }

            // The listener is set before the menu is shown, so placeItem receives the selection.
            handler.listener = this;
            handler.showIn(this.host);
        }
        else if (!player.isDead() &&
                player.resolveHit(actor, GameState.INSTANCE) == 1)
        {
            // Targets that are not Units get no menu; this branch needs a living player and
            // relation code 1.
            player.setTargetPath((com.weldarix.game.unit.Actor) actor);
        }

        return true;
    }

    @Override
    public final boolean contains(int px, int py)
    {
        // With no target, the panel reports no hit, whatever the rectangle says.
        if (this.gameState.getHud().target == null) return false;
        return super.contains(px, py);
    }
}
