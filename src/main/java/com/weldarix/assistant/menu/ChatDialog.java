/*
 * Builds a full-screen chat window with one tab per entry of TooltipText.channelNames, each tab a
 * TableView of message rows filled from RecordRing snapshots when the dialog opens. Later messages
 * arrive through the public pendingMessages queue. onTick drains that queue at most once per
 * second into the first tab and into the message's own channel tab. placeItem is the single
 * callback for the tabs, lists, checkbox, speak button and the player action menu. The selected
 * tab index is shared state: it picks the list whose selected row the action menu acts on, and it
 * is stored in RecordRing so the same tab reopens next time.
 */
package com.weldarix.assistant.menu;

import android.os.SystemClock;

import com.weldarix.c.buff.Squad;
import com.weldarix.c.game.GameState;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.settings.Settings;
import com.weldarix.cache.SessionState;
import com.weldarix.collections.Queue;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.game.queue.RecordRing;
import com.weldarix.game.ui.GameController;
import com.weldarix.item.Slot;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.drawable.NineSliceDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.PlayerItem;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.render.theme.TooltipText;
import com.weldarix.resource.ImageCache;
import com.weldarix.shop.ui.LabelMail;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.ui.widget.BaseDialog;

/**
 * Registers itself as the PositionCallback of every child it creates, so all of their events
 * arrive in placeItem and are told apart by widget identity.
 */
public final class ChatDialog extends BaseDialog implements PositionCallback {
    private GameController host;
    private TabFolder tabs;
    private TableView[] listPanels;
    private Style othersMenu;
    private Style selfMenu;
    private PlayerItem blockChannelCheckbox;
    private MediaItem speakButton;
    private GameActionHandler playerMenu;
    /**
     * Outside code fills this queue. onTick casts each polled element to QueuedRecord, so it must
     * hold only QueuedRecord objects.
     */
    public Queue pendingMessages = new Queue();
    /**
     * Elapsed-realtime milliseconds before which onTick takes no message. It starts at 0, so the
     * first queued message is shown on the first tick.
     */
    private long nextPollTime;

    public ChatDialog(GameController root) {
        super("聊天", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = root;
        Widget2 focus = root.getTopWidget();
        // The primary button reuses the title of the screen underneath, so it reads as a return to
        // that screen. A null widget or an empty title falls back to a generic back label.
        if (focus != null && !"".equals(focus.getTitle())) {
            addPrimaryButton(focus.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);
        WidgetContainer body = getBody();
        // The body uses a three-column grid, and the tabs span all three columns and five rows.
        // The checkbox and speak button added later take the cells after them.
        body.setLayoutManager(new GridAlgorithm(3));

        this.tabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.navStyleAlt, 0);
        this.tabs.listener = this;
        CellParams layoutParams = new CellParams();
        layoutParams.colSpan = 3;
        layoutParams.rowSpan = 5;
        layoutParams.horizontalAlign = 3;
        layoutParams.verticalAlign = 3;
        this.tabs.setSkin(layoutParams);
        body.addChild(this.tabs);
        // There is one list per channel name, so a channel or tab index maps straight to its
        // listPanels entry. A record priority must stay inside this range.
        this.listPanels = new TableView[TooltipText.channelNames.length];
        for (int i = 0; i < TooltipText.channelNames.length; i++) {
            TabItem tab = new TabItem(Theme.INSTANCE.panelStyle, TooltipText.channelNames[i]);
            this.listPanels[i] = new TableView(Theme.INSTANCE.emptyStyle);
            this.listPanels[i].setFooterLayout(Theme.INSTANCE.hintTextStyle);
            this.listPanels[i].selectionListener = this;
            this.tabs.addTab(tab, this.listPanels[i]);
        }

        // Both bubble styles below share this one font, with its shadow color set to 0.
        TextFont textFont = Theme.INSTANCE.defaultPadding.copy();
        textFont.setShadowColor(0);
        // Nine-slice frames for messages sent by other players; selfMenu below is used for the
        // player's own messages.
        this.othersMenu = new Style(new Transform[]{
                new NineSliceDrawable(ImageCache.INSTANCE.getJet(263, false), ImageCache.INSTANCE.getJet(294, false), ImageCache.INSTANCE.getJet(226, false), ImageCache.INSTANCE.getJet(301, false), ImageCache.INSTANCE.getJet(227, false), ImageCache.INSTANCE.getJet(292, false), ImageCache.INSTANCE.getJet(258, false), ImageCache.INSTANCE.getJet(284, false), ImageCache.INSTANCE.getJet(262, false)),
                new NineSliceDrawable(ImageCache.INSTANCE.getJet(210, false), ImageCache.INSTANCE.getJet(122, false), ImageCache.INSTANCE.getJet(221, false), ImageCache.INSTANCE.getJet(144, false), ImageCache.INSTANCE.getJet(217, false), ImageCache.INSTANCE.getJet(72, false), ImageCache.INSTANCE.getJet(199, false), ImageCache.INSTANCE.getJet(111, false), ImageCache.INSTANCE.getJet(212, false))}, new TextFont[]{textFont});
        this.selfMenu = new Style(new Transform[]{
                new NineSliceDrawable(ImageCache.INSTANCE.getJet(198, false), ImageCache.INSTANCE.getJet(59, false), ImageCache.INSTANCE.getJet(239, false), ImageCache.INSTANCE.getJet(69, false), ImageCache.INSTANCE.getJet(242, false), ImageCache.INSTANCE.getJet(124, false), ImageCache.INSTANCE.getJet(200, false), ImageCache.INSTANCE.getJet(118, false), ImageCache.INSTANCE.getJet(247, false)),
                new NineSliceDrawable(ImageCache.INSTANCE.getJet(317, false), ImageCache.INSTANCE.getJet(66, false), ImageCache.INSTANCE.getJet(345, false), ImageCache.INSTANCE.getJet(52, false), ImageCache.INSTANCE.getJet(319, false), ImageCache.INSTANCE.getJet(174, false), ImageCache.INSTANCE.getJet(324, false), ImageCache.INSTANCE.getJet(121, false), ImageCache.INSTANCE.getJet(318, false))}, new TextFont[]{textFont});

        Navigator player = GameState.INSTANCE.getPlayer();
        for (int i = 0; i < this.listPanels.length; i++) {
            TableView panel = this.listPanels[i];
            // Rows are added in reverse snapshot order. The last record in the snapshot becomes
            // the first row of the panel.
            QueuedRecord[] records = RecordRing.INSTANCE.snapshot(i);
            for (int j = records.length - 1; j >= 0; j--) {
                QueuedRecord record = records[j];
                TableRow row = new TableRow(Theme.INSTANCE.loadingStyle);
                row.setLayoutManager(new LinearAlgorithm(1));
                // own messages use the self style
                row.addChild(new LabelMail((record.id == player.getEntityId() ? this.selfMenu : this.othersMenu), TooltipText.formatChatMessage(record), record.time));
                row.setTag(record);
                panel.addRow(row);
            }
            // Runs once all rows for this panel are in, so the scroll offset is clamped against
            // the complete list.
            panel.clampScrollOffset();
        }

        // The checkbox names channel 2 and starts checked when RecordRing reports slot 2 as
        // disabled.
        this.blockChannelCheckbox = new PlayerItem(Theme.INSTANCE.rowStyleAlt, StringReplacer.fillPlaceholder("屏蔽${0}频道", TooltipText.channelNames[2]));
        this.blockChannelCheckbox.setChecked(!RecordRing.INSTANCE.isSlotEnabled((byte) 2));
        this.blockChannelCheckbox.setPlayer(this);
        body.addChild(this.blockChannelCheckbox);
        this.speakButton = new MediaItem(Theme.INSTANCE.cardStyle, "发言");
        this.speakButton.setPlayer(this);
        body.addChild(this.speakButton);
        this.playerMenu = new GameActionHandler(root);
        this.playerMenu.listener = this;
        // Reopens the tab index that the last tab change stored in RecordRing through setCount.
        this.tabs.selectTab(RecordRing.INSTANCE.getCount());
    }

    @Override
    public final void onTick(long delta) {
        super.onTick(delta);
        // elapsedRealtime is monotonic, so changing the wall clock cannot stall or speed up the
        // one-per-second pacing.
        long now = SystemClock.elapsedRealtime();
        // take at most one pending message per second
        if (!this.pendingMessages.list.isEmpty() && now >= this.nextPollTime) {
            QueuedRecord record = (QueuedRecord) this.pendingMessages.poll();
            Navigator player = GameState.INSTANCE.getPlayer();
            // Every message goes to the first tab. A nonzero priority also copies it into that
            // channel's tab, so a priority-0 message appears only once.
            TableView panel = this.listPanels[0];
            TableRow row = new TableRow(record.id == player.getEntityId() ? this.selfMenu : this.othersMenu);
            row.setLayoutManager(new LinearAlgorithm(1));
            row.addChild(new LabelMail(Theme.INSTANCE.loadingStyle, TooltipText.formatChatMessage(record), record.time));
            row.setTag(record);
            panel.insertRow(row);
            if (record.priority != 0) {
                TableView typedPanel = this.listPanels[record.priority];
                TableRow typedRow = new TableRow(record.id == player.getEntityId() ? this.selfMenu : this.othersMenu);
                typedRow.setLayoutManager(new LinearAlgorithm(1));
                typedRow.addChild(new LabelMail(Theme.INSTANCE.loadingStyle, TooltipText.formatChatMessage(record), record.time));
                typedRow.setTag(record);
                typedPanel.insertRow(typedRow);
            }
            // A new message on channel 3 means tab 3 now has someone to reply to, so its reply
            // button is enabled again.
            if (this.tabs.selected == 3 && record.priority == 3) {
                this.speakButton.setEnabled(true);
            }
            // For example, three messages queued together and the first shown at 5000 ms push the
            // others to 6000 and 7000, so the burst is spread over two seconds.
            this.nextPollTime = now + 1000;
        }
    }

    @Override
    public final void placeItem(Widget widget, int action) {
        if (widget == this.speakButton) {
            ChatPanel chatPanel = new ChatPanel(this.host);
            // The selected tab index is passed as the channel byte, so the panel speaks on the
            // channel of the visible tab.
            chatPanel.setChannel((byte) this.tabs.selected);
            if (this.tabs.selected == 3) {
                QueuedRecord[] records = RecordRing.INSTANCE.snapshot(3);
                // Collects at most five reply partners, walking channel 3 records from the end of
                // the snapshot backwards.
                int[] ids = new int[5];
                String[] names = new String[5];
                int count = 0;
                // collect the distinct conversation partners to reply to
                for (int i = records.length - 1; i >= 0 && count < 5; i--) {
                    boolean isSelf = records[i].id == GameState.INSTANCE.getPlayer().getEntityId();
                    // For the player's own messages the partner id comes from count and the name
                    // from tag. For anyone else's message they come from id and description. For
                    // example, an own record with count 42 yields partner 42.
                    int id = isSelf ? records[i].count : records[i].id;
                    // Negative ids are skipped, and a partner already in ids is not added twice.
                    if (id >= 0) {
                        boolean exists = false;
                        for (int j = 0; j < count; j++) {
                            if (ids[j] == id) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            ids[count] = id;
                            names[count] = isSelf ? records[i].tag : records[i].description;
                            count++;
                        }
                    }
                }
                // Returns without opening the panel when the first partner id is 0 or less. This
                // includes the case where no partner was found, since a new int array is all
                // zeros.
                if (ids[0] <= 0) {
                    return;
                }
                chatPanel.openWithItems(ids, names);
            }
            // Tabs other than 3 reach here directly and open the panel with only the channel set.
            chatPanel.showMenu();
        } else if (widget == this.blockChannelCheckbox) {
            // Passes the inverse of the checkbox state to RecordRing. It then sends the ring's
            // flags to the server, with a leading byte of 1 when Settings is locked and 0
            // otherwise.
            RecordRing.INSTANCE.setPaused(!this.blockChannelCheckbox.isChecked());
            byte tag = Settings.INSTANCE.isLocked() ? (byte) 1 : 0;
            this.host.getHost().sendPacket(PacketCodec.encodeByteIntRequest(tag, RecordRing.INSTANCE.getFlags()), false);
        } else if (widget == this.primaryButton) {
            this.host.closeTopScreen();
        } else if (widget == this.secondaryButton) {
            this.host.onExit();
        } else if (widget instanceof TableView) {
            // Clears the previous menu entries so each row tap builds a fresh list for the
            // selected record.
            this.playerMenu.list.clearRows();
            TableView list = (TableView) widget;
            QueuedRecord record = (QueuedRecord) list.getRow(list.selectedIndex).getTag();
            Navigator player = GameState.INSTANCE.getPlayer();
            // Player actions are offered only for positive sender ids other than the player's own.
            if (record.id > 0 && record.id != player.getEntityId()) {
                this.playerMenu.addItem("查看");
                this.playerMenu.addItem(this.tabs.selected == 3 ? "回复" : "聊天");
                Squad team = player.getProgressListener();
                // Because && binds tighter than ||, the team entry appears when there is no team
                // at all, or when the team matches the player's id and does not yet contain the
                // sender.
                if (team == null || team.matches(player.getEntityId()) && !team.contains(record.id)) {
                    this.playerMenu.addItem("组队");
                }
                // Friend, block and family entries are hidden when the sender is already in the
                // primary, secondary or tertiary session list. The family entry also needs player
                // flag 32.
                if (!SessionState.INSTANCE.getPrimary().contains(record.id)) {
                    this.playerMenu.addItem("加好友");
                }
                if (!SessionState.INSTANCE.getSecondary().contains(record.id)) {
                    this.playerMenu.addItem("拉黑");
                }
                if (player.hasFlag(32) && !SessionState.INSTANCE.getTertiary().contains(record.id)) {
                    this.playerMenu.addItem("加入家族");
                }
            }
            // Adds a single item-view entry if at least one attached slot is non-empty, even when
            // the sender is the player.
            for (Slot slot : record.components) {
                if (!slot.isEmpty()) {
                    this.playerMenu.addItem("查看物品");
                    break;
                }
            }
            // The menu opens only when it has at least one entry. Otherwise the tap does nothing
            // visible.
            if (this.playerMenu.list.children.size() > 0) {
                this.playerMenu.showIn(this.host);
                return;
            }
            return;
        } else if (widget == this.playerMenu) {
            // Closes the action menu screen before carrying out the chosen action.
            this.host.closeTopScreen();
            String action2 = this.playerMenu.getSelected();
            // Reads the record again from the list of the current tab. This relies on the tab and
            // its selection being unchanged since the menu was built.
            TableView list = this.listPanels[this.tabs.selected];
            QueuedRecord record = (QueuedRecord) list.getRow(list.selectedIndex).getTag();
            String name = record.description;
            int id = record.id;
            if ("查看".equals(action2)) {
                this.playerMenu.sendViewPlayer(id);
            } else if ("回复".equals(action2) || "聊天".equals(action2)) {
                this.playerMenu.openPrivateChat(id, name);
            } else if ("加好友".equals(action2)) {
                this.playerMenu.sendAddFriend(id, name);
            } else if ("拉黑".equals(action2)) {
                this.playerMenu.sendBlock(id, name);
            } else if ("组队".equals(action2)) {
                this.playerMenu.sendTeamInvite(id);
            } else if ("加入家族".equals(action2)) {
                this.playerMenu.sendFamilyInvite(id);
            } else if ("查看物品".equals(action2)) {
                this.host.addChild(new AttachmentsPanel(this.host, record));
            }
        } else if (widget == this.tabs) {
            int selectedIndex = this.tabs.selected;
            // On tab 3 the button reads as reply and is enabled only when channel 3 already holds
            // records to reply to.
            if (this.tabs.selected == 3) {
                this.speakButton.setText("回复");
                this.speakButton.setEnabled(RecordRing.INSTANCE.snapshot(selectedIndex).length > 0);
            } else {
                this.speakButton.setText("发言");
                Navigator player = GameState.INSTANCE.getPlayer();
                // Tabs 4, 6 and 7 enable speaking only if the player currently has a progress
                // listener, has a name, or GameState reports the player active. Every other tab is
                // always enabled.
                switch (selectedIndex) {
                    case 4:
                        this.speakButton.setEnabled(player.getProgressListener() != null);
                        break;
                    case 6:
                        this.speakButton.setEnabled(player.hasName());
                        break;
                    case 7:
                        this.speakButton.setEnabled(GameState.INSTANCE.isPlayerActive());
                        break;
                    default:
                        this.speakButton.setEnabled(true);
                        break;
                }
            }
            // Stores the tab index, and the next ChatDialog constructor reopens that tab.
            RecordRing.INSTANCE.setCount(selectedIndex);
        }
    }
}
