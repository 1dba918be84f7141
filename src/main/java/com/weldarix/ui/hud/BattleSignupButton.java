/*
 * Draws a HUD button whose content and tap action both depend on the player's slot value from
 * GameState. For slot 10 it shows only a time label built from the skills record. For any other
 * slot it reads the equipment SlotInfo and draws that time label plus two text lines. Their
 * wording and colours depend on whether the info is selected, on its index and on the inventory
 * list. A tap sends one packet for slots 0 to 2, a logout packet for slot 10, and opens a battle
 * report panel for any other slot.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.game.info.InfoList;
import com.weldarix.game.info.SlotInfo;
import com.weldarix.core.data2.MailRecord;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.game.ui.GameController;
import com.weldarix.assistant.menu.BattleReportPanel;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;

public final class BattleSignupButton extends HudWidget {

    private GameController owner;

    public BattleSignupButton(GameController owner, int x) {
        this.owner = owner;
        icon = ImageCache.INSTANCE.getJet(231, true);
        // The widget's width and height come from the icon bitmap, so the icon has to be loaded
        // before layout is called.
        layout(x, 8, icon.bitmap.getWidth(), icon.bitmap.getHeight(), 20);
    }

    @Override
    public void tick(long elapsed) {
    }

    @Override
    public final void draw(Graphics gc) {
        byte playerMode = GameState.INSTANCE.getPlayer().getSlot();
        gc.drawImage(icon, posX, posY + height / 2, 6);

        TextFont ft = Theme.INSTANCE.defaultPadding;
        if (playerMode == 10) {
            MailRecord status = GameState.INSTANCE.getSkills();
            if (status.timestamp > 0) {
                // The label gets one colour while the timestamp is more than 60000 counter units
                // ahead of ByteUtils.counter, and a second colour otherwise.
                if (status.timestamp - ByteUtils.counter > 60000) {
                    ft.setColor(65280);
                } else {
                    ft.setColor(16776960);
                }
                String elapsed = TextFormat.formatSince(status.timestamp);
                ft.drawString(gc, elapsed, posX + icon.bitmap.getWidth() / 2, posY + getHeight(), 33);
            }
        } else {
            SlotInfo info = GameState.INSTANCE.getEquipment();
            int color = 65484;
            // The time label is drawn when the info is valid or selected. The local color keeps
            // its default unless the selected branch below replaces it.
            if (info.isValid() || info.selected) {
                if (info.timestamp - ByteUtils.counter > 60000) {
                    ft.setColor(65280);
                } else {
                    ft.setColor(16776960);
                }
                String elapsed = TextFormat.formatSince(info.timestamp);
                ft.drawString(gc, elapsed, posX + icon.bitmap.getWidth() / 2, posY + getHeight(), 33);
            }

            // The two text lines swap colours depending on the player's side.
            int textColor;
            if (info.selected) {
                if (GameState.INSTANCE.getPlayer().getDirection() == 1) {
                    color = 16711680;
                    textColor = 61013;
                } else {
                    color = 61013;
                    textColor = 16711680;
                }
            } else {
                textColor = 65484;
            }

            ft.setColor(textColor);
            String msg;
            if (info.selected) {
                msg = info.name;
            } else {
                if (info.index == -1) {
                    msg = "战场报名";
                } else {
                    InfoList list = GameState.INSTANCE.getInventory();
                    // With an empty inventory list a fixed string is shown instead of indexing
                    // entries with info.index.
                    boolean hasResults = list.entries.length > 0;
                    if (hasResults) {
                        msg = list.entries[info.index].id;
                    } else {
                        msg = "战场已报名";
                    }
                }
            }

            // Shift binds looser than +, so the y passed is (posY + getHeight()) / 2. For example,
            // posY 8 and height 40 give 24. The second line uses the same y with a different
            // anchor.
            ft.drawString(gc, msg, posX + icon.bitmap.getWidth(), posY + getHeight() >> 1, 36);
            ft.setColor(color);

            if (info.selected) {
                msg = info.label;
            } else if (info.index == -1) {
                msg = "点击报名";
            } else {
                msg = "等待开启";
            }
            ft.drawString(gc, msg, posX + icon.bitmap.getWidth(), posY + getHeight() >> 1, 20);
        }
    }

    @Override
    public final void drawText(GameController instance, String _text, int _color) {
        instance.postRegionMessage(_text, _color, posX + (width / 3), posY + (height * 2 / 3), 20);
    }

    @Override
    public boolean onClick(int x, int y) {
        // Every branch, including the panel case, reports the tap as handled.
        switch (GameState.INSTANCE.getPlayer().getSlot()) {
            case 0:
            case 1:
            case 2:
                owner.getHost().sendPacket(PacketCodec.encodeRequest0x5003(), false);
                break;
            case 10:
                owner.getHost().sendPacket(PacketCodec.encodeLogout(), false);
                break;
            default:
                owner.addChild(new BattleReportPanel(owner));
                break;
        }
        return true;
    }

    private Image icon;
}
