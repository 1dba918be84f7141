/*
 * Shows fourteen player attributes, each as a heading label followed by its value. Every value is
 * read from GameState's player once in the constructor and stored in a plain Label as a fixed
 * string. The dialog therefore shows the numbers as they were when it was built; CharacterScreen
 * creates a new instance on each click of its button, so each opening reads them again.
 */
package com.weldarix.assistant.menu;

import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.game.GameState;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;

/**
 * 更多属性面板：按行列出玩家的各项属性数值。
 */
public final class MoreAttributeScreen extends BaseDialog {

    public MoreAttributeScreen() {
        // The dialog is 3/5 of the screen width at full height; on a 480x800 screen that gives 480
        // * 3 / 5 = 288 wide.
        super("更多属性", GameController.getScreenWidth() * 3 / 5,
                GameController.getScreenHeight());
        // The >> 1 shifts halve the screen size, so the 480x800 example passes (240, 400) to
        // setCenter.
        setCenter(GameController.getScreenWidth() >> 1, GameController.getScreenHeight() >> 1);

        WidgetContainer body = this.getBody();
        // Six columns: a heading (1 cell) plus its value (colSpan 2) takes 3 cells, so two
        // attribute pairs fill one row.
        body.setLayoutManager(new GridAlgorithm(6));

        // 属性值标签占两列
        CellParams cp = new CellParams();
        cp.colSpan = 2;
        cp.horizontalAlign = 0;

        Navigator mPlayer = GameState.INSTANCE.getPlayer();

        Label label;
        // Recolour the object returned by `copy()`, not `Theme.INSTANCE.defaultPadding` itself, because the
        // other menu screens read it too.
        TextFont padding = Theme.INSTANCE.defaultPadding.copy();
        padding.setColor(0x00FF00);
        Style theme = new Style(new Transform[]{Theme.INSTANCE.emptyAttr}, new TextFont[]{padding});

        // 每项属性：名称标签后接当前数值
        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "武力"));
        label = new Label(theme, Short.toString(mPlayer.getStrength()));
        // One CellParams instance is passed to every value label below, so a label whose layout
        // must differ needs its own instance.
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "招架"));
        label = new Label(theme, Short.toString(mPlayer.getEvasion()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "智谋"));
        label = new Label(theme, Short.toString(mPlayer.getIntellect()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "精准"));
        label = new Label(theme, Short.toString(mPlayer.getAccuracy()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "敏捷"));
        label = new Label(theme, Short.toString(mPlayer.getAgility()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "爆击"));
        label = new Label(theme, Short.toString(mPlayer.getCritical()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "耐力"));
        label = new Label(theme, Short.toString(mPlayer.getStamina()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "回血"));
        label = new Label(theme, Short.toString(mPlayer.getLuck()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "精神"));
        label = new Label(theme, Short.toString(mPlayer.getSpirit()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "回法"));
        label = new Label(theme, Short.toString(mPlayer.getResistance()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "抵挡"));
        label = new Label(theme, Short.toString(mPlayer.getMorale()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "破击"));
        label = new Label(theme, Short.toString(mPlayer.getHonor()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "坚韧"));
        label = new Label(theme, Short.toString(mPlayer.getPrestige()));
        label.setSkin(cp);
        body.addChild(label);

        body.addChild(new Label(Theme.INSTANCE.selectedTileStyle,
                "必杀"));
        // Fourteen pairs of 3 cells make 42 cells, exactly seven six-column rows, so adding one
        // attribute leaves a half-filled last row.
        label = new Label(theme, Short.toString(mPlayer.getSpeed()));
        label.setSkin(cp);
        body.addChild(label);
    }
}
