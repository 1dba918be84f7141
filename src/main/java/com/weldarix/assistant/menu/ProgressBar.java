/*
 * Draws a bar filled in proportion to its CountdownDialog's elapsedMs over durationMs. It keeps no
 * timing state of its own and recomputes the fill from the dialog's fields on every draw.
 */
package com.weldarix.assistant.menu;

import app.ui.Graphics;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.render.theme.Theme;

final class ProgressBar extends Widget {
   final CountdownDialog dialog;

   // 构造方法 —— 保留对宿主对话框的引用
   public ProgressBar(CountdownDialog dialog) {
      super(Theme.INSTANCE.loadingStyle); // 把加载样式作为该 Widget 的风格
      this.dialog = dialog;
   }

   // 在内容区按已流逝比例绘制进度条
   @Override
   protected final void layoutContent(Graphics graphics, Widget2 screen) {
      int left = this.getPadding(0);
      int top = this.getPadding(1);

      int innerWidth = this.getInnerWidth();
      int innerHeight = this.getInnerHeight();

      // 底槽
      graphics.setColor(0x444444);
      graphics.fillRect(left, top, innerWidth, innerHeight);

      // 已完成部分：宽度 = 内框宽 * elapsedMs / durationMs
      graphics.setColor(0x00FF00);
      // Multiplying in long before dividing avoids int overflow. For example, inner width 200,
      // elapsed 1500 and duration 6000 give 200 * 1500 / 6000 = 50 pixels.
      graphics.fillRect(left, top, (int)((long)innerWidth * this.dialog.elapsedMs / this.dialog.durationMs), innerHeight);

      // 外边框
      graphics.setColor(0);
      graphics.strokeRect(left, top, innerWidth - 1, innerHeight - 1);
   }
}
