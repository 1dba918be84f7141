/*
 * Builds the full-screen clan-war screen: a BracketPanel over a five-by-five block of a
 * five-column grid, then action buttons whose visibility depends on the stage. BracketPanel reads
 * the stage back through its owner reference while painting. placeItem handles clicks for the
 * dialog's primary and secondary buttons and each action button. These either open child windows
 * on the frame or send requests through its host.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.settings.ui.MessageDialog;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.c.game.GameState;

public final class ClanWarMenu extends BaseDialog implements PositionCallback {
    /**
     * Current stage, 0 to 9, used as an index into statusNames; BracketPanel reads it to pick the
     * status line and the highlighted arrow.
     */
    int    stage;
    private String clanName;
    private String[] teamNames;
    /**
     * One label per bracket arrow; the finer steps of statusNames are mapped onto these six in
     * BracketPanel.
     */
    static final String[] stageNames = { "家族报名", "排对阵表", "赛前竞猜", "1/4决赛", "半决赛", "决赛" };
    static final String[] statusNames = { "筹备中", "报名开启", "报名截止", "竞猜开启", "1/4决赛(激战中)", "半决赛(准备中)", "半决赛(激战中)", "决赛(准备中)", "决赛(激战中)",
            "冠军决出" };
    private GameController frame;
    private MediaItem goButton;
    private MediaItem signUpButton;
    private MediaItem seatButton;
    private MediaItem contestButton;
    private MediaItem rulesButton;

    public ClanWarMenu(GameController frame, int round, String clanName, int stage, String[] teamNames, byte[] levels) {
        super("家族战", (GameController.getScreenWidth()), (GameController.getScreenHeight()));
        this.stage = stage;
        this.clanName = clanName;
        this.teamNames = teamNames;
        this.frame = frame;

        Widget2 view = frame.getTopWidget();
        // The primary button reuses the title of the widget underneath when it has a non-empty
        // one, otherwise a fixed back label; either way it closes the top screen.
        if ((view != null) && (!"".equals(view.getTitle()))) {
            addPrimaryButton(view.getTitle(), this);
        } else {
            addPrimaryButton("返回", this);
        }
        addSecondaryButton("关闭", this);
        WidgetContainer body = getBody();
        body.setLayoutManager(new GridAlgorithm(5));

        BracketPanel panel = new BracketPanel(this, round, teamNames, levels, (byte) 0);
        CellParams     params = new CellParams();
        params.colSpan = 5;
        params.rowSpan = 5;
        params.horizontalAlign = 3;
        params.verticalAlign = 3;
        panel.setSkin(params);
        body.addChild(panel);

        this.goButton = new MediaItem(Theme.INSTANCE.cardStyle, "前往参战");
        this.goButton.setPlayer(this);
        // Stages 4, 6 and 8 are the in-progress match steps in statusNames, and only then is going
        // to battle offered.
        this.goButton.setVisible((stage == 4) || (stage == 6) || (stage == 8));
        body.addChild(this.goButton);

        this.signUpButton = new MediaItem(Theme.INSTANCE.cardStyle, "族战报名");
        this.signUpButton.setPlayer(this);
        this.signUpButton.setVisible(stage == 1);
        body.addChild(this.signUpButton);

        this.seatButton = new MediaItem(Theme.INSTANCE.cardStyle, "参战席位");
        this.seatButton.setVisible(GameState.INSTANCE.getPlayer().hasName());
        this.seatButton.setPlayer(this);
        body.addChild(this.seatButton);

        this.contestButton = new MediaItem(Theme.INSTANCE.cardStyle, "本轮竞猜");
        // The contest button shows for stages 3 through 8.
        boolean      visible = (isThirdStage()) || ((stage > 3) && (stage < 9));
        this.contestButton.setVisible(visible);
        this.contestButton.setPlayer(this);
        body.addChild(this.contestButton);

        this.rulesButton = new MediaItem(Theme.INSTANCE.cardStyle, "族战规则");
        this.rulesButton.setPlayer(this);
        body.addChild(this.rulesButton);
    }

    private boolean isThirdStage() {
        return this.stage == 3;
    }

    @Override
    public final void placeItem(Widget item, int index) {
        if (item == this.primaryButton) {
            this.frame.closeTopScreen();
        } else if (item == this.secondaryButton) {
            this.frame.onExit();
        } else if (item == this.rulesButton) {
            int w = GameController.getScreenWidth() / 3 << 1;

            MessageDialog page = new MessageDialog("《家族战规则》", 16759552, this.clanName, w, GameController.getScreenHeight(), new MediaItem[0]);

            this.frame.addChild(page);
        } else if (item == this.seatButton) {
            // Players with flag 64 get the formation window, except during stages 4, 6 and 8, when
            // they see member details like everyone else. Both cases send request 0x2001 after
            // opening the window.
            boolean checkLevel = ((GameState.INSTANCE.getPlayer().hasFlag(64)) && (this.stage != 4) && (this.stage != 6) && (this.stage != 8));
            if (checkLevel) {
                FormationWindow formationWindow = new FormationWindow(this.frame);

                this.frame.addChild(formationWindow);
            } else {
                MemberDetailWindow memberWindow = new MemberDetailWindow(this.frame);

                this.frame.addChild(memberWindow);
            }
            this.frame.getHost().sendPacket(PacketCodec.encodeRequest0x2001(), true);
        } else if (item == this.contestButton) {
            int count = 0;
            // Empty names are unfilled bracket slots. With fewer than four real teams the contest
            // is refused with a message instead of opening GuessRoundPage.
            for (int i = 0; i < this.teamNames.length; i++) {
                if (!"".equals(this.teamNames[i])) {
                    count++;
                }
            }
            if (count < 4) {
                this.frame.postMessage("本轮参赛队伍少于4支，竞猜取消", 16776960);
            } else {
                GuessRoundPage newWindow = new GuessRoundPage(this.frame, this.teamNames, isThirdStage());

                this.frame.addChild(newWindow);
            }
        } else if (item == this.goButton) {
            // Sent with false where the other requests here pass true, then the screen is exited
            // straight away.
            this.frame.getHost().sendPacket(PacketCodec.encodeClanWarApply(), false);
            this.frame.onExit();
        } else if (item == this.signUpButton) {
            this.frame.getHost().sendPacket(PacketCodec.encodeQueryArena(), true);
        }
    }
}
