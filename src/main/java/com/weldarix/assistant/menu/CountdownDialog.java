/*
 * Runs a timed countdown dialog driven by real elapsed time. The total duration is two seconds per
 * requested count. Each completed two-second interval sends one encoded request built from the
 * host recipe's maxRange, and once time runs out the button label changes. ProgressBar reads
 * elapsedMs and durationMs each time it draws, and pressing the button closes the top screen
 * through placeItem.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import android.os.SystemClock;

import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

// 倒计时对话框 —— 进度条计时，每满 2 秒向服务端发送一次请求
final class CountdownDialog extends BaseDialog implements PositionCallback {
   /**
    * ProgressBar reads this; it is clamped to durationMs once reached, so the fill never exceeds
    * the full width.
    */
   long elapsedMs;
   private int tickCount;
   final CraftDialog host;
   private int totalSeconds;
   long durationMs;
   private long startTime;
   private com.weldarix.media.ui.MediaItem cancelButton;

   private CountdownDialog(CraftDialog host, int seconds) {
      // Height parses as (height / 5) << 1, i.e. two fifths of the screen; a 800-pixel screen
      // gives 160 << 1 = 320.
      super(host.header, GameController.getScreenWidth() >> 1, GameController.getScreenHeight() / 5 << 1);
      this.host = host;
      this.totalSeconds = seconds;
      this.visible = false;

      // For example, 3 seconds gives 6000 ms and allows three requests in total.
      this.durationMs = 2000L * seconds;
      this.startTime = SystemClock.elapsedRealtime();

      this.setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

      WidgetContainer bodyWidget = this.getBody();
      bodyWidget.setLayoutManager(new LinearAlgorithm(1));

      ProgressBar progressWidget = new ProgressBar(this);
      progressWidget.setWidth(bodyWidget.getInnerWidth());
      progressWidget.setHeight(16);
      bodyWidget.addChild(progressWidget);

      this.cancelButton = new com.weldarix.media.ui.MediaItem(Theme.INSTANCE.cardStyle, "取消");
      this.cancelButton.setPlayer(this);
      bodyWidget.addChild(this.cancelButton);
   }

   /**
    * The byte argument is never read; it only selects this overload.
    */
   CountdownDialog(CraftDialog host, int seconds, byte unused) {
      this(host, seconds);
   }

   @Override
   public final void onTick(long frameTime) {
      this.elapsedMs = SystemClock.elapsedRealtime() - startTime;

      // Sends at most one request per frame. After a long stall (elapsed 4100 ms, tickCount 0) the
      // first frame sends one, and the next frame sends the second because 2 * 2000 <= 4100.
      if (tickCount < totalSeconds && (long)(tickCount + 1) * 2000L <= this.elapsedMs) {
         host.owner.getHost().sendPacket(PacketCodec.encodeRequest0xB001(host.recipe.maxRange), false);
         tickCount++;
      }

      if (this.elapsedMs >= this.durationMs) {
         this.elapsedMs = this.durationMs;
         this.cancelButton.setText("确定");
      }
   }

   @Override
   public final void placeItem(Widget widget, int code) {
      // Closes whether or not the countdown has finished.
      if (widget == this.cancelButton) {
         this.host.owner.closeTopScreen();
      }
   }
}
