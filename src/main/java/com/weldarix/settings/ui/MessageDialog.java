/*
 * Builds a dialog centred on the screen that shows a rich-text message above a row of option
 * buttons supplied by the caller. Both constructors set the body to a grid with one column per
 * option and add the message first, so it takes the top cells, then add the options in array
 * order. The six-argument constructor also replaces the inherited title with one in a given
 * colour, centred across the dialog. The message view is kept in the label field.
 */
package com.weldarix.settings.ui;

import com.weldarix.render.theme.Theme;
import com.weldarix.game.ui.GameController;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * 提示框 文本提示加按钮
 */
public class MessageDialog extends BaseDialog
{
	/**
	 * 文字
	 */
	protected RichTextView label;

	/**
	 * @param m 文字信息
	 * @param w 宽
	 * @param h 高
	 * @param options 按钮
	 */
	public MessageDialog(String m, int w, int h, MediaItem[] options)
	{
		super("提示", w, h);
		// Shifting right by one halves each screen size, so an 800×480 screen centres the dialog
		// at (400, 240).
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		WidgetContainer body = getBody();
		// The options array must not be null, because its length is read here.
		int cols = options.length;
		// With no options the grid still gets one column, so the message has a cell to span.
		if (cols == 0)
		{
			cols = 1;
		}
		body.setLayoutManager(new GridAlgorithm(cols));
		RichTextView text = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, m);
		CellParams c = new CellParams();
		// The message spans every column. With two options it fills two columns over three rows,
		// and the two buttons then share the next row, one per column.
		c.colSpan = cols;
		c.rowSpan = 3;
		c.horizontalAlign = 3;
		c.verticalAlign = 3;
		text.setSkin(c);
		body.addChild(text);
		label = text;
		// Options are added after the message, so the grid places them below it.
		for (int i = 0; i < options.length; i++)
		{
			body.addChild(options[i]);
		}
	}

	public MessageDialog(String title, int titleColor, String m, int w, int h, MediaItem[] options)
	{
		super(title, w, h);
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		// 用指定颜色重建居中的标题
		removeChild(titleLabel);
		// Copied so that recolouring the font leaves the shared Theme.INSTANCE.tagStyle unchanged.
		Style skin = Theme.INSTANCE.tagStyle.copy();
		skin.getFont(0).setColor(titleColor);
		Label label = new Label(skin, title);
		// Subtraction binds tighter than the shift, so this is (dialog width − label width) / 2. A
		// 400-wide dialog and a 100-wide label give a left edge of 150.
		label.setLeft(getWidth() - label.getWidth() >> 1);
		// The new label keeps the vertical position of the title the superclass created.
		label.setTop(titleLabel.getTop());
		// The field is reassigned so that later uses of titleLabel refer to the recoloured label.
		titleLabel = label;
		addChild(titleLabel);
		WidgetContainer body = getBody();
		int cols = options.length;
		if (cols == 0)
		{
			cols = 1;
		}
		body.setLayoutManager(new GridAlgorithm(cols));
		RichTextView text = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, m);
		CellParams c = new CellParams();
		c.colSpan = cols;
		c.rowSpan = 3;
		c.horizontalAlign = 3;
		c.verticalAlign = 3;
		text.setSkin(c);
		body.addChild(text);
		// Here `this.` is needed because the local title Label shadows the field.
		this.label = text;
		for (int i = 0; i < options.length; i++)
		{
			body.addChild(options[i]);
		}
	}
}
