/*
 * Builds the fixed set of HUD widgets for a world and draws them in slot order, so a higher slot
 * paints over a lower one. Most widgets are placed from the size or position of a neighbour built
 * before them, which fixes the construction order.
 */
package com.weldarix.game.ui;

import com.weldarix.ui.hud.ActionButton;
import com.weldarix.ui.hud.BattleSignupButton;
import com.weldarix.ui.hud.CountBadgeButton;
import com.weldarix.ui.hud.ExpandableMenu;
import com.weldarix.ui.hud.FlipButton;
import com.weldarix.ui.hud.FlipTile;
import com.weldarix.ui.hud.HudWidget;
import com.weldarix.ui.hud.MiniMap;
import com.weldarix.ui.hud.PlayerInfoPanel;
import com.weldarix.ui.hud.SlideToggle;
import com.weldarix.ui.hud.StatusPanel;
import com.weldarix.ui.hud.SwitchButton;
import com.weldarix.ui.hud.TeamMemberView;
import com.weldarix.ui.hud.TimedWidget;
import com.weldarix.ui.hud.ToolButton;

import app.ui.Graphics;

public final class LayerStack {
    HudWidget[] layers;

    public LayerStack(GameController world) {
        GameHost host = world.getHost();
        // Fifteen slots, of which 13 and 14 are never filled; drawLayers skips the empty ones.
        this.layers = new HudWidget[15];
        this.layers[0] = new StatusPanel(world);
        // Layer 1 sits 12 below layer 0's bottom edge; layer 2 takes layer 0's width minus 12 and
        // its height, and layer 3 starts 10 past layer 2's right edge.
        this.layers[1] = new TeamMemberView(world, this.layers[0].getY() + this.layers[0].getHeight() + 12);
        this.layers[2] = new PlayerInfoPanel(world, this.layers[0].getWidth() - 12, this.layers[0].getHeight());
        this.layers[3] = new BattleSignupButton(world, this.layers[2].getX() + this.layers[2].getWidth() + 10);
        this.layers[4] = new MiniMap(world, host.getMaxHeight());
        this.layers[5] = new SwitchButton(world, host.getMaxWidth());
        // Layers 5 to 8 form a row at layer 5's y, each starting at the previous one's right edge.
        this.layers[6] = new CountBadgeButton(world, this.layers[5].getX() + this.layers[5].getWidth(), this.layers[5].getY());
        this.layers[7] = new FlipButton(world, this.layers[6].getX() + this.layers[6].getWidth(), this.layers[6].getY());
        this.layers[8] = new SlideToggle(world, this.layers[7].getX() + this.layers[7].getWidth(), this.layers[7].getY());
        this.layers[10] = new ExpandableMenu(world, host.getMaxHeight() - 2, host.getMaxWidth());
        HudWidget hudwidget = this.layers[10];
        // Layers 11 and 12 take the position of slot 10 and slot 11, so they are built after them.
        this.layers[11] = new ActionButton(world, hudwidget.getX(), hudwidget.getY());
        this.layers[12] = new ToolButton(world, this.layers[11].getX(), this.layers[11].getY());
        // Slot 9 needs no neighbour and sits at two thirds of host.getMaxHeight(), which
        // GameScreen answers with the screen width. The setNext chain then runs 10, 5, 6, 7, 8, 9,
        // and its casts need those slots to hold TimedWidget objects.
        this.layers[9] = new FlipTile(world, (host.getMaxHeight() * 2) / 3, host.getMaxWidth());
        ((TimedWidget) this.layers[10]).setNext((TimedWidget) this.layers[5]);
        ((TimedWidget) this.layers[5]).setNext((TimedWidget) this.layers[6]);
        ((TimedWidget) this.layers[6]).setNext((TimedWidget) this.layers[7]);
        ((TimedWidget) this.layers[7]).setNext((TimedWidget) this.layers[8]);
        ((TimedWidget) this.layers[8]).setNext((TimedWidget) this.layers[9]);
    }

    public final void drawLayers(Graphics g) {
        for (int i = 0; i < this.layers.length; i++) {
            if (this.layers[i] != null) {
                this.layers[i].draw(g);
            }
        }
    }
}
