/*
 * Shows the item attachments of a queued record in a four-column grid of target widgets, and opens
 * an item details popup when one is activated. The constructor always creates exactly four cells,
 * whatever the number of components. Each cell reports back to this panel through placeItem, which
 * adds the popup to the host controller.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.game.ui.GameController;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.ItemSlotView;
import com.weldarix.shop.ui.TargetWidget;
import com.weldarix.ui.widget.BaseDialog;

/**
 * 附件面板：显示队列记录中携带的物品附件（最多 4 个），点击可查看物品详情。
 */
public final class AttachmentsPanel extends BaseDialog implements PositionCallback {
	private GameController host;

	/**
	 * @param host   游戏控制器
	 * @param record 含附件物品的队列记录
	 */
	public AttachmentsPanel(GameController host, QueuedRecord record) {
		super("附件", GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		this.host = host;
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		WidgetContainer body = getBody();
		body.setLayoutManager(new GridAlgorithm(4));
		ItemSlotView slotView = new ItemSlotView(1);
		Slot[] components = record.components;
		// Cells past components.length get a null target and stay empty. Components beyond the
		// fourth are not shown.
		for (int i = 0; i < 4; i++) {
			TargetWidget tw = new TargetWidget(Theme.INSTANCE.okButtonStyle,
					i < components.length ? components[i] : null, slotView);
			tw.listener = this;
			body.addChild(tw);
		}
	}

	@Override
	public final void placeItem(Widget source, int eventType) {
		// Only event type 2 opens details. Empty or null slots are ignored, so blank cells do
		// nothing.
		if (source instanceof TargetWidget && eventType == 2) {
			Slot slot = ((TargetWidget) source).getTarget();
			if (slot != null && !slot.isEmpty()) {
				host.addChild(new ItemInfoPopup(slot));
			}
		}
	}
}
