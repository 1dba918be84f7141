/*
 * Builds one shelf entry for a recharge tier, used by RechargeChannelPage. A three-column grid
 * puts the page's shared image in a two-row cell. Beside it are two full-width text lines: the
 * price and what it buys, and a bonus line that is left empty when there is no bonus.
 */
package com.weldarix.assistant.menu;

import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.render.theme.Theme;
import com.weldarix.shop.ui.ShelfItem;
import com.weldarix.c.records.Record;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.pay.PayChannel;
import com.weldarix.pay.XiaomiChannel;

/**
 * 商品条目.
 * 
 */
final class RechargeRecordItem extends ShelfItem {

	/**
	 * Back-reference to the owning page. The constructor uses it for the shared image in p.font.
	 */
	final RechargeChannelPage page;

	RechargeRecordItem(RechargeChannelPage p, Style theme, Record record) {
		super(theme);
		this.page = p;

		GridAlgorithm algo = new GridAlgorithm(3);
		this.setLayoutManager(algo);

		// The image cell spans two rows so that it sits beside both text lines.
		Label price = new Label(Theme.INSTANCE.selectedTileStyle, p.font, 0);
		CellParams cp = new CellParams();
		cp.rowSpan = 2;
		price.setSkin(cp);
		this.addChild(price);
		// Gives "amount, channel name = endX, currency". For example, startY 10, channel name N,
		// endX 100 and currency name C give "10N=100C".
		String text = StringReplacer.fillPlaceholders("${0}${1}=${2}${3}",
				new String[]{Integer.toString(record.startY), XiaomiChannel.INSTANCE.getChannelName(),
				Integer.toString(record.endX), TooltipText.currencyNames[1]});
		Label value = new Label(Theme.INSTANCE.styleWithColor(0xFFFF00), text);
		cp = new CellParams();
		cp.colSpan = 2;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		value.setSkin(cp);
		this.addChild(value);

		// A bonus line appears only when endY is positive. For example, endY 20 gives "赠送20C",
		// where C is the currency name.
		boolean isDiscounted = record.endY > 0;
		text = isDiscounted ? StringReplacer.fillPlaceholders("赠送${0}${1}",
				new String[] {Integer.toString(record.endY), TooltipText.currencyNames[1]})
				: "";
		// The label is added even when its text is empty, so every item keeps the same three
		// children and grid layout.
		Label discounted = new Label(Theme.INSTANCE.styleWithColor(0xFF00), text);
		cp = new CellParams();
		cp.colSpan = 2;
		cp.horizontalAlign = 3;
		cp.verticalAlign = 3;
		discounted.setSkin(cp);
		this.addChild(discounted);
	}
	
}
