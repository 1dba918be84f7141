/*
 * Lists the recharge tiers of one pay type and acts on the tier the player chooses. The
 * constructor builds a four-column grid: a side panel with the coin balance and shop tips, a shelf
 * of RechargeRecordItem entries read from RecordIndex, and a contact label. Low-priced tiers are
 * the only ones listed while the player's morale is low. placeItem sends card types 0–2 on to
 * CardConfirmPage. For types 3–13 it sends a type-specific request packet carrying the tier's
 * startX.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.device.DeviceInfo;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ShopShelf;
import com.weldarix.shop.ui.ShopTipLabel;
import com.weldarix.c.game.GameState;
import com.weldarix.c.records.Record;
import com.weldarix.c.records.RecordIndex;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.pay.PayChannel;
import com.weldarix.pay.XiaomiChannel;

/**
 * 充值档位选择对话框.
 * 
 */
public final class RechargeChannelPage extends BaseDialog implements PositionCallback {
	
	/** 主控制. */
	private GameController owner;
	
	/** 支付类别. */
	int type;
	
	/** 条目图片. */
	Image font;
	
	/**
	 * 充值档位选择对话框.
	 * 
	 * @param c 主控制
	 * @param type 支付类别
	 */
	public RechargeChannelPage(GameController c, final int type) {
		// Sized to the full screen. The title is the first entry of this type's CHANNELS row.
		super(ChargeCatalog.CHANNELS[type][0], GameController.getScreenWidth(), GameController.getScreenHeight());
		owner = c;
		this.type = type;

		// The image is held in a package-visible field so that each RechargeRecordItem can read it
		// through page.font.
		font = ImageCache.INSTANCE.getJet(0x2A, false);

		// With no current screen, or an empty title, the primary button falls back to "返回".
		Widget2 prev = c.getTopWidget();

		// 返回按钮
		if (prev != null && !"".equals(prev.getTitle()))
			addPrimaryButton(prev.getTitle(), this);
		else
			addPrimaryButton("返回", this);

		// The same product-count check is repeated in placeItem, so the button's label and its
		// action stay matched. With exactly one product the button asks for the recharge history;
		// otherwise it exits.
		if (XiaomiChannel.INSTANCE.getProductIds().length == 1) {
			// 记录
			addSecondaryButton("充值记录", this);
		} else {
			addSecondaryButton("关闭", this);
		}

		WidgetContainer body = getBody();
		body.setLayoutManager(new GridAlgorithm(4));

		// The left panel spans seven rows and stacks the coin panel (2 rows) above the tip label
		// (5 rows) in one column.
		WidgetContainer panel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		CellParams cp = new CellParams();
		cp.rowSpan = 7;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		panel.setSkin(cp);
		body.addChild(panel);

		panel.setLayoutManager(new GridAlgorithm(1));

		// 余额显示
		CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle,1, (byte) 8);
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

		// The shelf reports selections to placeItem through its listener field, not through
		// setPlayer.
		ShopShelf shop = new ShopShelf(Theme.INSTANCE.noticeStyle, 2);
		shop.listener = this;
		cp = new CellParams();
		cp.colSpan = 3;
		cp.rowSpan = 6;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		shop.setSkin(cp);
		body.addChild(shop);

		// Records are added in the order recordsOfType returns them.
		Record[] records = RecordIndex.instance.recordsOfType(type);
		for (int i = 0; i < records.length; ++i) {
			boolean filtered = false;
			int price = records[i].startY;
			short progress = GameState.INSTANCE.getPlayer().getMorale();
			// The morale thresholds cap the price: below 30 allows at most 30, 30–39 at most 50,
			// and 40–49 at most 100. At exactly 50 or above, nothing is filtered. For example,
			// with morale 35, a record priced 60 is filtered.
			if (progress <= 50) {
				if (progress < 30) {
					if (price > 30)
						filtered = true;
				} else if (progress < 40) {
					if (price > 50)
						filtered = true;
				} else if (progress < 50) {
					if (price > 100)
						filtered = true;
				}
			}
			// Breaking ends the whole loop, so every record after the first filtered one is left
			// out too, whatever its price.
			if (filtered) {
				// 前期不显示高档短代点选
				break;
			}
			// The Record is also set as the item's tag, which placeItem reads back when a tier is
			// picked.
			RechargeRecordItem recordItem = new RechargeRecordItem(this, Theme.INSTANCE.pairStyleB, records[i]);
			recordItem.setTag(records[i]);
			shop.addItem(recordItem);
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
	
	/**
	 * Buttons are matched by reference. Shelf events are acted on only when index is 2, and then
	 * the tag of the shelf's selectedIndex item gives the Record. Types outside 0–13 match no case
	 * and do nothing.
	 */
	@Override
	public final void placeItem(Widget w, int index) {
		if (w == primaryButton) {
			dismiss();
		} else if (w == secondaryButton) {
			// Re-reads the product count so the action matches the label chosen in the
			// constructor.
			if (XiaomiChannel.INSTANCE.getProductIds().length == 1)
				owner.getHost().sendPacket(PacketCodec.encodeQueryBattle(), true);
			else
				owner.onExit();
		} else if (w instanceof ShopShelf) {
			if (index == 2) {
				ShopShelf shop = (ShopShelf)w;
				Record record = (Record)shop.getItem(shop.selectedIndex).getTag();
				switch (this.type) {
				case 0:
				case 1:
				case 2:
					// Card types stack a CardConfirmPage on top of this page, and this page stays
					// open underneath.
					owner.addChild(new CardConfirmPage(owner, this.type , record));
					break;
				case 3:
					owner.getHost().sendPacket(PacketCodec.encodeLogoutWithId(record.startX), true);
					break;
				case 4:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE009(record.startX), true);
					break;
				case 5:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE00A(record.startX), true);
					break;
				case 6:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE00B(record.startX), true);
					break;
				case 7:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE00C(record.startX), true);
					break;
				case 8:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE00D(record.startX), true);
					break;
				case 9:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE00E(record.startX), true);
					break;
				case 10:
					owner.getHost().sendPacket(PacketCodec.encodeRequest0xE010(record.startX), true);
					break;
				case 11:
					owner.getHost().sendPacket(PacketCodec.encodeQueryUcsdkPay(record.startX), true);
					break;
				case 12:
					owner.getHost().sendPacket(PacketCodec.encodeQueryGooglePay(record.startX), true);
					break;
				case 13:
					// Type 13 also sends the device id and the second MAC address along with a
					// fixed string.
					owner.getHost().sendPacket(PacketCodec.encodeIntThreeStringRequest(record.startX, "6.0.0", 
							DeviceInfo.getTelephonyManager().getDeviceId(), DeviceInfo.getMacAddress2()), true);
				}
			}
		}
	}
}
