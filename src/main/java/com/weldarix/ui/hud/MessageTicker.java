/*
 * Scrolls chat messages upward through a fixed box. addMessage wraps a formatted record into a
 * RichTextView sized to the box width, then queues it just below the bottom edge or below the last
 * queued message. tick shifts every message up by an amount scaled from delta and drops those that
 * have left the top. draw lays out only the visible messages inside a clip. The widget reports
 * itself invisible, never handles clicks and ignores trigger, so duration only sets the scroll
 * speed.
 */
package com.weldarix.ui.hud;

import app.ui.Graphics;
import com.weldarix.collections.Node;
import com.weldarix.collections.NodeList;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.game.ui.GameScreen;
import com.weldarix.game.ui.GameController;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;

/**
 * 消息滚动机
 */
public final class MessageTicker extends TimedWidget {

	private NodeList messages;

	public MessageTicker(int x, int y, int width, int height) {
		super(2000);
		layout(x, y, width, height, 33);
		messages = new NodeList();
		messages.recycle = true;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean onClick(int x, int y) {
		return false;
	}

	@Override
	public void drawText(GameController host, String s, int anchor) {

	}

	@Override
	public void tick(long delta) {
		if (messages.isEmpty())
			return;

		// Scrolls one box height per duration. Height 60, delta 50 and duration 2000 give 1 pixel,
		// and smaller deltas truncate to 0.
		int ph = (int) (height * delta / duration);

		Node it = messages.first();
		int msgCount = 0;
		while (it != null) {
			msgCount++;
			it = messages.next(it);
		}

		// scroll at double speed when many messages are queued
		if (msgCount > 5)
			ph *= 2;

		it = messages.last();
		while (it != null) {
			RichTextView msg = (RichTextView) it.getValue();
			msg.setTop(msg.getTop() - ph);
			if (msg.getTop() + msg.getHeight() <= 0) {
				// drop every message up to and including the one that scrolled out
				Node first = messages.first();
				// The walk starts from the newest message, and the first one found out of view is
				// removed together with all older ones. Newer ones have already been shifted, so
				// returning here leaves none unmoved.
				while (!it.equals(first)) {
					messages.remove(first);
					first = messages.first();
				}
				messages.remove(first);
				return;
			}

			it = messages.previous(it);
		}
	}

	@Override
	public void trigger() {
	}

	@Override
	public void draw(Graphics g) {
		if (messages.isEmpty())
			return;

		DeviceInfo.drawTiled(g, GameScreen.DIM_FILL, posX, posY, width, height);

		int oldClipX = g.getClipLeft(), oldClipY = g.getClipTop();
		int oldClipW = g.getClipWidth(), oldClipH = g.getClipHeight();
		g.setClip(posX, posY, width, height);
		g.translate(posX, posY);

		Node it = messages.first();
		while (it != null) {
			RichTextView msg = (RichTextView) it.getValue();
			// After the translate above, tops are relative to the box, so this keeps only messages
			// that overlap 0..height.
			if (msg.getTop() < height && msg.getTop() + msg.getHeight() > 0) {
				g.translate(0, msg.getTop());
				msg.layoutContent(g, null);
				g.translate(0, -msg.getTop());
			}

			it = messages.next(it);
		}

		g.translate(-posX, -posY);
		g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}

	public void addMessage(QueuedRecord message) {
		String text = String.valueOf(TooltipText.formatChatMessage(message));
		RichTextView msg = new RichTextView(Theme.INSTANCE.plainStyle, null, text);
		msg.setWidth(width);
		msg.wrapText();
		msg.setHeight(msg.contentSize.height);
		if (messages.isEmpty()) {
			msg.setTop(height);
		} else {
			RichTextView last = (RichTextView) messages.last().getValue();
			// Starting no higher than the last message's bottom keeps queued messages from
			// overlapping.
			msg.setTop(Math.max(height, last.getTop() + last.getHeight()));
		}
		messages.addLast(msg);
	}
}
