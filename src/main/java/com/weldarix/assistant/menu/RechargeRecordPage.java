/*
 * Shows the player's recent recharges as a table of amount, pay method and relative time, built
 * from three parallel arrays passed to the constructor. The layout is a four-column grid: a side
 * panel with coin balance and tips, and a three-column table with a header row. Beyond building
 * the view, the only behaviour is in the two buttons, routed through placeItem.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Table;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.shop.ui.CoinPanel;
import com.weldarix.shop.ui.ShopTipLabel;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.pay.ChargeCatalog;
import com.weldarix.pay.PayChannel;
import com.weldarix.pay.XiaomiChannel;

/**
 * 充值记录对话框.
 * 
 */
public final class RechargeRecordPage extends BaseDialog implements PositionCallback {

	/** 主界面. */
	private GameController owner;
	
	/**
	 * The arrays are indexed together: row i uses amount[i], type[i] and time[i]. The loop runs
	 * amount.length times, so type and time must be at least that long. type[i] must be a valid
	 * CHANNELS row.
	 */
	public RechargeRecordPage(GameController c, int[] amount, int[] type, long[] time) {
		super("充值记录（近十次）", GameController.getScreenWidth(), GameController.getScreenHeight());
		owner = c;
		
		// With no current screen, or an empty title, the primary button falls back to "返回".
		Widget2 prev = c.getTopWidget();

		if (prev != null && !"".equals(prev.getTitle()))
			addPrimaryButton(prev.getTitle(), this);
		else
			addPrimaryButton("返回", this);

		// "关闭" is handled by placeItem, which calls owner.onExit.
		addSecondaryButton("关闭", this);

		WidgetContainer body = getBody();
		body.setLayoutManager(new GridAlgorithm(4));

		// Unlike the other pages, the panel gets no CellParams here, so its cell uses the
		// container defaults.
		WidgetContainer panel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
		body.addChild(panel);

		panel.setLayoutManager(new GridAlgorithm(1));

		// 余额显示
		CoinPanel coinPanel = new CoinPanel(Theme.INSTANCE.loadingStyle, 1, (byte) 8);
		CellParams cp = new CellParams();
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

		// The table body's footer uses the hint text style.
		Table recordTable = new Table(Theme.INSTANCE.toastStyle, Theme.INSTANCE.lastStyle, Theme.INSTANCE.firstStyle);
		recordTable.body.setFooterLayout(Theme.INSTANCE.hintTextStyle);
		cp = new CellParams();
		cp.colSpan = 3;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		recordTable.setSkin(cp);
		body.addChild(recordTable);

		// 表头
		WidgetContainer row = recordTable.header;
		row.setLayoutManager(new GridAlgorithm(3));
		row.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "金额"));
		row.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "充值方式"));
		row.addChild(new Label(Theme.INSTANCE.tagPlainStyle, "时间"));

		TableRow item = null;
		Style theme = Theme.INSTANCE.styleWithColor(0xffff00);
		TableView table = recordTable.body;
		for (int i = 0; i < amount.length; ++i) {
			item = new TableRow(Theme.INSTANCE.pairStyle);
			item.setLayoutManager(new GridAlgorithm(3));
			// For example, amount 30 with channel name N shows "30N".
			item.addChild(new Label(theme, StringReplacer.fillPlaceholders("${0}${1}",
					new String[]{Integer.toString(amount[i]), XiaomiChannel.INSTANCE.getChannelName()})));
			item.addChild(new Label(Theme.INSTANCE.selectedTileStyle, ChargeCatalog.CHANNELS[type[i]][0]));
			// Each time is rendered by TextFormat.formatAgo, not as a raw timestamp.
			item.addChild(new Label(Theme.INSTANCE.selectedTileStyle, TextFormat.formatAgo(time[i])));
			table.addRow(item);
		}
	}
	
	/**
	 * Any other widget is ignored. For example, a press on a table row does nothing here.
	 */
	@Override
	public final void placeItem(Widget w, int index) {
		if (w == primaryButton) {
			dismiss();
		} else if (w == secondaryButton) {
			// Primary dismisses only this dialog; secondary closes every screen (onExit on the controller).
			owner.onExit();
		}
	}
}
