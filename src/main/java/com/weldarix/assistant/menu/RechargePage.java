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
import com.weldarix.game.res.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ShopTipLabel;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.pay.PayChannel;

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
		super("充值", ShowInfoListener.dialogWidth(), ShowInfoListener.dialogHeight());
		owner = c;
		
		Widget2 prev = c.getCurrentScreen();

		if (prev != null && !"".equals(prev.getTag2()))
			addPrimaryButton(prev.getTag2(), this);
		else
			addPrimaryButton("返回", this);

		// In placeItem this button sends PacketCodec.encodeQueryBattle() rather than opening a
		// page directly.
		addSecondaryButton("充值记录", this);

		WidgetContainer body = getBody();
		body.setLayoutManager(new GridAlgorithm(4));

		WidgetContainer panel = new WidgetContainer(Theme.loadingStyle);
		CellParams cp = new CellParams();
		cp.rowSpan = 7;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		panel.setLayoutParams(cp);
		body.addChild(panel);

		panel.setLayoutManager(new GridAlgorithm(1));

		// 余额显示
		CoinPanel coinPanel = new CoinPanel(Theme.loadingStyle, 
				1, (byte) 8);
		cp = new CellParams();
		cp.rowSpan = 2;
		cp.horizontalAlign = 3;
		coinPanel.setLayoutParams(cp);
		panel.addChild(coinPanel);

		// 提示信息
		ShopTipLabel tipLabel = new ShopTipLabel(owner);
		cp = new CellParams();
		cp.rowSpan = 5;
		cp.verticalAlign = 2;
		tipLabel.setLayoutParams(cp);
		panel.addChild(tipLabel);

		WidgetContainer dialog = new WidgetContainer(Theme.badgeStyle);
		cp = new CellParams();
		cp.colSpan = 3;
		cp.rowSpan = 6;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		dialog.setLayoutParams(cp);
		body.addChild(dialog);
		
		GridAlgorithm algo = new GridAlgorithm(2);
		dialog.setLayoutManager(algo);

		// 商品条目
		PayChannel channel = PayChannel.INSTANCE;
		String[] productnames = null;
		int[] coins		 = null;
		for (int i = 0; i < productnames.length; ++i) {
			MediaItem mediaItem = new MediaItem(Theme.loadingStyle, 
					ImageCache.INSTANCE.getJet(coins[i], false));
			mediaItem.setPlayer(this);
			// The tag is the item's position. placeItem maps it through getProductIds() to a
			// channel type, so that array needs an entry for every item.
			mediaItem.setTag(new Integer(i));
			dialog.addChild(mediaItem);
		}

		// 提示信息
		Label verboseLabel = new Label(
				Theme.styleWithColor(0xff00ff),
				StringReplacer.fillPlaceholders("客服电话:010-12345678,客服QQ:10000001", new String[]{"010-12345678", "10000001"}));
		cp = new CellParams();
		cp.colSpan = 3;
		verboseLabel.setLayoutParams(cp);
		body.addChild(verboseLabel);
	}
	
	@Override
	public final void placeItem(Widget w, int index) {
		// Only MediaItem widgets are handled. The two buttons are told apart by identity, and
		// every other MediaItem is treated as a product.
		if (w instanceof MediaItem) {
			if (w == primaryButton) {
				dismiss();
			} else if (w == secondaryButton) {
				owner.getConnection().send(PacketCodec.encodeQueryBattle(), true);
			} else {
				// This page is dismissed before the channel page is shown.
				dismiss();
				int i = (Integer)w.getTag();
				int[] ids = PayChannel.INSTANCE.getProductIds();
				int productIndex = ids[i];
				// ids[i] becomes the type of RechargeChannelPage, so it must be a valid CHANNELS
				// row.
				owner.showDialog(new RechargeChannelPage(owner, productIndex));
			}
		}
	}

}
