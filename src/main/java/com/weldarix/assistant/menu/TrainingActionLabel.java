/*
 * Chooses the training button caption: the speed-up caption while trainingTicks is positive,
 * otherwise the start caption.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

/**
 * 修炼动作按钮 (“开始修炼”或“加速修炼”之一)
 */
final class TrainingActionLabel implements TextSource {
    final RealmScreen state;

    TrainingActionLabel(RealmScreen state) {
        this.state = state;
    }

    @Override
    public final String getText() {
        return (this.state.trainingTicks > 0) ? "加速修炼" : "开始修炼";
    }
}
