/*
 * Builds a row or column of currency labels chosen by a bit mask, with the layout fixed at
 * construction. Bit 0 adds total gold and suppresses bits 1 and 3; bit 1 adds silver; bit 3 adds a
 * silver entry and a gold entry; bit 2 adds one more entry whenever set. The constructor installs
 * the layout through super because the overridden setLayoutManager always throws, so callers
 * cannot replace it.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LayoutAlgorithm;

public final class CoinPanel extends WidgetContainer {

    public CoinPanel(Style theme, int direct,
            byte coinMask) {
        super(theme);
        // Bit 0 takes precedence: mask 0b1011 (bits 0, 1, 3) yields only the total-gold entry,
        // since bit 2 is clear.
        if (testBit(coinMask, (byte) 0)) {
            addChild(new RefreshingIcon(Theme.INSTANCE.dialogStyleB, new TotalGoldLabel(this)));
        } else {
            if (testBit(coinMask, (byte) 1)) {
                addChild(new RefreshingIcon(Theme.INSTANCE.dialogStyleA, new SilverLabel(this)));
            }
            if (testBit(coinMask, (byte) 3)) {
                addChild(new RefreshingIcon(Theme.INSTANCE.dialogStyleA, new SilverLimitLabel(this)));
                addChild(new RefreshingIcon(Theme.INSTANCE.dialogStyleB, new GoldLimitLabel(this)));
            }
        }
        if (testBit(coinMask, (byte) 2)) {
            addChild(new RefreshingIcon(Theme.INSTANCE.dialogStyleC, new CoinLimitLabel(this)));
        }
        // A mask with none of bits 0 to 3 set, such as 0 or 0x10, adds no child and is rejected.
        if (children.size() == 0) {
            throw new IllegalArgumentException("illegal argument 'coinMask'");
        }
        switch (direct) {
        case 0:
            // Horizontal line.
            super.setLayoutManager(new FlowAlgorithm());
            // Height comes from the first child alone.
            setHeight(getChild(0).getHeight());
            break;
        case 1:
            // Vertical stack.
            super.setLayoutManager(new GridAlgorithm(1));
            // One shared CellParams with horizontalAlign 0 is applied to every child.
            CellParams b2 = new CellParams();
            b2.horizontalAlign = 0;
            for (int f1 = 0; f1 < children.size(); f1++) {
                getChild(f1).setSkin(b2);
            }
            // Three entries 20 px high give a height of 60.
            setHeight(getChild(0).getHeight() * children.size()); // One row per child.
            break;
        default:
            throw new IllegalArgumentException(
                    "illegal argument 'direct', MUST be on of Style.VERTICLE or Style.HORIZONTAL");
        }
    }

    /**
     * Retrieve a bit from a byte.
     * 
     * @param coinMask the byte
     * @param n the bit position, 0 ~ 7
     * @return true if the bit at specified position is 1, otherwise false
     */
    private static boolean testBit(byte coinMask, byte n) {
        // Mask 0b0110 with n 2 gives 4 & 6 = 4 > 0, true; with n 0 it gives 0, false.
        return (1 << n & coinMask) > 0;
    }

    /**
     * Set a layout algorithm, unsupported by CoinPanel.
     * 
     * @param layout  The layout
     */
    @Override
    public final void setLayoutManager(LayoutAlgorithm layout) {
        // Always throws, so the layout chosen in the constructor stays in place.
        throw new IllegalArgumentException("CoinPanel CANOT set a layout");
    }
}
