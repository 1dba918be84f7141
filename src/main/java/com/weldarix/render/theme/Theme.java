/*
 * Singleton holding the shared Style, TextFont and Transform objects that widgets draw with. Field
 * initializers create only the base fonts and emptyAttr; the other styles stay null until
 * initPanels, initIcons or initDialogs builds them from ImageCache images chosen by numeric index.
 * initDialogs sets the two icon styles that initIcons builds back to null, so the order of those
 * calls decides whether shakeIcon and spinnerIcon exist. styleWithColor and styleWithTint make new
 * single-entry styles from a copied font.
 */
package com.weldarix.render.theme;

import com.weldarix.c.settings.Settings;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.ui.render.ScrollingStrip;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.layout.drawable.FrameDrawable;
import com.weldarix.layout.drawable.ImageDrawable;
import com.weldarix.layout.drawable.PaddedDrawable;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.layout.drawable.VerticalIconDrawable;

public final class Theme {
    /**
     * Created eagerly, and the constructor is private, so every reader shares this one instance
     * and its mutable fields.
     */
    public static final Theme INSTANCE = new Theme();
    public Style rowStyle;
    public Style rowStyleAlt;
    public Style rowStyleFallback;
    public Style navStyle;
    public Style navStyleAlt;
    public Style panelStyle;
    public Style panelStyleAlt;
    public Style toastStyle;
    public Style lastStyle;
    public Style firstStyle;
    public Style tagStyle;
    public Style tagPlainStyle;
    public Style mediaStyle;
    public Style mediaStyleAlt;
    public Style okButtonStyle;
    public Style noticeStyle;
    public Style cancelStyle;
    public Style dialogStyleA;
    public Style dialogStyleB;
    public Style dialogStyleC;
    public Style closeStyle;
    public Style shakeIcon;
    public Style spinnerIcon;
    public Style fadeStyle;
    public Style slideStyle;
    public Transform pressIcon;
    public TextFont amountFormat;
    public TextFont priceFormat;
    public TextFont countFormat;
    public TextFont titleFormat;
    public TextFont digitFormat3;
    public TextFont emptyFormat;
    public TextFont digitFormat6;
    public TextFont digitFormat6B;
    public TextFont digitFormat6C;
    /**
     * One PaddedDrawable object is placed in many of the styles built below, so they all hold the
     * same instance.
     */
    public Transform emptyAttr = new PaddedDrawable();
    /**
     * The four base fonts share their first three constructor arguments and differ only in the
     * last one (16, 0, 8 and 4).
     */
    public TextFont tightPadding = new TextFont(16777215, 0, 0, 16);
    public TextFont noPadding = new TextFont(16777215, 0, 0, 0);
    public TextFont smallPadding = new TextFont(16777215, 0, 0, 8);
    public TextFont mediumPadding = new TextFont(16777215, 0, 0, 4);
    /**
     * Must stay below smallPadding, because field initializers run in order; moved above it, this
     * would call copy() on a null field.
     */
    public TextFont defaultPadding = this.smallPadding.copy();
    public Style loadingStyle;
    public Style badgeStyle;
    public Style hintIconStyle;
    public Style hintTextStyle;
    public Style headerStyle;
    public Style gridStyle;
    public Style selectedTileStyle;
    public Style pressedTileStyle;
    public Style orangeTileStyle;
    public Style plainStyle;
    public Style cardStyle;
    public Style cardPressedStyle;
    public Style bannerStyle;
    public Style bannerPlainStyle;
    public Style footerStyle;
    public Style emptyStyle;
    public Style pairStyle;
    public Style pairStyleB;
    public Style pairStyleC;

    private Theme() {
    }

    public final Style styleWithColor(int color) {
        // The same as styleWithTint applied to defaultPadding.
        return styleWithTint(this.defaultPadding, color);
    }

    public final Style styleWithTint(TextFont font, int color) {
        // setColor is called on the copy() result, never on the font passed in.
        TextFont tinted = font.copy();
        tinted.setColor(color);
        // Every style built here has one transform, the shared emptyAttr, and one font.
        return new Style(new Transform[]{this.emptyAttr}, new TextFont[]{tinted});
    }

    public final void initIcons() {
        // INSTANCE.defaultPadding is the same field as this.defaultPadding, because INSTANCE is
        // the only Theme.
        this.shakeIcon = new Style(new Transform[]{new ScrollingStrip(ImageCache.INSTANCE.getJet(157, false), -1, 1)}, new TextFont[]{INSTANCE.defaultPadding});
        this.spinnerIcon = new Style(new Transform[]{new RotatedIconDrawable(ImageCache.INSTANCE.getJet(196, false))}, new TextFont[]{this.defaultPadding});
    }

    public final void initPanels() {
        ImageCache cache = ImageCache.INSTANCE;
        // Three identical entries; this object is later shared by rowStyleFallback, navStyle,
        // navStyleAlt and firstStyle, and in mode 2 by fadeStyle and slideStyle.
        this.loadingStyle = new Style(new Transform[]{this.emptyAttr, this.emptyAttr, this.emptyAttr}, new TextFont[]{this.defaultPadding, this.defaultPadding, this.defaultPadding});
        this.badgeStyle = new Style(new Transform[]{new PaddedDrawable(4, 4, 4, 4)}, new TextFont[]{this.defaultPadding});
        this.hintIconStyle = new Style(new Transform[]{new TripleIconDrawable(cache.getJet(139, true))}, new TextFont[0]);
        this.hintTextStyle = new Style(new Transform[]{new VerticalIconDrawable(cache.getJet(139, true))}, new TextFont[0]);
        FrameDrawable headerFrame = new FrameDrawable(cache.getJet(148, true), cache.getJet(2, true), cache.getJet(63, true));
        this.headerStyle = new Style(new Transform[]{headerFrame}, new TextFont[0]);
        // Each tinted font below comes from copy() on a base font followed by setColor, so the
        // base font fields are never recoloured here.
        TextFont selectedTint = this.defaultPadding.copy();
        selectedTint.setColor(16777215);
        this.selectedTileStyle = new Style(new Transform[]{this.emptyAttr}, new TextFont[]{selectedTint});
        TextFont pressedTint = this.smallPadding.copy();
        pressedTint.setColor(16777215);
        this.pressedTileStyle = new Style(new Transform[]{this.emptyAttr}, new TextFont[]{pressedTint});
        TextFont orangeTint = this.mediumPadding.copy();
        orangeTint.setColor(16759552);
        this.orangeTileStyle = new Style(new Transform[]{this.emptyAttr}, new TextFont[]{orangeTint});
        TextFont tagTint = this.tightPadding.copy();
        tagTint.setColor(16759552);
        this.tagStyle = new Style(new Transform[]{this.emptyAttr}, new TextFont[]{tagTint});
        TextFont plainTagTint = this.defaultPadding.copy();
        plainTagTint.setColor(10079487);
        this.tagPlainStyle = new Style(new Transform[]{this.emptyAttr}, new TextFont[]{plainTagTint});
        TripleIconDrawable tile1 = new TripleIconDrawable(cache.getJet(8, true), cache.getJet(209, true));
        TripleIconDrawable tile2 = new TripleIconDrawable(cache.getJet(253, true), cache.getJet(130, true));
        TripleIconDrawable tile3 = new TripleIconDrawable(cache.getJet(53, true), cache.getJet(323, true));
        TextFont font1 = this.defaultPadding.copy();
        font1.setColor(16777215);
        // font2 and font3 start as copies of font1; font2 is given the same colour value as font1,
        // and font3 a different one.
        TextFont font2 = font1.copy();
        font2.setColor(16777215);
        TextFont font3 = font1.copy();
        font3.setColor(13421772);
        // cardStyle and cardPressedStyle share the same three fonts; only their transforms differ.
        this.cardStyle = new Style(new Transform[]{tile1, tile2, tile3}, new TextFont[]{font1, font2, font3});
        RotatedIconDrawable press1 = new RotatedIconDrawable(cache.getJet(220, true));
        RotatedIconDrawable press2 = new RotatedIconDrawable(cache.getJet(348, true));
        RotatedIconDrawable press3 = new RotatedIconDrawable(cache.getJet(3, true));
        this.cardPressedStyle = new Style(new Transform[]{press1, press2, press3}, new TextFont[]{font1, font2, font3});
        this.gridStyle = new Style(new Transform[]{new PaddedDrawable(8, 6, 8, 6)}, new TextFont[0]);
        TextFont media1 = this.defaultPadding.copy();
        media1.setColor(16777215);
        TextFont media2 = this.defaultPadding.copy();
        media2.setColor(16759552);
        // mediaOn and mediaOff use the same three images and differ only in the final boolean.
        // Each media style lists its drawable twice, with a different font in each position.
        TripleIconDrawable mediaOn = new TripleIconDrawable(cache.getJet(6, true), cache.getJet(150, true), cache.getJet(222, true), true);
        this.mediaStyle = new Style(new Transform[]{mediaOn, mediaOn}, new TextFont[]{media1, media2});
        TripleIconDrawable mediaOff = new TripleIconDrawable(cache.getJet(6, true), cache.getJet(150, true), cache.getJet(222, true), false);
        this.mediaStyleAlt = new Style(new Transform[]{mediaOff, mediaOff}, new TextFont[]{media1, media2});
        TextFont bannerFont = this.defaultPadding.copy();
        bannerFont.setColor(16777215);
        TripleIconDrawable bannerIcon = new TripleIconDrawable(cache.getJet(349, true), cache.getJet(286, true), cache.getJet(149, true), false);
        this.bannerStyle = new Style(new Transform[]{bannerIcon}, new TextFont[]{bannerFont});
        TextFont plainFont = this.smallPadding.copy();
        plainFont.setColor(16777215);
        this.plainStyle = new Style(new Transform[]{new PaddedDrawable(4, 4, 4, 4)}, new TextFont[]{plainFont});
        FrameDrawable bannerPlain = new FrameDrawable(cache.getJet(235, true), cache.getJet(61, true), cache.getJet(225, true));
        this.bannerPlainStyle = new Style(new Transform[]{bannerPlain}, new TextFont[]{plainFont});
        TextFont footerFont = this.defaultPadding.copy();
        footerFont.setColor(16777215);
        TripleIconDrawable footerIcon = new TripleIconDrawable(cache.getJet(349, true), cache.getJet(286, true), cache.getJet(56, true), false);
        this.footerStyle = new Style(new Transform[]{footerIcon}, new TextFont[]{footerFont});
        // emptyStyle, toastStyle and noticeStyle each get their own FrameDrawable built from the
        // same three images (320, 100, 277).
        this.emptyStyle = new Style(new Transform[]{new FrameDrawable(cache.getJet(320, true), cache.getJet(100, true), cache.getJet(277, true))}, new TextFont[0]);
        TripleIconDrawable pair1 = new TripleIconDrawable(cache.getJet(115, true), cache.getJet(215, true));
        TripleIconDrawable pair2 = new TripleIconDrawable(cache.getJet(178, true), cache.getJet(186, true));
        this.pairStyle = new Style(new Transform[]{pair1, pair2}, new TextFont[0]);
        TripleIconDrawable pair3 = new TripleIconDrawable(cache.getJet(295, true), cache.getJet(104, true));
        TripleIconDrawable pair4 = new TripleIconDrawable(cache.getJet(48, true), cache.getJet(27, true));
        this.pairStyleB = new Style(new Transform[]{pair3, pair4}, new TextFont[0]);
        TripleIconDrawable pair5 = new TripleIconDrawable(cache.getJet(310, true), cache.getJet(109, true));
        // pairStyleC repeats one drawable in both positions.
        this.pairStyleC = new Style(new Transform[]{pair5, pair5}, new TextFont[0]);
        TextFont row1 = this.defaultPadding.copy();
        row1.setColor(16777215);
        TextFont row2 = this.defaultPadding.copy();
        row2.setColor(13421772);
        ImageDrawable upgraded = new ImageDrawable(cache.getJet(135, true));
        ImageDrawable base = new ImageDrawable(cache.getJet(17, true));
        ImageDrawable locked = new ImageDrawable(cache.getJet(207, true));
        // The first two row entries share row1, and the third uses row2; rowStyleAlt keeps the
        // same font layout with different images.
        this.rowStyle = new Style(new Transform[]{upgraded, base, locked}, new TextFont[]{row1, row1, row2});
        ImageDrawable upgradedAlt = new ImageDrawable(cache.getJet(187, true));
        ImageDrawable baseAlt = new ImageDrawable(cache.getJet(41, true));
        ImageDrawable lockedAlt = new ImageDrawable(cache.getJet(146, true));
        this.rowStyleAlt = new Style(new Transform[]{upgradedAlt, baseAlt, lockedAlt}, new TextFont[]{row1, row1, row2});
        // These three fields hold the same object as loadingStyle, so a change made through one
        // shows through all of them.
        this.rowStyleFallback = this.loadingStyle;
        this.navStyle = this.loadingStyle;
        this.navStyleAlt = this.loadingStyle;
        TextFont panel1 = this.defaultPadding.copy();
        panel1.setColor(13421772);
        TextFont panel2 = this.defaultPadding.copy();
        panel2.setColor(16777215);
        TripleIconDrawable panelIcon1 = new TripleIconDrawable(cache.getJet(87, true), cache.getJet(34, true), cache.getJet(26, true), false);
        TripleIconDrawable panelIcon2 = new TripleIconDrawable(cache.getJet(5, true), cache.getJet(202, true));
        this.panelStyle = new Style(new Transform[]{panelIcon1, panelIcon2}, new TextFont[]{panel1, panel2});
        VerticalIconDrawable panelAlt1 = new VerticalIconDrawable(cache.getJet(269, true), cache.getJet(120, true), cache.getJet(101, true));
        VerticalIconDrawable panelAlt2 = new VerticalIconDrawable(cache.getJet(214, true), cache.getJet(86, true));
        this.panelStyleAlt = new Style(new Transform[]{panelAlt1, panelAlt2}, new TextFont[]{panel1, panel2});
        this.toastStyle = new Style(new Transform[]{new FrameDrawable(cache.getJet(320, true), cache.getJet(100, true), cache.getJet(277, true))}, new TextFont[0]);
        // pairStyleC is assigned a few lines above, so this alias must stay after it, or lastStyle
        // would be null or out of date.
        this.lastStyle = this.pairStyleC;
        this.firstStyle = this.loadingStyle;
        // When Settings reports mode 2, the fade and slide styles reuse loadingStyle; otherwise
        // they get scrolling strips that load their images with false as the second getJet
        // argument, like the icon strips in initIcons.
        if (Settings.INSTANCE.getMode() == 2) {
            this.fadeStyle = this.loadingStyle;
            this.slideStyle = this.loadingStyle;
        } else {
            this.fadeStyle = new Style(new Transform[]{new ScrollingStrip(cache.getJet(14, false), -1, 2)}, new TextFont[]{this.defaultPadding});
            this.slideStyle = new Style(new Transform[]{new ScrollingStrip(cache.getJet(328, false), 1, 1)}, new TextFont[]{this.defaultPadding});
        }
        // The only transform here that is not built from an ImageCache image; it is built from
        // GameScreen.DIM_FILL.
        this.pressIcon = new FrameDrawable(GameScreen.DIM_FILL);
    }

    public final void initDialogs() {
        ImageCache cache = ImageCache.INSTANCE;
        // Clears the styles set by initIcons, so after this call initIcons must run again before
        // shakeIcon or spinnerIcon can be used.
        this.shakeIcon = null;
        this.spinnerIcon = null;
        // titleFormat is assigned first because the three dialog styles below place it in every
        // font slot.
        this.titleFormat = new TextFont(cache.getJet(228, true), new char[0], new int[0]);
        // priceFormat, amountFormat and countFormat share the same 12-character set (sign
        // characters and digits) and differ only in their image.
        this.priceFormat = new TextFont(cache.getJet(10, true), new char[]{'+', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'}, new int[0]);
        this.amountFormat = new TextFont(cache.getJet(145, true), new char[]{'+', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'}, new int[0]);
        this.countFormat = new TextFont(cache.getJet(15, true), new char[]{'+', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'}, new int[0]);
        // The digit fonts use the two-argument constructor, with sets of three or six digits.
        this.digitFormat3 = new TextFont(cache.getJet(224, true), new char[]{'0', '1', '2'});
        this.emptyFormat = new TextFont(cache.getJet(335, true), new char[0], new int[0]);
        this.digitFormat6 = new TextFont(cache.getJet(321, true), new char[]{'0', '1', '2', '3', '4', '5'});
        this.digitFormat6B = new TextFont(cache.getJet(246, true), new char[]{'0', '1', '2', '3', '4', '5'});
        this.digitFormat6C = new TextFont(cache.getJet(99, true), new char[]{'0', '1', '2', '3', '4', '5'});
        RotatedIconDrawable ok1 = new RotatedIconDrawable(cache.getJet(241, true));
        RotatedIconDrawable ok2 = new RotatedIconDrawable(cache.getJet(90, true));
        // The ok style uses ok1 in positions 0 and 2 and ok2 in position 1; the cancel style below
        // uses cancel1 in positions 0 and 1 and cancel2 in position 2. Both use defaultPadding for
        // every font.
        this.okButtonStyle = new Style(new Transform[]{ok1, ok2, ok1}, new TextFont[]{this.defaultPadding, this.defaultPadding, this.defaultPadding});
        RotatedIconDrawable cancel1 = new RotatedIconDrawable(cache.getJet(255, true));
        RotatedIconDrawable cancel2 = new RotatedIconDrawable(cache.getJet(98, true));
        this.cancelStyle = new Style(new Transform[]{cancel1, cancel1, cancel2}, new TextFont[]{this.defaultPadding, this.defaultPadding, this.defaultPadding});
        this.noticeStyle = new Style(new Transform[]{new FrameDrawable(cache.getJet(320, true), cache.getJet(100, true), cache.getJet(277, true))}, new TextFont[0]);
        // The three dialog drawables share images 45 and 251 and differ only in the first image.
        // Each style repeats its drawable and titleFormat three times.
        TripleIconDrawable dialogA = new TripleIconDrawable(cache.getJet(306, true), cache.getJet(45, true), cache.getJet(251, true), false);
        this.dialogStyleA = new Style(new Transform[]{dialogA, dialogA, dialogA}, new TextFont[]{this.titleFormat, this.titleFormat, this.titleFormat});
        TripleIconDrawable dialogB = new TripleIconDrawable(cache.getJet(31, true), cache.getJet(45, true), cache.getJet(251, true), false);
        this.dialogStyleB = new Style(new Transform[]{dialogB, dialogB, dialogB}, new TextFont[]{this.titleFormat, this.titleFormat, this.titleFormat});
        TripleIconDrawable dialogC = new TripleIconDrawable(cache.getJet(291, true), cache.getJet(45, true), cache.getJet(251, true), false);
        this.dialogStyleC = new Style(new Transform[]{dialogC, dialogC, dialogC}, new TextFont[]{this.titleFormat, this.titleFormat, this.titleFormat});
        TextFont closeFont = this.defaultPadding.copy();
        closeFont.setColor(16777215);
        // Uses the same last two images as bannerStyle's drawable, with a different first image.
        TripleIconDrawable closeIcon = new TripleIconDrawable(cache.getJet(28, true), cache.getJet(286, true), cache.getJet(149, true), false);
        this.closeStyle = new Style(new Transform[]{closeIcon}, new TextFont[]{closeFont});
    }
}
