/*
 * Builds the reserve table's header text from the owning window's reserve row count, e.g. 3 rows
 * gives "正选 (3/20)", rebuilt on every getText call.
 */
package com.weldarix.assistant.menu;

import com.weldarix.ui.widget.TextSource;

/** 正选列表标题文本 */
final class FormationTitleSource implements TextSource {
    final FormationWindow owner;
    FormationTitleSource(FormationWindow p) { owner = p; }
    @Override
    public final String getText() {
        StringBuffer sb = new StringBuffer();
        sb.append("正选 (").append(owner.reserveList.body.children.size()).append('/')
                .append(20).append(')');
        return sb.toString();
    }
}
