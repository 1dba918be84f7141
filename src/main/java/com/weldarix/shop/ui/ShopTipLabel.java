/*
 * A shop keeper label whose image and tip set are picked by the whole-day count of
 * ByteUtils.counter modulo the number of icons. Each tap posts one tip from that set as a floating
 * message to the right of the label. The tip index is derived from the time between taps.
 */
package com.weldarix.shop.ui;

import android.os.SystemClock;
import com.weldarix.c.util.ByteUtils;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.WidgetContainer;

public final class ShopTipLabel extends Label {
   private static final int[] iconIds = new int[]{'\u00a7', 248, 297};
   private static final String[][] tipTexts = new String[][]{{"你好！买点什么？", "我叫小茜，帮忙照看姐姐的小店", "什么？", "哥哥，不要乱摸哦…", "哼，你是坏人！"}, {"主人，想买点什么？", "有金有什么都可以买到哟", "充值赠金，多充多赠", "主人今天好帅！", "您尽管吩咐，什么…都可以…"}, {"升级太慢？要加强实力哦", "今天又被人战场拍砖了？", "充值赠金，加快成长速度", "只许看，不许摸！", "实力强大了再找我说话吧"}};
   private GameController host;
   private int langIndex;
   private int tipIndex;
   private long lastTickMs;

   public ShopTipLabel(GameController host) {
      // one tip set per day
      this(host, (int)(ByteUtils.counter / 86400000L % (long)iconIds.length));
   }

   private ShopTipLabel(GameController host, int langIndex) {
      super(Theme.INSTANCE.selectedTileStyle, ImageCache.INSTANCE.getJet(iconIds[langIndex], true), 0);
      this.host = host;
      this.langIndex = langIndex;
   }

   @Override
   public final boolean hitTest(int x, int y) {
      // quick taps advance the tip, each second of pause steps back one
      long elapsed = SystemClock.elapsedRealtime() - this.lastTickMs;
      this.lastTickMs = SystemClock.elapsedRealtime();
      // Taps 0.5 s apart step index 2 to 3, while a 3.5 s pause steps 3 back to 0. The first tap
      // sees a large elapsed time because lastTickMs starts at 0, so it shows tip 0.
      if(elapsed < 1000L) {
         ++this.tipIndex;
      } else {
         this.tipIndex = (int)((long)this.tipIndex - elapsed / 1000L);
      }

      // Negative results clamp to 0, and stepping one past the end holds at the last tip.
      if(this.tipIndex < 0) {
         this.tipIndex = 0;
      } else if(this.tipIndex == tipTexts[this.langIndex].length) {
         --this.tipIndex;
      }

      // Turns the label's right edge and upper third into screen coordinates by adding every
      // ancestor's left and top offsets.
      int tipX = this.left + this.getWidth();
      int tipY = this.top + this.getHeight() / 3;

      for(WidgetContainer ancestor = this.parent; ancestor != null; ancestor = ancestor.getParent()) {
         tipX += ancestor.getLeft();
         tipY += ancestor.getTop();
      }

      this.host.postRegionMessage(tipTexts[this.langIndex][this.tipIndex], 16777113, tipX, tipY, 36);
      return super.hitTest(x, y);
   }
}
