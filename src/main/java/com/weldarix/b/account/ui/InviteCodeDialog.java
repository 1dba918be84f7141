/*
 * Shows the player's invite code with a description of the referral rewards and a share button.
 * Pressing share builds an Android send intent of plain text and hands it to the system chooser,
 * started from the activity held by ActivityHolder. The shared text comes from the shareText
 * argument, separately from the code shown in the prompt.
 */
package com.weldarix.b.account.ui;

import android.content.Intent;

import app.host.ActivityHolder;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

public final class InviteCodeDialog extends BaseDialog implements PositionCallback {

    private GameController owner;

    private String inviteCode;
    private String shareText;
    private MediaItem shareButton;

    public InviteCodeDialog(GameController owner, String inviteCode, String shareText) {
        super("分享邀请码", (GameController.getScreenWidth() / 3) << 1, (GameController.getScreenHeight() / 3) << 1);
        this.owner = owner;
        this.shareText = shareText;
        this.inviteCode = inviteCode;
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = this.getBody();
        body.setLayoutManager(new GridAlgorithm(1));

        RichTextView prompt = new RichTextView(Theme.INSTANCE.plainStyle,
                Theme.INSTANCE.hintTextStyle,
                "您的邀请码是：" + inviteCode + "\n邀请好友在本服务器升级到30级即可获得推荐礼包！\n被邀请人在本服务器每次充值，系统都将奖励你10%的金作为回报");
        CellParams cp = new CellParams();
        cp.horizontalAlign = 3;
        cp.verticalAlign = 3;
        // The prompt spans three rows, so the share button sits below it in the single-column
        // grid.
        cp.rowSpan = 3;
        prompt.setSkin(cp);
        body.addChild(prompt);

        shareButton = new MediaItem(Theme.INSTANCE.cardStyle, "分享");
        shareButton.setPlayer(this);
        cp = new CellParams();
        shareButton.setSkin(cp);
        body.addChild(shareButton);
    }

    @Override
    public final void placeItem(Widget sender, int key) {
        if (sender == shareButton) {
            // The action and extra keys are the literal values of Intent.ACTION_SEND,
            // EXTRA_SUBJECT and EXTRA_TEXT.
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.SUBJECT", "Share");
            sendIntent.putExtra("android.intent.extra.TEXT", this.shareText);
            // setFlags replaces any flags already on the intent instead of adding to them.
            sendIntent.setFlags(268435456);
            // createChooser wraps the send intent so the user picks the target app on each share;
            // the second argument is the chooser title.
            ActivityHolder.instance.getActivity().startActivity(Intent.createChooser(sendIntent, "天下归心"));
        }
    }
}
