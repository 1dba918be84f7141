/*
 * Draws a clan-war bracket for eight teams, four per side, plus a stage progress row, all inside
 * one widget. The constructor puts the round number into the title and stores the names and
 * per-team levels. layoutContent then paints the title, a box per team, connector lines toward the
 * center, an image and status text in the middle, and one arrow per stage along the bottom. The
 * owner's stage is read on every paint. teamNames and levels are indexed together, so levels must
 * be at least as long as teamNames.
 */
package com.weldarix.assistant.menu;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.c.util.StringReplacer;

final class BracketPanel extends Widget {

    private String   title;
    private Image    titleFont;
    private String[] teamNames;
    /**
     * Per-team progress value, where a lower value means more connector segments in the team's own
     * color: 1 reaches the center line, up to 2 reaches the second segment, up to 4 the first.
     * Anything larger is drawn gray in dash mode 1.
     */
    private byte[]   levels;
    final ClanWarMenu owner;

    private BracketPanel(ClanWarMenu menu, int rounds, String[] teamNames, byte[] levels) {
        super(Theme.INSTANCE.loadingStyle);
        this.owner = menu;
        // The "${0}" placeholder is replaced by the decimal round number, so round 2 gives
        // "第2轮对阵表".
        this.title = StringReplacer.replaceAll("第${0}轮对阵表", "${0}", Integer.toString(rounds));
        this.titleFont = ImageCache.INSTANCE.getJet(343, false);
        this.teamNames = teamNames;
        this.levels = levels;
    }

    private boolean isLevelOne(int idx) {
        return this.levels[idx] == 1;
    }

    private boolean isLevelAtMostTwo(int idx) {
        return this.levels[idx] <= 2;
    }

    private boolean isLevelAtMostFour(int idx) {
        return this.levels[idx] <= 4;
    }

    @Override
    protected final void layoutContent(Graphics g, Widget2 window) {
        TextFont decorator = Theme.INSTANCE.defaultPadding;
        decorator.setColor(65535);
        decorator.drawString(g, this.title, getWidth() >> 1, getPadding(1), 17);

        int lineHeight  = decorator.getLineHeight();
        // Example: a 300×250 panel gives slotHeight 50, slotWidth 20, blockWidth 72 and boxHeight
        // 34. Each side then spans a box plus three connector columns (0 to 132 on the left),
        // leaving a gap in the middle.
        int slotHeight  = getHeight() / 5;
        int slotWidth   = getWidth() / 15;
        int blockWidth  = slotWidth * 4 - 8;
        int boxHeight   = slotHeight - 16;
        // side is the left x of the current box and boxY its top; both are reset when the loop
        // switches to the right-hand side after index 3.
        int side        = 0;
        int boxY        = 8;

        for (int i = 0; i < this.teamNames.length; i++) {
            // Dash mode is set afresh for each team, because the gray placeholder branches below
            // leave it at 1 and would otherwise carry over to the next box.
            g.setDashMode(isLevelAtMostFour(i) ? 0 : 1);
            // Colors are checked in order: level 1 first, then up to 2, then up to 4; higher
            // levels keep the gray default.
            int color = 13421772;
            if (isLevelOne(i)) {
                color = 16776960;
            } else if (isLevelAtMostTwo(i)) {
                color = 65280;
            } else if (isLevelAtMostFour(i)) {
                color = 16777215;
            }
            g.setColor(color);
            g.strokeRect(side, boxY, blockWidth, boxHeight);
            decorator.setColor(color);
            decorator.drawString(g, this.teamNames[i], side + 8, boxY + (boxHeight - lineHeight >> 1), 20);

            // mid is the vertical center of the box, where the first connector leaves it.
            int mid = boxY + boxHeight / 2;
            // The first four teams sit on the left and connect to the right; the rest mirror them
            if (i < 4) {
                if (!isLevelAtMostFour(i)) {
                    g.setDashMode(1);
                    g.setColor(13421772);
                }
                int x = side + blockWidth;
                int x2 = x + slotWidth;
                g.drawLine(x, mid, x2, mid);

                int midY;
                // Odd indices bend up and even ones down by half a slot, so the teams of each pair
                // meet at one y. In the example, team 0 (mid 25) and team 1 (mid 75) both reach
                // 50.
                if (i % 2 == 1) {
                    midY = mid - (slotHeight >> 1);
                } else {
                    midY = (slotHeight >> 1) + mid;
                }
                g.drawLine(x2, mid, x2, midY);

                // The second segment is shared by a pair. A team with level up to 2 draws it in
                // its own color; if neither member qualifies, only the odd member draws it, in
                // gray, so it still appears exactly once.
                boolean sub = true;
                if (!isLevelAtMostTwo(i)) {
                    if ((i % 2 == 1) && (!isLevelAtMostTwo(i - 1))) {
                        g.setDashMode(1);
                        g.setColor(13421772);
                    } else {
                        sub = false;
                    }
                }
                int x3 = x2 + slotWidth;
                if (sub) {
                    g.drawLine(x2, midY, x3, midY);
                }

                int y;
                // Pairs in the upper half bend down and pairs in the lower half bend up by a full
                // slot, so both pairs of a side meet. In the example, pair (0,1) goes from 50 to
                // 100 and pair (2,3) from 150 to 100.
                if (i / 2 % 2 == 1) {
                    y = midY - slotHeight;
                } else {
                    y = midY + slotHeight;
                }

                if (sub) {
                    g.drawLine(x3, midY, x3, y);
                }

                // The last segment toward the middle is drawn by a level-1 team, or in gray by
                // index 3 when none of indices 0 to 3 has level 1.
                boolean verticalSub = true;
                if (!isLevelOne(i)) {
                    if ((i == 3) && (!isLevelOne(0)) && (!isLevelOne(1)) && (!isLevelOne(2))) {
                        g.setDashMode(1);
                        g.setColor(13421772);
                    } else {
                        verticalSub = false;
                    }
                }
                if (verticalSub) {
                    g.drawLine(x3, y, x3 + slotWidth, y);
                }
            } else {
                // Mirrors the left-hand branch, with x decreasing from the box's left edge toward
                // the center; index 7 takes the role of index 3 for the gray final segment.
                if (!isLevelAtMostFour(i)) {
                    g.setDashMode(1);
                    g.setColor(13421772);
                }
                int x = side - slotWidth;
                g.drawLine(side, mid, x, mid);

                int midY;
                if (i % 2 == 1) {
                    midY = mid - (slotHeight >> 1);
                } else {
                    midY = (slotHeight >> 1) + mid;
                }
                g.drawLine(x, mid, x, midY);

                boolean sub = true;
                if (!isLevelAtMostTwo(i)) {
                    if ((i % 2 == 1) && (!isLevelAtMostTwo(i - 1))) {
                        g.setDashMode(1);
                        g.setColor(13421772);
                    } else {
                        sub = false;
                    }
                }
                int x2 = x - slotWidth;
                if (sub) {
                    g.drawLine(x, midY, x2, midY);
                }

                int y;
                if (i / 2 % 2 == 1) {
                    y = midY - slotHeight;
                } else {
                    y = midY + slotHeight;
                }

                if (sub) {
                    g.drawLine(x2, midY, x2, y);
                }

                boolean verticalSub = true;
                if (!isLevelOne(i)) {
                    if ((i == 7) && (!isLevelOne(4)) && (!isLevelOne(5)) && (!isLevelOne(6))) {
                        g.setDashMode(1);
                        g.setColor(13421772);
                    } else {
                        verticalSub = false;
                    }
                }
                if (verticalSub) {
                    g.drawLine(x2, y, x2 - slotWidth, y);
                }
            }
            // After the fourth team, boxes move to the right edge, one pixel in from the border
            // (300 - 72 - 1 = 227 in the example), and restart at the top row.
            if (i == 3) {
                side = getWidth() - blockWidth - 1;
                boxY = 8;
            } else {
                boxY += slotHeight;
            }
        }
        // The image is centered at the y where both sides meet, 2 × slotHeight (100 in the
        // example).
        g.drawImage(this.titleFont, getWidth() >> 1, slotHeight << 1, 3);

        // The last team may have left dash mode at 1, so it is reset before the status text and
        // stage row are drawn.
        g.setDashMode(0);
        decorator.setColor(16776960);
        // The status text is chosen by the owner's stage, so stage must be a valid index into
        // statusNames (0 to 9).
        decorator.drawString(g, ClanWarMenu.statusNames[this.owner.stage], getWidth() >> 1, slotHeight * 3 - lineHeight / 2, 17);

        // Each of the six stages gets five units of width: four for the body and one for the arrow
        // tip. A width of 300 gives units of 10 and arrows 50 wide, with x advancing 51 each time.
        int width = getWidth() / (ClanWarMenu.stageNames.length * 5);
        int y = getHeight() - slotHeight / 2;
        int x = 0;
        for (int i = 0; i < ClanWarMenu.stageNames.length; i++) {
            g.setColor(16777215);
            decorator.setColor(16777215);
            // Only the current stage's arrow is highlighted. Stages 1 to 4 map to arrows 0 to 3,
            // stages 5 and 6 to arrow 4, and stages 7 to 9 to arrow 5 in a separate color; stage 0
            // highlights none.
            switch (this.owner.stage) {
            case 1:
                if (i == 0) {
                    g.setColor(65280);
                    decorator.setColor(65280);
                }
                break;
            case 2:
                if (i == 1) {
                    g.setColor(65280);
                    decorator.setColor(65280);
                }
                break;
            case 3:
                if (i == 2) {
                    g.setColor(65280);
                    decorator.setColor(65280);
                }
                break;
            case 4:
                if (i == 3) {
                    g.setColor(65280);
                    decorator.setColor(65280);
                }
                break;
            case 5:
            case 6:
                if (i == 4) {
                    g.setColor(65280);
                    decorator.setColor(65280);
                }
                break;
            case 7:
            case 8:
            case 9:
                if (i == 5) {
                    g.setColor(16759552);
                    decorator.setColor(16759552);
                }
                break;
            }
            // Left, top and bottom edges of the arrow body, each inset 8 pixels from the half-slot
            // band around y.
            g.drawLine(x, y - slotHeight / 2 + 8, x, slotHeight / 2 + y - 8);
            g.drawLine(x, y - slotHeight / 2 + 8, width * 4 + x, y - slotHeight / 2 + 8);
            g.drawLine(x, slotHeight / 2 + y - 8, width * 4 + x, slotHeight / 2 + y - 8);

            // Two diagonals from the body's right corners meet at y, forming the point.
            g.drawLine(x + width * 4, y - slotHeight / 2 + 8, x + width * 5, y);
            g.drawLine(x + width * 4, slotHeight / 2 + y - 8, x + width * 5, y);

            decorator.drawString(g, ClanWarMenu.stageNames[i], x + width / 2, y - lineHeight / 2, 20);
            x = x + width * 5 + 1;
        }
    }

    BracketPanel(ClanWarMenu menu, int rounds, String[] teamNames, byte[] levels, byte unused) {
        this(menu, rounds, teamNames, levels);
    }
}
