/*
 * Lays out one message row: wrapped rich text with a relative-time label beside it, sized in
 * beforeLayout from the parent's inner width. The constructor fixes a flow layout through super,
 * and the public setter refuses any replacement.
 */
package com.weldarix.shop.ui;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.FlowAlgorithm;
import com.weldarix.layout.algorithm.LayoutAlgorithm;

public final class LabelMail extends WidgetContainer {
	private RichTextView label;
	private Label timeGauge;

	public LabelMail(Style skin, String context, long timestamp) {
		super(skin);
		super.setLayoutManager(new FlowAlgorithm());
		this.label = new RichTextView(Theme.INSTANCE.plainStyle, null, context);
		addChild(this.label);
		this.timeGauge = new Label(Theme.INSTANCE.styleWithTint(Theme.INSTANCE.smallPadding, 13421772),
				TextFormat.formatAgo(timestamp), 40);
		addChild(this.timeGauge);
	}

	public final void setLayoutManager(LayoutAlgorithm l) {
		throw new IllegalArgumentException("Cant set a layout to LabelMail");
	}

	protected final void beforeLayout() {
		// Requires a parent. The text gets whatever width the time label leaves, then the time
		// label copies the text's height, so the row height follows the wrapped text.
		setWidth(getParent().getInnerWidth());
		int linewidth = getInnerWidth();

		this.label.setWidth(linewidth - this.timeGauge.getWidth());
		// The text must be wrapped before contentSize is read, or the height would be based on the
		// old width.
		this.label.wrapText();
		this.label.setHeight(this.label.getPadding(1) + this.label.getPadding(3) + this.label.contentSize.height);

		this.timeGauge.setHeight(this.label.getHeight());
		setHeight(getPadding(1) + getPadding(3) + this.label.getHeight());
	}
}
