/*
 * Supplies the timer text for one row of the attachment status table. Each getText call formats
 * the entry's time with TextFormat.formatSince, so the refreshing widget that polls it shows a
 * current value.
 */
package com.weldarix.assistant.menu;

import com.weldarix.card.TimedCount;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;

final class AttachmentStatusLabel implements TextSource {
	final AttachmentStatusPanel panel;
	final TimedCount attachment;

	AttachmentStatusLabel(AttachmentStatusPanel panel, TimedCount attachment) {
		this.panel = panel;
		this.attachment = attachment;
	}

	@Override
	public final String getText() {
		return TextFormat.formatSince(attachment.time);
	}
}
