/*
 * Builds the system settings dialog and also acts as the click callback for its own controls. The
 * constructor fills a six-column grid row by row, taking the starting states from the sound
 * controller in GameState and from Settings. placeItem finds the clicked widget by identity
 * against the stored fields, applies the change, and saves it with saveLoginState. The repair
 * button opens a confirmation dialog whose two actions reach back through the package-visible
 * frame field.
 */
package com.weldarix.settings.ui;

import com.weldarix.c.settings.Settings;
import com.weldarix.c.game.GameState;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.resource.sheet.MapData;
import com.weldarix.game.ui.GameController;
import com.weldarix.game.ui.GameController2;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.MultiButtonDialog;
import com.weldarix.media.ui.CheckBox;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.RadioGroup;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * 系统设置弹窗：声音、图形性能、拍照与自助修复
 */
public final class SettingsDialog extends BaseDialog implements PositionCallback
{

	/**
	 * This field is package-visible so RepairConfirmAction and RepairCancelAction can close
	 * screens and post messages on the controller.
	 */
	GameController frame;

	private PlayerItem muteBox;

	private PlayerItem musicBox;

	private PlayerItem effectBox;

	private PlayerItem uiBox;

	private RadioGroup qualityGroup;

	private MediaItem repairMediaItem;

	public SettingsDialog(GameController mainFrame)
	{
		// The multiply happens before the divide, so a 1000-pixel-wide screen gives a 600-pixel
		// dialog.
		super("系统设置", GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight());
		this.frame = mainFrame;
		setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
		WidgetContainer body = getBody();
		// Spans add up to six per row: a full-width heading, three boxes of span 2, or two cells
		// of span 3.
		body.setLayoutManager(new GridAlgorithm(6));
		{
			Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "声音");
			CellParams param = new CellParams();
			param.colSpan = 6;
			param.horizontalAlign = 0;
			tree.setSkin(param);
			body.addChild(tree);
		}
		PlayerControl helper = GameState.INSTANCE.getSound();
		{
			muteBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "静音");
			muteBox.setChecked(helper.isSilent());
			muteBox.setPlayer(this);
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			muteBox.setSkin(param);
			body.addChild(muteBox);
		}
		{
			musicBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "音乐");
			musicBox.setChecked(helper.isMusicEnabled());
			// Music and effects show the selected style only while not silent; the mute branch of
			// placeItem keeps this in step.
			musicBox.setSelectedStyle(!helper.isSilent());
			musicBox.setPlayer(this);
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			musicBox.setSkin(param);
			body.addChild(musicBox);
		}
		{
			effectBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "音效");
			effectBox.setChecked(helper.areEffectsEnabled());
			effectBox.setSelectedStyle(!helper.isSilent());
			effectBox.setPlayer(this);
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			effectBox.setSkin(param);
			body.addChild(effectBox);
		}
		{
			// This empty full-width label acts as a spacer row between sections.
			Label tree = new Label(Theme.INSTANCE.loadingStyle, "");
			CellParams param = new CellParams();
			param.colSpan = 6;
			tree.setSkin(param);
			body.addChild(tree);
		}
		{
			Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "图形性能");
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			tree.setSkin(param);
			body.addChild(tree);
		}
		{
			Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "（重启生效）");
			CellParams param = new CellParams();
			param.colSpan = 4;
			param.horizontalAlign = 3;
			tree.setSkin(param);
			body.addChild(tree);
		}
		CheckBox highQuality;
		CheckBox standardQuality;
		CheckBox smoothQuality;
		{
			highQuality = new CheckBox(Theme.INSTANCE.rowStyle, "高端");
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			highQuality.setSkin(param);
			body.addChild(highQuality);
		}
		{
			standardQuality = new CheckBox(Theme.INSTANCE.rowStyle, "标准");
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			standardQuality.setSkin(param);
			body.addChild(standardQuality);
		}
		{
			smoothQuality = new CheckBox(Theme.INSTANCE.rowStyle, "流畅");
			CellParams param = new CellParams();
			param.colSpan = 2;
			param.horizontalAlign = 0;
			smoothQuality.setSkin(param);
			body.addChild(smoothQuality);
		}
		{
			// 画质模式：0 高端，1 标准，2 流畅
			qualityGroup = new RadioGroup();
			// The stored Byte values are what placeItem casts back when it reads getCheckedValue.
			// They equal the insertion indices, so selectIndex can take the saved mode directly.
			qualityGroup.addItem(highQuality, Byte.valueOf((byte) 0));
			qualityGroup.addItem(standardQuality, Byte.valueOf((byte) 1));
			qualityGroup.addItem(smoothQuality, Byte.valueOf((byte) 2));
			qualityGroup.listener = this;
			qualityGroup.selectIndex(Settings.INSTANCE.getMode());

		}
		{
			Label tree = new Label(Theme.INSTANCE.loadingStyle, "");
			CellParams param = new CellParams();
			param.colSpan = 6;
			tree.setSkin(param);
			body.addChild(tree);
		}
		{
			Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "拍照");
			CellParams param = new CellParams();
			param.colSpan = 3;
			param.horizontalAlign = 0;
			tree.setSkin(param);
			body.addChild(tree);
		}
		// The GameController2 case adds a second note beside the repair heading. Otherwise the
		// heading alone takes the three columns next to the photo heading.
		if (mainFrame instanceof GameController2)
		{
			{
				Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "修复");
				CellParams param = new CellParams();
				param.horizontalAlign = 0;
				tree.setSkin(param);
				body.addChild(tree);
			}
			{
				Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "（重启生效）");
				CellParams param = new CellParams();
				param.colSpan = 2;
				param.horizontalAlign = 0;
				tree.setSkin(param);
				body.addChild(tree);
			}
		}
		else
		{
			{
				Label tree = new Label(Theme.INSTANCE.tagPlainStyle, "修复");
				CellParams param = new CellParams();
				param.colSpan = 3;
				param.horizontalAlign = 0;
				tree.setSkin(param);
				body.addChild(tree);
			}
		}
		{
			uiBox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, "含界面");
			// This box reads and writes the Settings auto-login flag.
			uiBox.setChecked(Settings.INSTANCE.isAutoLogin());
			uiBox.setPlayer(this);
			CellParams param = new CellParams();
			param.colSpan = 3;
			param.horizontalAlign = 0;
			uiBox.setSkin(param);
			body.addChild(uiBox);
		}
		{
			MediaItem button = new MediaItem(Theme.INSTANCE.cardStyle, "自助修复");
			button.setPlayer(this);
			CellParams param = new CellParams();
			param.colSpan = 3;
			button.setSkin(param);
			body.addChild(button);
			// The button is kept so placeItem can recognise it by identity.
			repairMediaItem = button;
		}
		body.addChild(new Label(Theme.INSTANCE.loadingStyle, ""));
	}

	/**
	 * 处理设置项的点击
	 */
	@Override
	public final void placeItem(Widget it, int cell)
	{
		// The stored widgets are tested before the general CheckBox case, so none of them can fall
		// into the quality branch.
		if (it == muteBox)
		{
			PlayerControl helper = GameState.INSTANCE.getSound();
			if (muteBox.isChecked())
			{
				// Silencing dims the music and effect boxes but leaves their checked states and
				// flags unchanged.
				helper.setSilent(true);
				musicBox.setSelectedStyle(false);
				effectBox.setSelectedStyle(false);
			}
			else
			{
				helper.setSilent(false);
				musicBox.setSelectedStyle(true);
				effectBox.setSelectedStyle(true);
				// When unmuting with no world loaded, play() starts playback. With a world, music
				// is attached to it only if enabled; otherwise sound 0 is played.
				MapData ie = GameState.INSTANCE.getWorld();
				if (ie == null)
				{
					helper.play();
				}
				else
				{
					if (helper.isMusicEnabled())
					{
						helper.setListener(ie);
					}
					else
					{
						helper.playSound(0);
					}
				}
			}
			// Each branch saves through saveLoginState straight away.
			Settings.INSTANCE.saveLoginState();
		}
		else if (it == musicBox)
		{
			PlayerControl helper = GameState.INSTANCE.getSound();
			helper.setMusicEnabled(musicBox.isChecked());
			// Only enabling music restarts playback; disabling relies on setMusicEnabled alone.
			if (musicBox.isChecked())
			{
				MapData ie = GameState.INSTANCE.getWorld();
				if (ie == null)
				{
					helper.play();
				}
				else
				{
					helper.setListener(ie);
				}
			}
			Settings.INSTANCE.saveLoginState();
		}
		else if (it == effectBox)
		{
			PlayerControl helper = GameState.INSTANCE.getSound();
			helper.setEffectsEnabled(effectBox.isChecked());
			helper.playSound(0);
			Settings.INSTANCE.saveLoginState();
		}
		else if (it == uiBox)
		{
			Settings.INSTANCE.setAutoLogin(uiBox.isChecked());
			Settings.INSTANCE.saveLoginState();
		}
		else if (it == repairMediaItem)
		{
			// The prompt is added to the controller, not this dialog; its buttons are confirm then
			// cancel, and it is 3/5 of the screen wide and half as tall.
			MediaItem ok = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
			ok.setPlayer(new RepairConfirmAction(this));
			MediaItem cancel = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
			cancel.setPlayer(new RepairCancelAction(this));
			frame.addChild(new MultiButtonDialog("提示", "修复操作将一并删除[#=dddd00]所有角色[/#]存储在本机上的[#=dddd00]信件[/#]、[#=dddd00]最近联系人[/#]、[#=dddd00]游戏设置[/#]、[#=dddd00]交易关注[/#]等信息", new MediaItem[]
			{ ok, cancel }, GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight() >> 1));
		}
		else if (it instanceof CheckBox)
		{
			// The value is the Byte stored for the checked box, so the mode saved is 0, 1 or 2.
			Byte mode = (Byte) qualityGroup.getCheckedValue();
			Settings.INSTANCE.setMode(mode.byteValue());
			Settings.INSTANCE.saveLoginState();
		}
	}

}
