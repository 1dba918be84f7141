/*
 * Shows a full-screen help dialog with one tab per category title, each tab holding a rich-text
 * view of the description at the same index. The constructor builds the whole view once: a back
 * button labelled after the current top widget, a close button, and a tab folder in the body. Both
 * buttons register this object as their PositionCallback, so clicks on them come back through
 * placeItem. The back button only dismisses the dialog, while the close button calls onExit on the
 * GameController kept in host.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.layout.algorithm.LinearAlgorithm;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.media.ui.TabFolder;
import com.weldarix.media.ui.TabItem;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;

/**
 * 小助手界面，按“我要变强”“我要有钱”两类显示说明
 */
public final class AssistantMenu extends BaseDialog implements PositionCallback {

    /** 分类名称 */
    public static final String[] categoryTitles = {"我要变强", "我要有钱"};
    /** 各分类的说明文字 */
    private final String[] categoryDescriptions = {
    		"[#=00dddd]宝石•宝石镶嵌[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "宝石镶嵌在装备上提升装备属性，不同的宝石所能增强的属性也不同。各主城强化/镶嵌NPC金大锤处选宝石镶嵌，每件装备可以镶嵌三枚不同类型的宝石\n"
    		
    		+ "[#=00dddd]宝石•宝石获取[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "在洛阳魔法屋NPC阳幂处可以购买各类型宝石以及各种珍奇道具,"
    		+ "但每天的购买次数是有限制的哦！\n"
    		
    		+ "[#=00dddd]宝石•宝石袋子[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "宝石袋子可随机开出一枚一级宝石。在生活技能中可使用宝石碎片合成宝石袋子。完成日常副本任务等可以获取宝石碎片\n"
    		
    		+ "[#=00dddd]宝石•宝石摘除[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "找NPC金大锤选宝石摘除，可以将装备上镶嵌的宝石摘除，摘除后宝石可以继续使用，装备也会保留\n"
    		
    		+ "[#=00dddd]宝石•宝石合成[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "找NPC金大锤选宝石合成，可以使用四个低级宝石百分百合成更高一级的宝石，高级的宝石可以提供更加强大的属性\n"
    		
           + "[#=00dddd]紫装•拍卖行[/#]  [#=ffbb00]★★★★[/#]\n"
           + "在装备拍卖行NPC阿布达那竞拍或一口价获得其他人挂拍的装备。\n"
           + "相同装备可能售价不同，得仔细挑选哦。\n"
           + "[#=00dddd]紫装•军火商[/#]  [#=ffbb00]★★★★[/#]\n"
           + "参加战场获取功勋，去各主城军火商NPC处用银购买相应等级高级装备，\n"
           + "适合有大量战场功勋的玩家。\n" 
           
		   + "[#=00dddd]紫装•杀怪掉落[/#]  [#=ffbb00]★★★[/#]\n"
		   + "野外或副本怪都会有一定几率掉落对应等级装备，大量刷怪一定能得到心仪的紫装哦！"
		   + "副本掉率会高于野外\n"
		   
		   + "[#=00dddd]紫装•活动[/#]  [#=ffbb00]★★★★[/#]\n"
		   + "一些节日会举行节日活动，通过活动可获得紫装奖励\n"
		   
    		+ "[#=00dddd]强化•玄晶强化[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "找各主城强化/镶嵌NPC金大锤选玄晶强化，可将玄晶能量注入装备，提升、激活装备属性，强化等级3、6、9级还会有额外属性加成！不同装备强化后获得属性也不同\n"
    		
    		+ "[#=00dddd]强化•获取玄晶[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "系统商城购买，或参与游戏副本、任务等获取\n"
    		
    		+ "[#=00dddd]强化•玄晶剥离[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "已强化的装备还可以在NPC金大锤选玄晶剥离，可以将装备所蕴含的所有能量剥离并形成一枚高级玄晶，能量剥离后装备消失\n"
    		
    		+ "[#=00dddd]强化•玄晶合成[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "NPC金大锤还会帮你使用低级玄晶可以合成更高一级的玄晶，玄晶等级越高强化成功率越高",
    		
    		"[#=00dddd]我要银•拍卖物品[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "在主城NPC装备拍卖行和NPC道具交易所处挂拍非绑定装备或者道具给其他玩家可以获得银子，在包裹内回收物品也可以获得银子\n"
    		
    		+ "[#=00dddd]我要银•金银交易[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "在金银交易所出售金即可获得银子，金银交易类似与股票交易，价格完全由参与交易的玩家掌握，高抛低吸还能有的赚哦\n"
    		
    		+ "[#=00dddd]我要银•天下问答[/#]  [#=ffbb00]★★★[/#]\n"
    		+ "参与每天9-10点.19-20点期间举行的天下问答.可以获得大量银币\n"
    		
    		+ "[#=00dddd]我要银•精力副本[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "55级以上副本将增加精力难度，击杀精力难度副本怪物可以获取银币，精力可以通过参加战场获得或者商城购买精力丹获得\n"
    		
    		+ "[#=00dddd]我要银•参加战场[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "20级以上玩家可以参加等级对应的战场，战场结束后会依据战场表现获得相应银币。\n"
    		
    		+ "[#=00dddd]我要银•游戏任务[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "完成游戏内的任务后可以获得一定银币\n"
    		
    		+ "[#=00dddd]我要金•充值[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "游戏内充值获得金，人民币与金的比例为1元:50金，单次充值30元以上有额外金赠送，单次充值最高可获赠2750金相当于55元人民币！\n"
    		
    		+ "[#=00dddd]我要金•银币购买[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "金银交易所可随时使用银购买其他玩家出售的金，金银交易类似与股票交易，价格完全由参与交易的玩家掌握，高抛低吸还能有的赚哦\n"
    		
    		+ "[#=00dddd]我要绑金•天下问答[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "每日9点，19点的答题活动，状元宝箱，榜眼宝箱都能开出绑金袋\n"
    		
    		+ "[#=00dddd]我要绑金•黄金礼盒[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "游戏内有一定几率刷出“稀有”怪，稀有怪攻击不高但血很长，杀死稀有怪可获得黄金礼盒，有一定几率开出绑金\n"
    		
    		+ "[#=00dddd]我要绑金•击杀BOSS[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "击杀副本和世界的boss都能掉boss宝箱，有几率开出绑金袋\n"
    		
    		+ "[#=00dddd]我要绑金•任务与活动[/#]  [#=ffbb00]★★★[/#]\n"
    		+ "游戏内部分任务会奖励绑金\n"
    		
    		+ "[#=00dddd]我要绑金•在线礼包[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "新角色第一次进入游戏时，每保持一定的在线时间，即可获得绑金袋的奖励\n"
    		
    		+ "[#=00dddd]我要绑金•天下归心[/#]  [#=ffbb00]★★★★[/#]\n"
    		+ "参加每周二、周四、周六12：00-13:00点，20:00-21:00点的天下归心活动收集天、下、归、心四个字符可以合成铜制宝箱，有几率开出绑金袋"
    		  };
    		

    /**
     * Kept from the constructor only so placeItem can call onExit when the close button is
     * pressed.
     */
    private GameController host;

    public AssistantMenu(GameController game) {
        // The dialog is sized to the full screen through the static GameController getters, not
        // through the passed instance.
        super("小助手", GameController.getScreenWidth(), GameController.getScreenHeight());

        host = game;
        
        // The top widget's title is read once here, and both buttons pass this as their callback,
        // so their clicks arrive in placeItem.
        Widget2 rootView = game.getTopWidget();
        if (rootView != null && !"".equals(rootView.getTitle())) {
            // 当前界面有标题时，返回按钮显示该标题
        	addPrimaryButton(rootView.getTitle(), this);
        } else {
            // 否则返回按钮显示“返回”
        	addPrimaryButton("返回", this);
        }
        // 关闭按钮
        addSecondaryButton("关闭", this);

        WidgetContainer container = getBody();
        // Body children are arranged by a LinearAlgorithm, and the tab folder is the only child
        // added here.
        container.setLayoutManager(new LinearAlgorithm(0));
        
        // 选项卡
        TabFolder tabs = new TabFolder(Theme.INSTANCE.rowStyleFallback, Theme.INSTANCE.navStyle, Theme.INSTANCE.emptyStyle, 0);
        container.addChild(tabs);
        // Titles and descriptions are paired by index, and the loop runs over categoryTitles.
        // categoryDescriptions therefore needs at least as many entries, or an
        // ArrayIndexOutOfBoundsException is thrown; both arrays hold two entries now.
        for (int i = 0; i < categoryTitles.length; i++) {
            // Each description is one long string whose sections are separated by newlines and
            // carry bracketed tags; it is passed to RichTextView unchanged.
            tabs.addTab(new TabItem(Theme.INSTANCE.panelStyle, categoryTitles[i]), new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, categoryDescriptions[i]));
        }
        // Selects the first category's tab, 我要变强.
        tabs.selectTab(0);
    }


	/**
	 * Buttons are matched by identity against the fields inherited from BaseDialog. The index is
	 * ignored, and any other widget is a no-op.
	 */
	@Override
	public final void placeItem(Widget widget, int index) {
        if (widget == this.primaryButton) {
            // The back button only closes this dialog; the host is not notified.
            this.dismiss();
        } else if (widget == this.secondaryButton) {
            // The close button skips dismiss and asks the host GameController to exit instead.
            this.host.onExit();
        }
	}
}
