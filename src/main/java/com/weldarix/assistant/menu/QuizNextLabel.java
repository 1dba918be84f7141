/*
 * Supplies the countdown line for the quiz screen, filling the placeholder with the time formatted
 * from that screen's answerDeadline on every getText call.
 */
package com.weldarix.assistant.menu;

import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;
import com.weldarix.c.util.StringReplacer;

/**
 * 下一题倒计时文字
 */
final class QuizNextLabel implements TextSource {

    final QuizQuestionScreen screen;

    QuizNextLabel(QuizQuestionScreen screen) { this.screen = screen; }

    @Override
    public final String getText() {
        return StringReplacer.replaceAll("${0}后开始下一题", "${0}", TextFormat.formatSince(screen.answerDeadline));
    }

}
