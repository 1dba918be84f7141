/*
 * Full-screen mailbox with a sender table built from MailStore and a message table for the
 * selected sender, plus write, delete and reply buttons. Every widget reports to placeItem, which
 * dispatches on the source widget's identity. Picking a sender fills mailList and reveals delete
 * and reply, and picking a flagged message opens either an expiry notice or an accept dialog. The
 * package-private fields host, inboxList, mailList, deleteButton and replyButton are read by the
 * listener classes and by ReplyScreen. Those classes use inboxList.selectedIndex to find the
 * current sender, so that selection must be set before any of them runs.
 */
package com.weldarix.assistant.menu;

import app.ui.Image;
import com.weldarix.c.game.GameState;
import com.weldarix.c.mail.MailHeader;
import com.weldarix.c.mail.MailItem;
import com.weldarix.c.mail.MailStore;
import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.drawable.NineSliceDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.TableRow;
import com.weldarix.media.ui.TableView;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.resource.ImageCache;
import com.weldarix.shop.ui.LabelMail;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ConfirmDialog;
import com.weldarix.ui.widget.MultiButtonDialog;

public final class MailScreen extends BaseDialog implements PositionCallback {

    GameController host;
    /**
     * Icon shown for a sender whose header is active. placeItem swaps it for readIcon once the
     * sender is opened.
     */
    private Image unreadIcon;
    private Image readIcon;
    TableView inboxList;
    TableView mailList;
    private MediaItem writeButton;
    MediaItem deleteButton;
    MediaItem replyButton;
    /**
     * Both styles are built at the end of the constructor and only used in placeItem. unreadStyle
     * is chosen for messages whose address equals the player's own label, and readStyle is chosen
     * for all others.
     */
    private Style readStyle;
    private Style unreadStyle;

    public MailScreen(GameController host) {
        super("发信件", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = host;
        unreadIcon = ImageCache.INSTANCE.getJet(12, true);
        readIcon = ImageCache.INSTANCE.getJet(347, false);

        // The primary button takes the label of the screen underneath when its title is non-empty,
        // otherwise the default back label. The null test must come first so getTitle is never
        // called on null.
        Widget2 top = host.getTopWidget();
        if (top != null && !"".equals(top.getTitle())) {
            addPrimaryButton(top.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        // In placeItem, the primary button closes the top screen and this secondary button calls
        // host.onExit.
        addSecondaryButton("关闭", this);
        WidgetContainer content = getBody();
        content.setLayoutManager(new GridAlgorithm(6));

        inboxList = new TableView(Theme.INSTANCE.emptyStyle);
        inboxList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        // With this listener set, selecting a row calls placeItem with inboxList as the source.
        inboxList.selectionListener = this;
        // inboxList spans 2 columns here and mailList spans 4 below, which together give the 6
        // passed to GridAlgorithm.
        CellParams params = new CellParams();
        params.colSpan = 2;
        params.rowSpan = 6;
        params.horizontalAlign = 3;
        params.verticalAlign = 3;
        inboxList.setSkin(params);
        content.addChild(inboxList);

        Style colorStyle = Theme.INSTANCE.styleWithColor(0xFF00);
        MailItem[] msgs = MailStore.INSTANCE.all();
        // The store array is walked from its end, so later entries are handled first. Entries
        // still marked dirty go through insertRow and all others go through addRow.
        for (int i = msgs.length - 1; i >= 0; --i) {
            TableRow row = new TableRow(Theme.INSTANCE.pairStyle);
            row.setLayoutManager(new GridAlgorithm(4));
            // The header is stored as the row tag. placeItem, ReplyScreen's caller and
            // ConfirmDeleteListener cast the tag back to MailHeader.
            MailHeader header = new MailHeader(msgs[i]);
            // The icon label must remain child 0, because placeItem casts getChild(0) to Label to
            // change the icon.
            row.addChild(new Label(Theme.INSTANCE.selectedTileStyle, header.active ? unreadIcon : readIcon, 0));
            Label addrLabel = new Label(colorStyle, header.address);
            params = new CellParams();
            params.colSpan = 3;
            params.horizontalAlign = 3;
            addrLabel.setSkin(params);
            row.addChild(addrLabel);
            row.setTag(header);
            if (msgs[i].dirty) {
                inboxList.insertRow(row);
            } else {
                inboxList.addRow(row);
            }
        }

        // mailList starts empty and is only filled when a sender is selected. Its selections also
        // arrive in placeItem.
        mailList = new TableView(Theme.INSTANCE.loadingStyle);
        mailList.setFooterLayout(Theme.INSTANCE.hintTextStyle);
        mailList.selectionListener = this;
        params = new CellParams();
        params.colSpan = 4;
        params.rowSpan = 6;
        params.horizontalAlign = 3;
        params.verticalAlign = 3;
        mailList.setSkin(params);
        content.addChild(mailList);

        // The write button opens a fresh WriteMailScreen on every press, with no recipient preset.
        writeButton = new MediaItem(Theme.INSTANCE.cardStyle, "写信件");
        writeButton.setPlayer(this);
        content.addChild(writeButton);

        deleteButton = new MediaItem(Theme.INSTANCE.cardStyle, "删除");
        deleteButton.setPlayer(this);
        // Delete stays hidden until a sender is selected. ConfirmDeleteListener hides it again
        // after removing that sender.
        deleteButton.setVisible(false);
        content.addChild(deleteButton);

        replyButton = new MediaItem(Theme.INSTANCE.cardStyle, "回复");
        replyButton.setPlayer(this);
        // The reply button spans 3 columns. It is shown only for a selected sender whose address
        // is not the system literal checked in placeItem.
        params = new CellParams();
        params.colSpan = 3;
        params.horizontalAlign = 2;
        replyButton.setSkin(params);
        replyButton.setVisible(false);
        content.addChild(replyButton);

        // The shadow colour is set on the result of copy(), and that single font is shared by both
        // message styles below.
        TextFont noFont = Theme.INSTANCE.defaultPadding.copy();
        noFont.setShadowColor(0);
        // Each style holds two nine-slice drawables and one font. The two styles differ only in
        // their image ids.
        readStyle = new Style(
                new Transform[]{
                        new NineSliceDrawable(
                                ImageCache.INSTANCE.getJet(263, false),
                                ImageCache.INSTANCE.getJet(294, false),
                                ImageCache.INSTANCE.getJet(226, false),
                                ImageCache.INSTANCE.getJet(301, false),
                                ImageCache.INSTANCE.getJet(227, false),
                                ImageCache.INSTANCE.getJet(292, false),
                                ImageCache.INSTANCE.getJet(258, false),
                                ImageCache.INSTANCE.getJet(284, false),
                                ImageCache.INSTANCE.getJet(262, false))
                        ,
                        new NineSliceDrawable(
                                ImageCache.INSTANCE.getJet(210, false),
                                ImageCache.INSTANCE.getJet(122, false),
                                ImageCache.INSTANCE.getJet(221, false),
                                ImageCache.INSTANCE.getJet(144, false),
                                ImageCache.INSTANCE.getJet(217, false),
                                ImageCache.INSTANCE.getJet(72, false),
                                ImageCache.INSTANCE.getJet(199, false),
                                ImageCache.INSTANCE.getJet(111, false),
                                ImageCache.INSTANCE.getJet(212, false))
                },
                new TextFont[]{noFont});

        unreadStyle = new Style(
                new Transform[]{
                        new NineSliceDrawable(
                                ImageCache.INSTANCE.getJet(198, false),
                                ImageCache.INSTANCE.getJet(59, false),
                                ImageCache.INSTANCE.getJet(239, false),
                                ImageCache.INSTANCE.getJet(69, false),
                                ImageCache.INSTANCE.getJet(242, false),
                                ImageCache.INSTANCE.getJet(124, false),
                                ImageCache.INSTANCE.getJet(200, false),
                                ImageCache.INSTANCE.getJet(118, false),
                                ImageCache.INSTANCE.getJet(247, false))
                        ,
                        new NineSliceDrawable(
                                ImageCache.INSTANCE.getJet(317, false),
                                ImageCache.INSTANCE.getJet(66, false),
                                ImageCache.INSTANCE.getJet(345, false),
                                ImageCache.INSTANCE.getJet(52, false),
                                ImageCache.INSTANCE.getJet(319, false),
                                ImageCache.INSTANCE.getJet(174, false),
                                ImageCache.INSTANCE.getJet(324, false),
                                ImageCache.INSTANCE.getJet(121, false),
                                ImageCache.INSTANCE.getJet(318, false))
                },
                new TextFont[]{noFont});
    }

    @Override
    public final void placeItem(Widget source, int event) {
        // The event code is not used. Each branch is chosen by comparing the source against the
        // fields by reference.
        if (source == inboxList) {
            // The list is cleared first so rows from the previously opened sender do not remain.
            mailList.clearRows();
            TableRow row = inboxList.getRow(inboxList.selectedIndex);
            Label unreadLabel = (Label) row.getChild(0);
            // Opening a sender marks it read in this view only. The icon switches and
            // header.active is cleared on the row's own header object.
            unreadLabel.setImage(readIcon);
            MailHeader header = (MailHeader) row.getTag();
            header.active = false;

            MailItem[] entries = MailStore.INSTANCE.itemsFor(header.address);
            String playerName = GameState.INSTANCE.getPlayer().getLabel();
            for (int i = 0; i < entries.length; i++) {
                // Clearing dirty on each returned entry means a later MailScreen adds these
                // entries with addRow instead of insertRow.
                entries[i].dirty = false;
                TableRow mailRow = new TableRow(Theme.INSTANCE.loadingStyle);
                mailRow.setLayoutManager(new LinearAlgorithm(1));
                String text = entries[i].subject;
                // Only flagged, unexpired mail gets the coloured marker. For example, flags 0
                // shows the bare subject, while flags 3 that is not expired shows the subject
                // followed by the marker. This mirrors the flags > 0 test in the mailList branch.
                if (entries[i].flags > 0 && !entries[i].isExpired()) {
                    text = text + "\t[#=00dd00](单击处理)[/#]";
                }
                LabelMail mailLabel = new LabelMail(
                        playerName.equals(entries[i].address) ? unreadStyle : readStyle,
                        text,
                        entries[i].timestamp);
                mailRow.addChild(mailLabel);
                mailRow.setTag(entries[i]);
                mailList.addRow(mailRow);
            }
            // This runs once after all rows are added, because the new row count may differ from
            // the previous sender's.
            mailList.clampScrollOffset();

            // Reply is hidden for the system sender. Delete is always shown once any sender is
            // open.
            replyButton.setVisible(!"系统".equals(header.address));
            deleteButton.setVisible(true);
        } else if (source == mailList) {
            // Only mail with flags > 0 reacts, and every other selection is ignored. Expired mail
            // gets a notice, and live mail gets an accept dialog carrying this mail.
            TableRow row = mailList.getRow(mailList.selectedIndex);
            MailItem mail = (MailItem) row.getTag();
            if (mail.flags > 0) {
                if (mail.isExpired()) {
                    host.addChild(new ConfirmDialog(host, "消息已过期"));
                } else {
                    MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "同意");
                    okButton.setPlayer(new DeleteConfirmListener(this, mail));

                    MediaItem cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
                    cancelButton.setPlayer(new CloseListener(this));

                    host.addChild(new MultiButtonDialog(
                            "提示",
                            mail.subject,
                            new MediaItem[]{okButton, cancelButton},
                            GameController.getScreenWidth() >> 1,
                            GameController.getScreenHeight() >> 1));
                }
            }
        } else if (source == writeButton) {
            host.addChild(new WriteMailScreen(host));
        } else if (source == replyButton) {
            // This depends on a sender already being selected, which holds because replyButton
            // only becomes visible in the inboxList branch.
            TableRow row = inboxList.getRow(inboxList.selectedIndex);
            MailHeader header = (MailHeader) row.getTag();
            host.addChild(new ReplyScreen(this, header.address));
        } else if (source == deleteButton) {
            // The confirm and cancel listeners each close the dialog themselves. Deletion happens
            // only in ConfirmDeleteListener.
            MediaItem okButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            okButton.setPlayer(new ConfirmDeleteListener(this));
            MediaItem cancelButton = new MediaItem(Theme.INSTANCE.cardStyle, "取消");
            cancelButton.setPlayer(new CancelDeleteListener(this));
            host.addChild(new ConfirmDialog(
                    host,
                    "删除",
                    new MediaItem[]{okButton, cancelButton}));
        } else if (source == primaryButton) {
            host.closeTopScreen();
        } else if (source == secondaryButton) {
            host.onExit();
        }
    }

}
