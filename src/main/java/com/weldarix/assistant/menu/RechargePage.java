/*
 * Entry point of the recharge flow. It lists one button for each product id that the pay channel
 * reports. The layout is a four-column grid: a side panel with coins and tips, a two-column grid
 * of product buttons, and a contact label. Choosing a product closes this dialog and opens a
 * RechargeChannelPage for that product's CHANNELS row. The primary button closes the dialog, and
 * the secondary button requests the recharge history from the server.
 */
package com.weldarix.assistant.menu;

import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ShopTipLabel;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.pay.XiaomiChannel;

/**
 * 充值对话框.
 * 
 */
public final class RechargePage extends BaseDialog implements PositionCallback {
	
	/** 主控制. */
	private GameController owner;
	
	/**
	 * 充值对话框.
	 * 
	 * @param c 主控制
	 */
	public RechargePage(GameController c) {
		// Full-screen dialog.
		super("充值", GameController.getScreenWidth(), GameController.getScreenHeight());
		owner = c;
		
		// The primary button takes the current top screen's title, or "返回" if there is no top
		// screen or its title is empty.
		Widget2 prev = c.getTopWidget();

		if (prev != null && !"".equals(prev.getTitle()))
			addPrimaryButton(prev.getTitle(), this);
		else
			addPrimaryButton("返回", this);

		// Unlike RechargeChannelPage, this button is always the history request, whatever the
		// product count.
		addSecondaryButton("充值记录", this);

		WidgetContainer body = getBody();
		body.setLayoutManager(new GridAlgorithm(4));

		WidgetContainer panel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		CellParams cp = new CellParams();
		cp.rowSpan = 7;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		panel.setSkin(cp);
		body.addChild(panel);

		panel.setLayoutManager(new GridAlgorithm(1));

		// 余额显示
		CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 
				1, (byte) 8);
		cp = new CellParams();
		cp.rowSpan = 2;
		cp.horizontalAlign = 3;
		coinPanel.setSkin(cp);
		panel.addChild(coinPanel);

		// 提示信息
		ShopTipLabel tipLabel = new ShopTipLabel(owner);
		cp = new CellParams();
		cp.rowSpan = 5;
		cp.verticalAlign = 2;
		tipLabel.setSkin(cp);
		panel.addChild(tipLabel);

		WidgetContainer dialog = new WidgetContainer(Theme.INSTANCE.badgeStyle);
		cp = new CellParams();
		cp.colSpan = 3;
		cp.rowSpan = 6;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		dialog.setSkin(cp);
		body.addChild(dialog);
		
		// Two product buttons go on each row of the inner grid.
		GridAlgorithm algo = new GridAlgorithm(2);
		dialog.setLayoutManager(algo);

		// 商品条目
		// One item per product id of the pay channel, named by its CHANNELS row.
		int[] productIds = XiaomiChannel.INSTANCE.getProductIds();
		// Each name is column 0 of the CHANNELS row indexed by the product id. For example, ids
		// {4, 11} give the names CHANNELS[4][0] and CHANNELS[11][0].
		String[] productnames = new String[productIds.length];
		for (int i = 0; i < productIds.length; ++i)
			productnames[i] = ChargeCatalog.CHANNELS[productIds[i]][0];
		for (int i = 0; i < productnames.length; ++i) {
			MediaItem mediaItem = new MediaItem(Theme.INSTANCE.loadingStyle, 
					productnames[i]);
			mediaItem.setPlayer(this);
			// The tag holds the position in productIds, not the id itself. placeItem maps it back
			// through getProductIds.
			mediaItem.setTag(new Integer(i));
			dialog.addChild(mediaItem);
		}

		// 提示信息
		Label verboseLabel = new Label(
				Theme.INSTANCE.styleWithColor(0xff00ff),
				StringReplacer.fillPlaceholders("客服电话:010-12345678,客服QQ:10000001", new String[]{"010-12345678", "10000001"}));
		cp = new CellParams();
		cp.colSpan = 3;
		verboseLabel.setSkin(cp);
		body.addChild(verboseLabel);
	}
	
	@Override
	public final void placeItem(Widget w, int index) {
		// Both dialog buttons and product entries are MediaItems. The buttons are matched by
		// reference first, so only the remaining MediaItems are treated as products.
		if (w instanceof MediaItem) {
			if (w == primaryButton) {
				dismiss();
			} else if (w == secondaryButton) {
				owner.getHost().sendPacket(PacketCodec.encodeQueryBattle(), true);
			} else {
				// This dialog closes before the channel page is added, so the channel page
				// replaces it rather than stacking above it.
				dismiss();
				int i = (Integer)w.getTag();
				int[] ids = XiaomiChannel.INSTANCE.getProductIds();
				// This uses a fresh getProductIds call. The tag index is valid only if the list
				// still has at least i + 1 entries.
				int productIndex = ids[i];
				owner.addChild(new RechargeChannelPage(owner, productIndex));
			}
		}
	}

}
