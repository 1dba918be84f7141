/*
 * Shows the current quiz question from the shared ConfigStore as a radio group of options with a
 * countdown, and grades it once the deadline passes. Grading writes the player's choice back into
 * the entry. On the last question the screen then submits all answers; otherwise it opens a fresh
 * screen for the next one. When the whole store expires, the current answer is graded, every later
 * question is marked unanswered, everything is submitted and the store is saved.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.RefreshingIcon;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.media.ui.CheckBox;
import com.weldarix.media.ui.RadioGroup;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.core.config.ConfigEntry;
import com.weldarix.core.config.ConfigStore;
import com.weldarix.c.game.GameState;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.c.util.StringReplacer;

/**
 * 功能：答题
 */

public final class QuizQuestionScreen extends BaseDialog {
    /**
     * Package-private so QuizNextLabel can read it for the countdown text.
     */
    long answerDeadline;

    private GameController game;
    private RadioGroup optionGroup;
    private RichTextView questionLabel;

    public QuizQuestionScreen(GameController game) {
        // The title shows the one-based position, for example cursor 2 of 10 entries gives 3/10;
        // the width is two thirds of the screen, so 480 gives 320.
        super(StringReplacer.fillPlaceholder("第${0}题", GameState.INSTANCE.getAnimator().cursor + 1 + "/" + GameState.INSTANCE.getAnimator().buffer.length), ((GameController.getScreenWidth() / 3) << 1), GameController.getScreenHeight() * 3 >> 2);
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        this.game = game;
        answerDeadline = ByteUtils.counter + 30000L;  // 30秒后答案自动提交

        WidgetContainer body = getBody();
        body.setLayoutManager(new GridAlgorithm(2));

        ConfigStore store = GameState.INSTANCE.getAnimator();
        questionLabel = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle,
                store.current().desc);
        CellParams cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.rowSpan = 2;
        cellParams.horizontalAlign = 3;
        cellParams.verticalAlign = 3;
        questionLabel.setSkin(cellParams);
        body.addChild(questionLabel);

        optionGroup = new RadioGroup();
        String[] arr = store.current().tagName;
        for (int i = 0; i < arr.length; i++) {
            CheckBox box = new CheckBox(Theme.INSTANCE.rowStyle, arr[i]);
            cellParams = new CellParams();
            cellParams.horizontalAlign = 3;
            box.setSkin(cellParams);
            body.addChild(box);
            // Each option's value is its index as a Byte, which checkAnswer compares with the
            // entry's targetType.
            optionGroup.addItem(box, new Byte((byte)i));
        }

        RefreshingIcon icon = new RefreshingIcon(Theme.INSTANCE.styleWithColor(0x00FF00), new QuizNextLabel(this), 10);
        cellParams = new CellParams();
        cellParams.colSpan = 2;
        cellParams.horizontalAlign = 3;
        icon.setSkin(cellParams);
        body.addChild(icon);
    }

    /**
     * Takes the checked option's index, or -1 when none is checked, and compares it with the
     * entry's targetType before replacing that field with the answer. After the call targetType
     * holds the player's answer, so a second call on the same entry would compare the answer with
     * itself.
     */
    private boolean checkAnswer() {
        // 设置答案
        ConfigEntry entry = GameState.INSTANCE.getAnimator().current();
        Object choice = optionGroup.getCheckedValue();
        byte answer = choice != null ? ((Byte)choice).byteValue() : (byte)-1;
        byte correct = entry.targetType;
        entry.targetType = answer;
        return correct == answer;
    }

    /**
     * Must run after checkAnswer for the current entry, since it reads targetType as the answer.
     */
    private void submitAnswers() {
        ConfigStore store = GameState.INSTANCE.getAnimator();
        // 把剩余的题目跳过
        while (!store.isAtEnd()) {
            store.advance();
            store.current().targetType = -1;
        }
        ConfigEntry[] entries = store.buffer;
        int countOfQuestions = entries.length;
        // Parallel arrays: index i holds the code and the answer of entry i.
        int[] questionCodes = new int[countOfQuestions];
        byte[] answers = new byte[countOfQuestions];
        for (int i = 0; i < entries.length; i++) {
            questionCodes[i] = entries[i].keyParam;
            answers[i] = entries[i].targetType;
        }
        game.getHost().sendPacket(PacketCodec.encodeIntListWithBytes(questionCodes, answers), true);
    }

    @Override
    public final void onTick(long now) {
        ConfigStore store = GameState.INSTANCE.getAnimator();
        // This branch returns, so the deadline grading below cannot also run on the same tick.
        if (store.isExpired()) {
            dismiss();
            checkAnswer();
            submitAnswers();
            store.save();
            game.postMessage("答题活动已结束", 0xFFFF00);
            return;
        }

        if (ByteUtils.counter > answerDeadline) {
            dismiss();
            // The result message comes from the same call that stores the answer, and a new screen
            // is added only when more questions remain; it reads the advanced entry in its
            // constructor.
            if (checkAnswer()) {
                game.postMessage("回答正确", 0x00FF00);
            } else {
                game.postMessage("回答错误", 0xFF0000);
            }

            // 答案提交
            if (store.isAtEnd()) {
                submitAnswers();
            } else {
                store.advance();
                // 弹出下一题
                game.addChild(new QuizQuestionScreen(game));
            }
            // Saving follows the advance, so the saved store already points at the next question.
            store.save();
        }
    }
}
