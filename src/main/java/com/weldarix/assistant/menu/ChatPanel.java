/*
 * Runs the chat menu: it collects the message text, offers emoji and item insertion, and encodes
 * and sends the message on the chosen channel. The channel list has two modes. setChannel fills
 * channelTypes and the visible list in the same order, so a list position maps to a channel byte.
 * openWithItems switches to private mode and lists target names whose ids sit at the same
 * positions in itemIds. Inserted items and emojis go into the text as bracketed tags. On send,
 * each tag is turned back into markup and matched to the items recorded in insertedItems. After
 * any menu button, control returns to the page that was showing when the panel was built.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.game.queue.RecordRing;
import com.weldarix.game.ui.GameController;
import com.weldarix.item.Slot;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.resource.IconCache;
import com.weldarix.shop.ui.ItemFilter;
import app.ui.ButtonItem;
import app.ui.ItemListener;
import app.ui.ListContainer;
import app.ui.Page;
import app.ui.TextInputItem;
import app.ui.TextListPanel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 聊天面板：管理聊天菜单、频道选择、表情/物品插入和消息发送。
 */
public final class ChatPanel implements ItemListener, PositionCallback {
	/** 表情选择器对话框实例 */
	private EmojiPickerScreen emojiPicker;
	/** 按下菜单按钮后返回的上一个页面 */
	private Page previousPanel;
	/** 聊天菜单列表容器 */
	private ListContainer chatMenu;
	/** 发送消息按钮 */
	private ButtonItem sendButton;
	/** 插入表情按钮 */
	private ButtonItem emojiButton;
	/** 插入物品按钮 */
	private ButtonItem itemButton;
	/** 取消按钮 */
	private ButtonItem cancelButton;
	/** 物品选择对话框实例 */
	private ItemBagDialog itemPicker;
	/**
	 * 当前可选的频道类型列表。
	 * 在世界频道模式下包含支持的频道字节；在私聊模式下只包含频道 3。
	 */
	private Vector channelTypes;
	/** 消息内容输入框 */
	private TextInputItem inputField;
	/** 频道选择列表 */
	private TextListPanel channelSelect;
	/** 私聊模式下可选目标的 ID 数组 */
	private int[] itemIds;
	/**
	 * 已在当前输入中插入的物品列表。
	 */
	private Vector insertedItems;
	/** 当前视图是否为世界频道模式 */
	private boolean worldChannel;
	private GameController host;

	/**
	 * @param host 游戏控制器
	 */
	public ChatPanel(GameController host) {
		this.host = host;
		insertedItems = new Vector();
		channelTypes = new Vector();
		// This page is captured once, at construction. Every button in the chat menu returns to
		// it.
		previousPanel = host.getHost().getManager().page;
		chatMenu = new ListContainer("聊天");
		sendButton = new ButtonItem("发送", 4, 1);
		chatMenu.addItem(sendButton);
		emojiButton = new ButtonItem("插入表情", 1, 2);
		chatMenu.addItem(emojiButton);
		itemButton = new ButtonItem("插入物品", 1, 2);
		chatMenu.addItem(itemButton);
		cancelButton = new ButtonItem("取消", 3, 1);
		chatMenu.addItem(cancelButton);
		chatMenu.setListener(this);
		StringBuffer hintBuffer = new StringBuffer();
		// The limits in the hint match the code: 80 is the input field's maxLength and 4 is the
		// item cap checked in addItem.
		hintBuffer.append(StringReplacer.fillPlaceholders("内容(限${0}个字，${1}个物品)",
				new String[] { Integer.toString(80), Integer.toString(4) }));
		inputField = new TextInputItem(hintBuffer.toString(), "", 80, 0);
		chatMenu.addItem(inputField);
		channelSelect = new TextListPanel("频道");
		chatMenu.addItem(channelSelect);
		// A single item picker is built here and reused each time the item button is pressed.
		itemPicker = new ItemBagDialog(host, "插入物品", new ItemFilter(), this);
	}

	/**
	 * 将文本插入输入框当前光标位置。若文本超出最大长度，则截断。
	 * 
	 * @param text 要插入的文本
	 * @return 是否发生了截断
	 */
	private boolean insertText(String text) {
		boolean truncated = false;
		// When the text does not fit, only the part that fits is inserted. With maxLength 80, a
		// current length of 75 and the 7-character text "[sword]", only "[swor" goes in and the
		// method returns true.
		if (text.length() + inputField.getText().length() > inputField.maxLength) {
			inputField.insertText(
					text.substring(0, inputField.maxLength - inputField.getText().length()),
					inputField.editor.getSelectionStart());
			truncated = true;
		} else {
			inputField.insertText(text,
					Math.min(inputField.getText().length(), inputField.editor.getSelectionStart()));
		}
		return truncated;
	}

	/**
	 * @return 当前选中的频道类型字节
	 */
	private byte getSelectedChannel() {
		// In world mode the checked list position indexes channelTypes directly. In private mode
		// the only entry is channel 3, and the list instead holds target names.
		return worldChannel
				? ((Byte) channelTypes.elementAt(channelSelect.listView.getCheckedItemPosition())).byteValue()
				: ((Byte) channelTypes.elementAt(0)).byteValue();
	}

	/** 显示聊天菜单页面。 */
	public final void showMenu() {
		host.getHost().getManager().showPage(chatMenu);
	}

	/**
	 * 根据频道类型设置频道选择列表的可选内容。
	 * 
	 * @param channelType 频道类型（2=世界，3=私聊）
	 */
	public final void setChannel(byte channelType) {
		// Both lists are cleared first so that their positions stay aligned when they are refilled
		// below.
		channelTypes.removeAllElements();
		channelSelect.adapter.clear();
		worldChannel = channelType != 3;
		if (worldChannel) {
			channelSelect.setTitle("频道");
			worldChannel = true;
			// Channels 2 and 5 are always offered. Channels 7, 6 and 4 are added, in that order,
			// only when the player state allows each one.
			channelTypes.addElement(new Byte((byte) 2));
			channelTypes.addElement(new Byte((byte) 5));
			Navigator navigator = GameState.INSTANCE.getPlayer();
			if (GameState.INSTANCE.isPlayerActive()) {
				channelTypes.addElement(new Byte((byte) 7));
			}
			if (navigator.hasName()) {
				channelTypes.addElement(new Byte((byte) 6));
			}
			if (navigator.getProgressListener() != null) {
				channelTypes.addElement(new Byte((byte) 4));
			}
			Enumeration enumerator = channelTypes.elements();
			int index = 0;
			while (enumerator.hasMoreElements()) {
				byte ch = ((Byte) enumerator.nextElement()).byteValue();
				// TooltipText.channelNames is indexed by the channel byte. The list item whose
				// channel matches the requested type becomes the checked one.
				channelSelect.addItem(TooltipText.channelNames[ch]);
				if (channelType == ch) {
					channelSelect.selectItem(index);
				}
				index++;
			}
			// When no channel matched, the first entry (channel 2) is selected.
			if (channelSelect.listView.getCheckedItemPosition() <= 0) {
				channelSelect.selectItem(0);
			}
		} else {
			// In private mode the list is titled with the target prompt. openWithItems later fills
			// it with target names.
			channelSelect.setTitle("至");
			channelTypes.addElement(new Byte((byte) 3));
		}
	}

	@Override
	public final void onItemClick(ButtonItem item, Page page) {
		if (page == chatMenu) {
			if (item == sendButton) {
				byte channel = getSelectedChannel();
				// A blocked channel gets a yellow hint instead of a send.
				if (RecordRing.INSTANCE.isSlotEnabled(channel)) {
					String text = inputField.getText().trim();
					// Only the world channel (2) rejects empty text after trimming. Other channels
					// can send an empty message.
					if (channel == 2 && "".equals(text)) {
						host.postMessage("世界频道发言不能为空内容", 0xffff00);
					} else {
						QueuedRecord queueItem = new QueuedRecord();
						queueItem.priority = getSelectedChannel();
						StringBuffer contentBuffer = new StringBuffer();
						char[] chars = text.toCharArray();
						boolean[] itemUsed = new boolean[insertedItems.size()];
						for (int i = 0; i < chars.length; i++) {
							char ch = chars[i];
							int closeBracket;
							// A tag runs from '[' to the first ']' before the next '['. In
							// "[a[b]", the first '[' is copied literally and "b" becomes the
							// keyword. Because j starts at i+1, a closeBracket of 0 means no tag
							// was found.
							if (ch == '[') {
								closeBracket = 0;
								for (int j = i + 1; j < chars.length && chars[j] != '['; j++) {
									if (chars[j] == ']') {
										closeBracket = j;
										break;
									}
								}
								if (closeBracket > 0) {
									String keyword = new String(chars, i + 1, closeBracket - i - 1);
									boolean found = false;
									// The keyword is first matched against the descriptions of
									// inserted items. A match writes coloured name-and-count
									// markup and marks that item as used. If several items match,
									// the first one wins.
									for (int j = 0; j < insertedItems.size(); j++) {
										Slot item2 = (Slot) insertedItems.elementAt(j);
										if (TooltipText.describeStack(item2).equals(keyword)) {
											itemUsed[j] = true;
											found = true;
											contentBuffer.append(StringReplacer.fillPlaceholders(
													"[#=${0}]『${1}』[/#][#=00dd00]×${2}[/#]",
													new String[] { Integer.toHexString(TooltipText.qualityColor(item2)),
															item2.getName(), Byte.toString(item2.count) }));
											break;
										}
									}
									if (found) {
										i = closeBracket;
									} else {
										// If no item matches, the keyword is looked up among the
										// emote names, and the matching index becomes an icon tag.
										// If nothing matches at all, the '[' is copied and the
										// rest of the text is processed as plain characters.
										for (int j = 0; j < IconCache.INSTANCE.getAllUubIcons().length; j++) {
											if (TooltipText.emoteNames[j].equals(keyword)) {
												found = true;
												contentBuffer.append("[i=").append(j).append("][/i]");
												break;
											}
										}
										if (found) {
											i = closeBracket;
										} else {
											contentBuffer.append(ch);
										}
									}
								} else {
									contentBuffer.append(ch);
								}
							} else {
								contentBuffer.append(ch);
							}
						}
						// Items whose tag no longer appears in the text are removed. The loop runs
						// from the end so that removals do not shift the indices still to be
						// checked.
						for (int i = itemUsed.length - 1; i >= 0; i--) {
							if (!itemUsed[i]) {
								insertedItems.removeElementAt(i);
							}
						}
						queueItem.name = contentBuffer.toString();
						Slot[] slots = new Slot[insertedItems.size()];
						insertedItems.copyInto(slots);
						queueItem.components = slots;
						// For a private message, the target id is taken from itemIds at the
						// checked name position.
						if (queueItem.priority == 3) {
							queueItem.count = itemIds[channelSelect.listView.getCheckedItemPosition()];
						}
						host.getHost().sendPacket(PacketCodec.encodeBatchItems(queueItem, queueItem.components),
								false);
					}
				} else {
					host.postMessage(StringReplacer.fillPlaceholder("${0}频道已被屏蔽，请开启后发言",
							TooltipText.channelNames[channel]), 0xffff00);
				}
			} else if (item == emojiButton) {
				emojiPicker = new EmojiPickerScreen(this);
				host.addChild(emojiPicker);
			} else if (item == itemButton) {
				host.addChild(itemPicker);
			}
			// After any chat menu button, including send and cancel, the previous page is shown
			// again. The pickers remain as host children.
			host.getHost().getManager().showPage(previousPanel);
		}
	}

	/** 物品选择器与表情选择器的回调。 */
	@Override
	public final void placeItem(Widget widget, int eventType) {
		// Event 1 inserts the picker's selected item; any event from the picker returns to the
		// menu.
		if (widget == itemPicker) {
			if (eventType == 1) {
				addItem(itemPicker.itemList.getSelectedItem());
			}
			showMenu();
		} else if (widget == emojiPicker) {
			emojiPicker.dismiss();
			int emoji;
			// A missing selection becomes -1, which the range check below rejects, so nothing is
			// inserted.
			if (emojiPicker.selected == null) {
				emoji = -1;
			} else {
				emoji = ((Integer) emojiPicker.selected.getTag()).intValue();
			}
			if (emoji >= 0 && emoji < TooltipText.emoteNames.length) {
				insertText("[" + TooltipText.emoteNames[emoji] + "]");
			}
			showMenu();
		}
	}

	/**
	 * 以指定的目标 ID 和名称数组切换到私聊模式。
	 * 
	 * @param itemIds   目标 ID 数组
	 * @param itemNames 目标显示名称数组
	 */
	public final void openWithItems(int[] itemIds, String[] itemNames) {
		// setChannel(3) runs first, to switch into private mode and set channelTypes to {3}. The
		// name list then replaces the channel list.
		setChannel((byte) 3);
		this.itemIds = itemIds;
		channelSelect.adapter.clear();
		// Names are listed until the first null, so their positions line up with itemIds.
		for (int i = 0; i < itemNames.length && itemNames[i] != null; i++) {
			channelSelect.addItem(itemNames[i]);
		}
		channelSelect.selectItem(0);
	}

	/**
	 * 将物品插入当前输入文本。
	 * 
	 * @param item 要插入的物品堆叠
	 * @return 已插入物品数达到上限时为 true
	 */
	public final boolean addItem(Slot item) {
		boolean truncated = false;
		// At the cap of four items the call returns true and inserts nothing.
		if (insertedItems.size() == 4) {
			truncated = true;
		} else if (item != null && !item.isEmpty()) {
			// The item is recorded only if its tag was inserted without truncation. Inserting the
			// same item twice adds its tag twice but records the item once.
			if (!insertText("[" + TooltipText.describeStack(item) + "]")) {
				if (!insertedItems.contains(item)) {
					insertedItems.addElement(item);
				}
			}
		}
		return truncated;
	}
}
