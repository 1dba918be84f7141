/*
 * Draws a full-screen loading view: a background image, title artwork, a random tip and a progress
 * bar whose width is driven by InputHandler callbacks. A small state machine ties these together.
 * onStart sets 1, the next onTick moves 1 to 2, and ticks in state 2 resize the bar. onStop (3) or
 * markFailed (4) makes onTick call finishLoading with true or false. onKeyDown and onKeyUp set the
 * current step and its length, and onReset counts ticks within it.
 */
package com.weldarix.settings.ui;

import android.os.SystemClock;

import app.ui.Graphics;
import app.ui.Image;
import com.weldarix.resource.sheet.InputHandler;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.ConfirmDialog;

import java.util.Random;

public class LoadingScreen extends Widget2 implements InputHandler {
    private static final String[] TIPS;
    private int baseProgress;
    private int increment;
    private int duration;
    /**
     * Counts onReset calls since the last onKeyUp, the elapsed part of the current step.
     */
    private int ticks;
    /**
     * 0 before onStart, 1 started, 2 showing progress, 3 finished, 4 failed.
     */
    private int state = 0;
    private Image background = ImageCache.INSTANCE.getJet(114, false);
    protected GameController host;
    private Label progressLabel;

    public LoadingScreen(GameController host) {
        super(Theme.INSTANCE.loadingStyle, GameController.getScreenWidth(), GameController.getScreenHeight());
        this.host = host;

        // Image 25, left and right of the centre line
        Image image = ImageCache.INSTANCE.getJet(25, false);
        Label title = new Label(Theme.INSTANCE.loadingStyle, image, 0);
        title.setLeft((this.getInnerWidth() >> 1) - title.getWidth());
        // The title is centred vertically on three quarters of the inner height and ends exactly
        // at the horizontal centre, where the second label begins.
        title.setTop((this.getInnerHeight() * 3 >> 2) - (title.getHeight() >> 1));
        this.addChild(title);

        Label titleShadow = new Label(Theme.INSTANCE.loadingStyle, image, 2);
        titleShadow.setLeft(this.getInnerWidth() >> 1);
        titleShadow.setTop(title.getTop());
        this.addChild(titleShadow);

        // Progress bar component
        this.progressLabel = new Label(new Style(
                new Transform[]{new TripleIconDrawable(
                        ImageCache.INSTANCE.getJet(339, false),
                        ImageCache.INSTANCE.getJet(237, false))},
                new TextFont[]{Theme.INSTANCE.defaultPadding}), "");
        // The bar sits 70 units right of the title's left edge and is vertically centred 28 units
        // below its top.
        this.progressLabel.setLeft(title.getLeft() + 70);
        this.progressLabel.setTop(title.getTop() + 28 - this.progressLabel.getHeight() / 2);
        this.addChild(this.progressLabel);

        // Image 264, left and right of the centre line
        Image subTitle = ImageCache.INSTANCE.getJet(264, false);
        Label subLabel = new Label(Theme.INSTANCE.loadingStyle, subTitle, 0);
        subLabel.setLeft((this.getInnerWidth() >> 1) - subLabel.getWidth());
        subLabel.setTop(title.getTop());
        this.addChild(subLabel);

        Label subLabelShadow = new Label(Theme.INSTANCE.loadingStyle, subTitle, 2);
        subLabelShadow.setLeft(this.getInnerWidth() >> 1);
        subLabelShadow.setTop(subLabel.getTop());
        this.addChild(subLabelShadow);

        // Random tip
        String tipText = TIPS[new Random(SystemClock.elapsedRealtime())
                .nextInt(TIPS.length)];
        Label tipLabel = new Label(Theme.INSTANCE.styleWithColor(65280), tipText);
        // Centred horizontally, with its middle two label heights above the bottom edge.
        tipLabel.setCenter(this.getInnerWidth() >> 1, this.getInnerHeight()
                - tipLabel.getHeight() * 2);
        this.addChild(tipLabel);

        // Fade label (bottom)
        Label fadeLabel = new Label(Theme.INSTANCE.fadeStyle, "");
        fadeLabel.setWidth(this.getInnerWidth());
        fadeLabel.setTop(this.getHeight() - fadeLabel.getHeight());
        this.addChild(fadeLabel);

        // Slide label (center)
        Label slideLabel = new Label(Theme.INSTANCE.slideStyle, "");
        slideLabel.setWidth(this.getInnerWidth());
        slideLabel.setTop(this.getHeight() >> 1);
        this.addChild(slideLabel);
    }

    @Override
    public final synchronized void onStart() {
        this.state = 1;
    }

    @Override
    public final synchronized void onStop() {
        this.state = 3;
    }

    public final synchronized void markFailed() {
        this.state = 4;
    }

    @Override
    public final synchronized void onReset() {
        this.ticks++;
    }

    @Override
    public final void onTick(long l) {
        switch (this.state) {
            case 1:
                // The state is checked again inside the lock because onStop or markFailed may run
                // between the switch read and here; without the check a 3 or 4 could be
                // overwritten with 2 and the finish lost.
                synchronized (this) {
                    if (this.state == 1) {
                        this.state = 2;
                    }
                }
                break;
            case 2:
                // Base and increment are percentages of a 346-unit bar, with the increment scaled
                // by ticks over duration: base 40, increment 20, duration 10 and ticks 5 give 138
                // + 34 = 172. Each part is truncated by integer division, and a duration of 0
                // shows only the base.
                int progress = this.baseProgress * 346 / 100;
                if (this.duration > 0) {
                    progress += this.increment * 346 * this.ticks / this.duration / 100;
                }
                this.progressLabel.setWidth(progress);
                break;
            case 3:
                this.finishLoading(true);
                break;
            case 4:
                this.finishLoading(false);
                break;
        }
    }

    @Override
    public final void layoutContent(Graphics g, Widget2 media) {
        // The background is drawn before super.layoutContent so the child labels paint over it.
        g.drawImage(this.background, this.getWidth() >> 1, this.getHeight() >> 1, 3);
        super.layoutContent(g, media);
    }

    public void finishLoading(boolean success) {
        // The screen is dismissed on both outcomes; an error dialog is added to the host only on
        // failure.
        this.dismiss();
        if (!success) {
            this.host.addChild(new ConfirmDialog(this.host, "数据加载失败"));
        }
    }

    @Override
    public final synchronized void onKeyDown(int n) {
        // Folds the finished step into baseProgress before taking n as the new step size, so
        // completed steps stay counted in the bar.
        this.baseProgress += this.increment;
        this.increment = n;
    }

    @Override
    public final synchronized void onKeyUp(int n) {
        // Starts timing a step: n is its length in ticks and the tick count restarts at 0.
        this.duration = n;
        this.ticks = 0;
    }

    @Override
    public final boolean isTouchBlocked() {
        return true;
    }

    static {
        // Filled once when the class loads, before any constructor reads it for the random tip.
        TIPS = new String[]{"你知道吗？画‘切’手势可以对敌方发起攻击，“切水果”你懂的",
                "你知道吗？画手势可以放各种技能，如“叉，三角”等等",
                "你知道吗？画手势放技能效果加一级",
                "你知道吗？双击地面行走可穿透目标，居家旅行杀人放火之必备技巧",
                "你知道吗？游戏内长按屏幕可以给游戏拍照",
                "你知道吗？系统设置里拍照可以设置为含/不含操作界面",
                "你知道吗？“惊天雷”可以杀伤友军单位",
                "你知道吗？劣质烟花可能会是哑炮",
                "你知道吗？劣质烟花可能会爆炸",
                "你知道吗？战场内使用『传送符』/『传送石』可返回本方大本营",
                "你知道吗？向仇人送『玫瑰』，可降低互相的仇恨值",
                "你知道吗？金银交易所里金银可相互兑换",
                "你知道吗？“装备拍卖行”可以淘到更好的装备",
                "你知道吗？“道具交易所”可以买卖各种道具",
                "你知道吗？商城的妹子们会每天轮班哦",
                "你知道吗？商城的妹子是会说话的",
                "你知道吗？俩新人站一块就会燃放爱的焰火", "你知道吗？图形性能设置让游戏运行得更流畅"};
    }
}
