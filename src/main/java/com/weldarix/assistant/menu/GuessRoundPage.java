package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.CheckBox;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RadioGroup;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

/**
 * 本轮竞猜: the bracket's teams in their pairings (0-1, 2-3, 4-5, 6-7), as BracketPanel draws them.
 * While guessing is open one team of each pair can be picked and the picks are sent; otherwise the
 * pairings are only shown.
 */
public final class GuessRoundPage extends BaseDialog implements PositionCallback {
    GameController game;
    private String[] teamNames;
    private RadioGroup[] matches;
    private MediaItem confirmButton;

    public GuessRoundPage(GameController game, String[] teamNames, boolean guessingOpen) {
        super("本轮竞猜", GameController.getScreenWidth() * 3 / 5, GameController.getScreenHeight());
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);
        this.game = game;
        this.teamNames = teamNames;
        addPrimaryButton("返回", new ClanWarStartHandler(this));
        WidgetContainer body = getBody();
        // Two columns, so the two teams of a match share a row.
        body.setLayoutManager(new GridAlgorithm(2));
        this.matches = new RadioGroup[teamNames.length / 2];
        for (int i = 0; i < this.matches.length; i++) {
            this.matches[i] = new RadioGroup();
            for (int j = i * 2; j < i * 2 + 2; j++) {
                if (guessingOpen) {
                    CheckBox team = new CheckBox(Theme.INSTANCE.rowStyle, teamNames[j]);
                    // The tag is the team's index in teamNames.
                    this.matches[i].addItem(team, Integer.valueOf(j));
                    body.addChild(team);
                } else {
                    body.addChild(new Label(Theme.INSTANCE.selectedTileStyle, teamNames[j]));
                }
            }
        }
        CellParams rowParams = new CellParams();
        rowParams.colSpan = 2;
        if (guessingOpen) {
            this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
            this.confirmButton.setPlayer(this);
            this.confirmButton.setSkin(rowParams);
            body.addChild(this.confirmButton);
        } else {
            Label closed = new Label(Theme.INSTANCE.tagPlainStyle, "竞猜已截止");
            closed.setSkin(rowParams);
            body.addChild(closed);
        }
    }

    @Override
    public final void placeItem(Widget widget, int action) {
        if (widget == this.confirmButton) {
            // One name per match, in match order; a match left unpicked goes out as "".
            String[] picks = new String[this.matches.length];
            for (int i = 0; i < picks.length; i++) {
                Integer team = (Integer) this.matches[i].getCheckedValue();
                picks[i] = team == null ? "" : this.teamNames[team.intValue()];
            }
            this.game.getHost().sendPacket(PacketCodec.encodeStringListRequest(picks), false);
            this.game.closeTopScreen();
        }
    }
}
