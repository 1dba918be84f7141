/*
 * Radar-style HUD widget centred on the local player, with a clock and the map label. tick
 * rebuilds the clock text; draw renders one of two layouts chosen by expanded; onClick switches
 * between them or opens the world map screen. In the layout drawn while expanded is false, units,
 * objects, zone triggers and quest targets within 640 world units are plotted around a fixed
 * centre at 48 pixels per 640 units, clipped to the widget rectangle. Switching layouts keeps the
 * widget's right edge fixed.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.c.game.Actor;
import com.weldarix.c.game.GameState;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskStep;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.game.unit.ZoneTrigger;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.device.DeviceInfo;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.game.ui.GameController;
import com.weldarix.assistant.menu.WorldMapScreen;
import com.weldarix.render.theme.Theme;

import java.util.Calendar;
import java.util.Date;

public final class MiniMap extends HudWidget
{
    private static final int MAP_SIZE = 48;
    private static final int CENTER_X = 53;
    private static final int CENTER_Y = 56;

    private GameController host;
    private Navigator localPlayer;
    private Image openIcon;
    private Image closeIcon;
    private Image timeBackground;
    private Image timeFrame;
    private Image dotDefault;
    private Image dotAlly;
    private Image dotNeutral;
    private Image dotPlain;
    private Image dotSelected;
    private Image dotGuard;
    private Image dotSpecial;
    private Image dotQuest;
    private Image[] markers;
    private final int markerSize;
    private final int toggleSize;
    private final int collapsedSize;
    /**
     * False at start. It selects the drawing branch and the size: toggleSize when false,
     * collapsedSize when true.
     */
    private boolean expanded;

    public MiniMap(GameController host, int anchorX)
    {
        this.expanded = false;
        this.host = host;
        localPlayer = GameState.INSTANCE.getPlayer();

        openIcon = ImageCache.INSTANCE.getJet(94, true);
        closeIcon = ImageCache.INSTANCE.getJet(81, true);
        timeBackground = ImageCache.INSTANCE.getJet(9, true);
        timeFrame = ImageCache.INSTANCE.getJet(125, true);
        dotDefault = ImageCache.INSTANCE.getJet(79, true);
        // Relation 1 and the default dot share one image.
        dotAlly = dotDefault;
        dotNeutral = ImageCache.INSTANCE.getJet(108, true);
        dotPlain = ImageCache.INSTANCE.getJet(23, true);
        dotSelected = ImageCache.INSTANCE.getJet(298, true);
        dotGuard = ImageCache.INSTANCE.getJet(204, true);
        dotSpecial = ImageCache.INSTANCE.getJet(47, true);
        dotQuest = ImageCache.INSTANCE.getJet(342, true);

        markers = new Image[4];
        markers[0] = ImageCache.INSTANCE.getJet(278, true);
        markers[1] = ImageCache.INSTANCE.getJet(58, true);
        markers[2] = ImageCache.INSTANCE.getJet(290, true);
        markers[3] = ImageCache.INSTANCE.getJet(1, true);

        // The dot width is rounded down to an even number, so 7 becomes 6 and the selection square
        // centres exactly on its half.
        markerSize = dotPlain.bitmap.getWidth() - dotPlain.bitmap.getWidth() % 2;
        toggleSize = openIcon.bitmap.getWidth() + 4;
        collapsedSize = 54;

        // The widget starts as a toggleSize square at the top of the screen; anchor 24 (right and
        // top bits) makes anchorX its right edge.
        super.layout(anchorX, 0, toggleSize, toggleSize, 24);
    }

    // 640 world units map to 48 pixels on the mini map.
    private static int toMapScale(int unitCoord)
    {
        // Integer division truncates toward zero: 320 gives 24 and -100 gives -7.
        return unitCoord * MAP_SIZE / 640;
    }

    private void drawEntity(Graphics gfx, com.weldarix.game.unit.Actor target, int screenX, int screenY)
    {
        Image icon;
        // Relations 0 and 1 pick fixed dots. Any other value picks by whether the target is
        // dead.
        switch (localPlayer.resolveHit(target, GameState.INSTANCE))
        {
        case 0: icon = dotNeutral; break;
        case 1: icon = dotAlly; break;
        default: icon = target.isDead() ? dotSelected : dotPlain; break;
        }
        gfx.drawImage(icon, screenX, screenY, 3);
    }

    // True when the point lies within 640 world units of the local player.
    private boolean isWithinRadius(int px, int py)
    {
        int deltaX = px - localPlayer.getX();
        int deltaY = py - localPlayer.getY();
        // 409600 is 640 squared, so no square root is needed; points exactly 640 away are left
        // out.
        return deltaX * deltaX + deltaY * deltaY < 409600;
    }

    private String timeText = "00:00";
    private long nextClockUpdate;

    @Override
    public final void tick(long delta)
    {
        long L = ByteUtils.counter;
        // nextClockUpdate starts at 0, so the first tick builds the text; after that it is rebuilt
        // at most once per 200 counter units.
        if (L >= nextClockUpdate)
        {
            Calendar cal = Calendar.getInstance();
            // The counter is handed to Date as milliseconds since the epoch, and hour and minute
            // are read in the Calendar's default time zone.
            cal.setTime(new Date(ByteUtils.counter));
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            StringBuffer buf = new StringBuffer();
            // Zero padding keeps the width fixed: 9 and 5 become 09:05, or 09 05 while the colon
            // is off.
            if (hour < 10) buf.append('0');
            buf.append(hour);
            // The colon blinks off during the first 200 ms of each second.
            if (ByteUtils.counter % 1000 > 200) buf.append(':');
            else buf.append(' ');
            if (minute < 10) buf.append('0');
            buf.append(minute);
            timeText = buf.toString();
            nextClockUpdate = L + 200;
        }
    }
    
    @Override
    public final void draw(Graphics gfx)
    {
        MapData map = GameState.INSTANCE.getWorld();
        TextFont timeFont = Theme.INSTANCE.titleFormat;
        TextFont font = Theme.INSTANCE.defaultPadding;
        font.setColor(0xFFCC);
        int timeLen = timeFont.measureString(timeText);

        // In this layout only the close icon, the clock and the map label are drawn, right-aligned
        // against the close icon at the top-right corner.
        if (expanded)
        {
            gfx.drawImage(closeIcon, this.posX + this.width - 4, this.posY + 4, 24);

            // The frame strip is tiled to exactly the clock text's width and ends where the close
            // icon starts. Anchor 24 then places the background image with its right edge at the
            // strip's left end.
            DeviceInfo.drawTiled(gfx, timeFrame,
                    this.posX + this.width - closeIcon.bitmap.getWidth() - 4 - timeLen,
                    this.posY + 6,
                    timeLen,
                    timeFrame.bitmap.getHeight());

            gfx.drawImage(timeBackground,
                    this.posX + this.width - timeLen - 4 - closeIcon.bitmap.getWidth(),
                    this.posY + 6,
                    24);

            // Anchor 24 right-aligns the text to the close icon's left edge, and the y offset
            // centres the line in the frame's height.
            timeFont.drawString(gfx, timeText,
                    this.posX + this.width - closeIcon.bitmap.getWidth() - 4,
                    this.posY + 6 + (timeFrame.bitmap.getHeight() - timeFont.getLineHeight()) / 2,
                    24);

            font.drawString(gfx, map.label,
                    this.posX + this.width - closeIcon.bitmap.getWidth(),
                    this.posY + closeIcon.bitmap.getHeight() + 4,
                    24);
        }
        else
        {
            gfx.drawImage(openIcon, this.posX + this.width - 4, this.posY + 4, 24);

            // Here the clock strip lies entirely left of the widget and ends at posX. The text is
            // centred with anchor 3 near the strip's middle.
            DeviceInfo.drawTiled(gfx, timeFrame,
                    this.posX - timeLen + 5,
                    this.posY + 17,
                    timeLen - 5,
                    timeFrame.bitmap.getHeight());

            gfx.drawImage(timeBackground, this.posX - timeLen + 5, this.posY + 17, 24);

            timeFont.drawString(gfx, timeText,
                    this.posX - timeLen / 2 + 5,
                    this.posY + 17 + (timeFrame.bitmap.getHeight() - timeFont.getLineHeight()) / 2,
                    3);

            // The caller's clip is saved and restored after plotting, so every dot stays inside
            // the widget rectangle. The map label is drawn after the restore, so it is not
            // clipped.
            int savedX = gfx.getClipLeft();
            int savedY = gfx.getClipTop();
            int savedW = gfx.getClipWidth();
            int savedH = gfx.getClipHeight();
            gfx.setClip(this.posX, this.posY, this.width, this.height);

            Actor selected = GameState.INSTANCE.getHud().target;
            // No square is drawn when there is no target, when the player is the target, or when
            // the target is out of range. The square's corner is half of markerSize up and left of
            // the scaled point.
            if (selected != null && selected != localPlayer && this.isWithinRadius(selected.getX(), selected.getY()))
            {
                int ringX = this.posX + CENTER_X + toMapScale(selected.getX() - localPlayer.getX());
                int ringY = this.posY + CENTER_Y + toMapScale(selected.getY() - localPlayer.getY());
                gfx.setColor(0xFFFFFF);
                gfx.strokeRect(ringX - this.markerSize / 2, ringY - this.markerSize / 2, this.markerSize, this.markerSize);
            }

            gfx.setColor(0xFFFFFF);
            // A 9-pixel cross marks the local player at the fixed centre.
            gfx.drawLine(this.posX + CENTER_X - 4, this.posY + CENTER_Y, this.posX + CENTER_X + 4, this.posY + CENTER_Y);
            gfx.drawLine(this.posX + CENTER_X, this.posY + CENTER_Y - 4, this.posX + CENTER_X, this.posY + CENTER_Y + 4);

            // Players with status 0 are only shown while selected.
            NodeList creatures = GameState.INSTANCE.getSecondaryList().list;
            Node pc = creatures.first();
            while (pc != null)
            {
                com.weldarix.game.unit.Actor pa = (com.weldarix.game.unit.Actor) pc.getValue();
                // Actors that are not players pass the first test outright; every actor still has
                // to be in range.
                if ((!(pa instanceof Player) || (pa == selected) || ((Player) pa).getState() != 0) && this.isWithinRadius(pa.getX(), pa.getY()))
                {
                    this.drawEntity(gfx, pa, this.posX + CENTER_X + toMapScale(pa.getX() - localPlayer.getX()), this.posY + CENTER_Y + toMapScale(pa.getY() - localPlayer.getY()));
                }
                pc = creatures.next(pc);
            }

            NodeList avatars = GameState.INSTANCE.getPrimaryList().list;
            pc = avatars.first();
            while (pc != null)
            {
                Unit nw = (Unit) pc.getValue();
                // The local player is skipped; the centre cross already stands for it.
                if (nw != localPlayer && this.isWithinRadius(nw.getX(), nw.getY()))
                {
                    this.drawEntity(gfx, nw, this.posX + CENTER_X + toMapScale(nw.getX() - localPlayer.getX()), this.posY + CENTER_Y + toMapScale(nw.getY() - localPlayer.getY()));
                }
                pc = avatars.next(pc);
            }

            WidgetBase[] objs = GameState.INSTANCE.getActiveObjects().entries;
            for (int oi = 0; oi < objs.length; ++oi)
            {
                if (!objs[oi].isActive() && this.isWithinRadius(objs[oi].getX(), objs[oi].getY()))
                {
                    int ox = this.posX + CENTER_X + toMapScale(objs[oi].getX() - localPlayer.getX());
                    int oy = this.posY + CENTER_Y + toMapScale(objs[oi].getY() - localPlayer.getY());

                    // Only inactive objects reach this point. Type 4 picks a dot by style: styles
                    // 0 and 2 show only while selected, style 1 uses the guard dot, and any other
                    // style uses the plain dot. Every other type indexes the four-entry markers
                    // array, so it must lie between 0 and 3.
                    if (objs[oi].getType() == 4)
                    {
                        switch (objs[oi].getStyle())
                        {
                        case 0:
                        case 2:
                            if (objs[oi] == selected)
                            {
                                gfx.drawImage(dotPlain, ox, oy, 3);
                            }
                            break;
                        case 1:
                            gfx.drawImage(dotGuard, ox, oy, 3);
                            break;
                        default:
                            gfx.drawImage(dotPlain, ox, oy, 3);
                            break;
                        }
                    }
                    else
                    {
                        Image mk = markers[objs[oi].getType()];
                        // Anchor 33 (bottom and horizontal centre bits) stands the marker on the
                        // point, shifted 2 pixels down.
                        gfx.drawImage(mk, ox, oy + 2, 33);
                    }
                }
            }

            MapData area = GameState.INSTANCE.getWorld();
            ZoneTrigger[] warps = area.sprites;
            for (int wi = 0; wi < warps.length; ++wi)
            {
                // Every zone trigger of the current map that is in range gets the same dot.
                if (this.isWithinRadius(warps[wi].getX(), warps[wi].getY()))
                {
                    int wx = this.posX + CENTER_X + toMapScale(warps[wi].getX() - localPlayer.getX());
                    int wy = this.posY + CENTER_Y + toMapScale(warps[wi].getY() - localPlayer.getY());
                    gfx.drawImage(dotSpecial, wx, wy, 3);
                }
            }

            TaskEntry[] eps = GameState.INSTANCE.getEventQueues().entries();
            for (int ei = 0; ei < eps.length; ++ei)
            {
                TaskEntry ep = eps[ei];
                // Only entries that have not started and carry a record are searched for targets.
                if (!ep.isStarted() && ep.getRecord() != null)
                {
                    TaskStep[] tgs = ep.getRecord().getSteps();
                    for (int ti = 0; ti < tgs.length; ++ti)
                    {
                        TaskStep tg = tgs[ti];
                        // A step is plotted when it is terminal, its score at index ti is below
                        // its threshold, its target equals the current map's name, and the point
                        // (getFrom, getTo), read as x and y, is in range.
                        if (tg.isTerminal() && ep.getScores()[ti] < tg.getThreshold() && area.name.equals(tg.getTarget()) && this.isWithinRadius(tg.getFrom(), tg.getTo()))
                        {
                            int tx = this.posX + CENTER_X + toMapScale(tg.getFrom() - localPlayer.getX());
                            int ty = this.posY + CENTER_Y + toMapScale(tg.getTo() - localPlayer.getY());
                            gfx.drawImage(dotQuest, tx, ty + 2, 33);
                        }
                    }
                }
            }

            gfx.setClip(savedX, savedY, savedW, savedH);
            // Anchor 17 (top and horizontal centre bits) centres the label under the player cross,
            // below the open icon.
            font.drawString(gfx, map.label, this.posX + CENTER_X, this.posY + openIcon.bitmap.getHeight() + 4, 17);
        }
    }
    
    @Override
    public final void drawText(GameController ctx, String msg, int color)
    {
        // Anchor 24 right-aligns the message at a quarter of the width, two thirds of the way
        // down.
        ctx.postRegionMessage(msg, color, this.posX + this.width / 4, this.posY + this.height * 2 / 3, 24);
    }
    
    @Override
    public final boolean onClick(int cx, int cy)
    {
        // Both switches keep the right edge fixed. With toggleSize 30 and posX 200 (right edge
        // 230), switching to the larger size gives posX 176 and width 54, and switching back gives
        // 176 - 30 + 54 = 200.
        if (expanded)
        {
            int nx = this.posX - this.toggleSize;
            super.layout(nx + this.collapsedSize, this.posY, this.toggleSize, this.toggleSize, 20);
            expanded = false;
        }
        else if (GeometryUtils.inRect(cx - this.posX, cy - this.posY, this.toggleSize - this.collapsedSize, 0, this.toggleSize, this.collapsedSize))
        {
            // This runs only for a click inside the area inRect tests, built from toggleSize and
            // collapsedSize relative to the widget's corner; any other click opens the world map
            // screen.
            super.layout(this.posX + this.toggleSize - this.collapsedSize, this.posY, this.collapsedSize, this.collapsedSize, 20);
            expanded = true;
        }
        else
        {
            host.addChild(new WorldMapScreen(host));
        }
        return true;
    }
}
