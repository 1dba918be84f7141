/*
 * Builds a compact badge for a record: an optional overlay icon, a status icon chosen by activity
 * and type, an optional rank number and the name. The constructor picks the icons and sizes the
 * widget. layoutContent then draws them left to right from the padding corner.
 */
package com.weldarix.shop.ui;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Widget;
import com.weldarix.cache.BaseRecord;
import com.weldarix.cache.Record;
import com.weldarix.cache.TypedRecord;

public final class RoleBadge extends Widget {
	private BaseRecord role;
	private Image statusIcon;
	private Image baseIcon;
	private Image highlightIcon;

	public RoleBadge(BaseRecord top) {
		super(Theme.INSTANCE.loadingStyle);
		this.role = top;
		if ((top instanceof Record)) {
			this.baseIcon = ImageCache.INSTANCE.getJet(311, true);
			this.highlightIcon = ImageCache.INSTANCE.getJet(88, true);
		} else {
			this.baseIcon = ImageCache.INSTANCE.getJet(96, true);
		}
		// getType must be 0..2; any other value leaves statusIcon null and the size calculation
		// below fails.
		if (top.isActive()) {
			switch (top.getType()) {
			case 0:
				this.statusIcon = ImageCache.INSTANCE.getJet(67, true);
				break;
			case 1:
				this.statusIcon = ImageCache.INSTANCE.getJet(138, true);
				break;
			case 2:
				this.statusIcon = ImageCache.INSTANCE.getJet(272, true);
			}
		} else
			switch (top.getType()) {
			case 0:
				this.statusIcon = ImageCache.INSTANCE.getJet(288, true);
				break;
			case 1:
				this.statusIcon = ImageCache.INSTANCE.getJet(309, true);
				break;
			case 2:
				this.statusIcon = ImageCache.INSTANCE.getJet(117, true);
			}
		TextFont font = Theme.INSTANCE.smallPadding;

		// Width reserves two status icon widths plus the name. Height takes the taller of the icon
		// and one text line. Both add padding entries.
		setWidth(getPadding(0) + getPadding(2) + this.statusIcon.bitmap.getWidth() * 2
				+ font.measureString(top.getName()));
		int textHeight = font.getLineHeight();

		setHeight(getPadding(1) + getPadding(3)
				+ (this.statusIcon.bitmap.getHeight() > textHeight ? this.statusIcon.bitmap.getHeight() : textHeight));
	}

	protected final void layoutContent(Graphics g, Widget2 canvas) {
		int x = getPadding(0);
		int y = getPadding(1);

		if ((this.role instanceof TypedRecord)) {
			TypedRecord cast = (TypedRecord) this.role;

			// The overlay is drawn only for kind above 0, and a Record of kind 1 uses the
			// highlight image. x then advances half the overlay width, so the status icon overlaps
			// it.
			if (cast.getKind() > 0) {
				Image overlay = this.baseIcon;

				if (((this.role instanceof Record)) && (cast.getKind() == 1)) {
					overlay = this.highlightIcon;
				}
				g.drawImage(overlay, x, y, 20);
				x += overlay.bitmap.getWidth() >> 1;
			}
		}
		g.drawImage(this.statusIcon, x, y, 20);
		x += this.statusIcon.bitmap.getWidth();
		// y moves to the icon's vertical middle. The rank is drawn at the icon's right edge only
		// when above 0. The name, shifted a further half icon width, is centred on that line by
		// subtracting half a line height.
		y += (this.statusIcon.bitmap.getHeight() >> 1);
		if (this.role.getRank() > 0) {
			Theme.INSTANCE.titleFormat.drawString(g, Integer.toString(this.role.getRank()), x, y, 17);
		}
		TextFont font = Theme.INSTANCE.smallPadding;

		font.setColor(this.role.isActive() ? 65280 : 16777215);
		x += (this.statusIcon.bitmap.getWidth() >> 1);
		y -= (font.getLineHeight() >> 1);
		font.drawString(g, this.role.getName(), x, y, 20);
	}
}
