/*
 * Builds a full-screen dialog where the player picks one of three classes from a radio group,
 * types a name and confirms. The arrays portraits, descriptions, classIcons and classDescriptions
 * each hold three entries. All four are indexed by the Byte value 0 to 2 that each class check box
 * carries in classSelector. placeItem is the single callback for every control. Changing the class
 * swaps the portrait, icon and rich text and sends a request carrying the class byte. The confirm
 * button sends an account request only when Settings.validateName returns null for the typed name.
 */
package com.weldarix.settings.ui;

import app.ui.Image;
import com.weldarix.c.settings.Settings;
import com.weldarix.c.util.StringReplacer;
import com.weldarix.device.DeviceInfo;
import com.weldarix.net.connection.PacketCodec;
import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.CheckBox;
import com.weldarix.media.ui.Label;
import com.weldarix.media.ui.MediaItem;
import com.weldarix.media.ui.Widget2;
import com.weldarix.media.ui.RadioGroup;
import com.weldarix.media.ui.RichTextView;
import com.weldarix.media.ui.Style;
import com.weldarix.media.ui.TextFont;
import com.weldarix.media.ui.Transform;
import com.weldarix.media.ui.Widget;
import com.weldarix.media.ui.WidgetContainer;
import com.weldarix.layout.drawable.RotatedIconDrawable;
import com.weldarix.layout.drawable.TripleIconDrawable;
import com.weldarix.layout.position.PositionCallback;
import com.weldarix.layout.algorithm.CellParams;
import com.weldarix.layout.algorithm.GridAlgorithm;
import com.weldarix.game.ui.GameController;
import com.weldarix.render.theme.Theme;
import com.weldarix.ui.widget.BaseDialog;
import com.weldarix.ui.widget.ListEntryButton;

public final class CreateRoleScreen extends BaseDialog implements PositionCallback {
    /**
     * Indexed by the selected class byte, like descriptions, classIcons and classDescriptions
     * below; descriptions holds the line shown when the portrait is tapped, classDescriptions the
     * colour-tagged text for descriptionText.
     */
    private final Image[] portraits;
    private final String[] descriptions;
    private final Image[] classIcons;
    private final String[] classDescriptions;
    private MediaItem confirmButton;
    public ListEntryButton nameInput;
    private RadioGroup classSelector;
    private GameController host;
    private MediaItem portraitButton;
    private RichTextView descriptionText;
    private Label classLabel;

    public CreateRoleScreen(GameController host) {
        super("新建角色", GameController.getScreenWidth(), GameController.getScreenHeight());
        this.portraits = new Image[]{
                ImageCache.INSTANCE.getJet(275, false),
                ImageCache.INSTANCE.getJet(337, false),
                ImageCache.INSTANCE.getJet(128, false)};
        this.descriptions = new String[]{
                "与爷大战三百回合！",
                "巾帼知己，红颜不破。",
                "孔明汝可识得此阵？"};
        this.classIcons = new Image[]{
                ImageCache.INSTANCE.getJet(30, false),
                ImageCache.INSTANCE.getJet(304, false),
                ImageCache.INSTANCE.getJet(350, false)};
        this.classDescriptions = new String[]{
                "[#=dddd00]狂战[/#]\n冲锋陷阵，破乾坤；\n长枪立马，安天下！\n定位: [#=00dd00]坦克 / 输出[/#]\n战斗: [#=00dd00]近战[/#]\n伤害: [#=00dd00]物理[/#]\n兵器: [#=00dd00]长枪/战戟 + 铠甲[/#]\n属性: [#=00dd00]主武力，辅耐敏[/#]",
                "[#=dddd00]剑灵[/#]\n非仙非道，亦正亦邪；\n千年尤物，倾国倾城！\n定位: [#=00dd00]输出 / 辅助[/#]\n战斗: [#=00dd00]近战 / 中程[/#]\n伤害: [#=00dd00]物理 + 法术[/#]\n兵器: [#=00dd00]剑 + 铠甲[/#]\n属性: [#=00dd00]主敏捷，辅智武[/#]",
                "[#=dddd00]谋魂[/#]\n羽扇纶巾，运筹帷幄；\n锦囊妙计，决胜千里！\n定位: [#=00dd00]输出 / 辅助[/#]\n战斗: [#=00dd00]远程[/#]\n伤害: [#=00dd00]法术[/#]\n兵器: [#=00dd00]羽扇 + 布衣[/#]\n属性: [#=00dd00]主智谋，辅精敏[/#]"};
        this.host = host;
        Widget2 previous = host.getTopWidget();
        // The back button is only added when the host reports a widget on top; if that widget's
        // title is empty, a fixed label is used instead so the button is not blank.
        if (previous != null) {
            this.addPrimaryButton("".equals(previous.getTitle()) ? "返回" : previous.getTitle(), this);
        }
        this.addSecondaryButton("关闭", this);
        WidgetContainer body = this.getBody();
        // The portrait is centred at a quarter of the inner width and half the inner height, and
        // starts on entry 0 until a class is picked.
        this.portraitButton = new MediaItem(Theme.INSTANCE.selectedTileStyle, this.portraits[0]);
        this.portraitButton.setPlayer(this);
        this.portraitButton.setCenter(this.getInnerWidth() / 4, this.getInnerHeight() >> 1);
        body.addChild(this.portraitButton);
        this.descriptionText = new RichTextView(Theme.INSTANCE.plainStyle, Theme.INSTANCE.hintTextStyle, "");
        // The description starts a third of the way across and is half the body wide and three
        // quarters tall; classLabel is then centred at three quarters of the dialog width, level
        // with the text's vertical middle.
        this.descriptionText.setWidth(body.getInnerWidth() / 2);
        this.descriptionText.setHeight(body.getInnerHeight() * 3 / 4);
        this.descriptionText.setLeft(body.getInnerWidth() / 3);
        this.descriptionText.setTop(body.getPadding(1));
        body.addChild(this.descriptionText);
        this.classLabel = new Label(Theme.INSTANCE.selectedTileStyle, this.classIcons[0], 0);
        this.classLabel.setCenter(this.getWidth() * 3 / 4,
                this.descriptionText.getTop() + this.descriptionText.getHeight() / 2);
        body.addChild(this.classLabel);
        Image[] classButtonImages = {ImageCache.INSTANCE.getJet(300, false), ImageCache.INSTANCE.getJet(166, false),
                ImageCache.INSTANCE.getJet(330, false)};
        Image[] classButtonAltImages = {ImageCache.INSTANCE.getJet(338, false), ImageCache.INSTANCE.getJet(165, false),
                ImageCache.INSTANCE.getJet(119, false)};
        // Lower area: class buttons, name input and confirm button
        WidgetContainer classPanel = new WidgetContainer(Theme.INSTANCE.loadingStyle);
        classPanel.setWidth(body.getInnerWidth());
        // The panel takes whatever height the description leaves and is pinned to the bottom: with
        // an inner height of 400 the text is 300 tall, so the panel is 100 tall with its top at
        // 300.
        classPanel.setHeight(body.getInnerHeight() - this.descriptionText.getHeight());
        classPanel.setLeft(body.getPadding(0));
        classPanel.setTop(body.getInnerHeight() - classPanel.getHeight());
        classPanel.setLayoutManager(new GridAlgorithm(8));
        body.addChild(classPanel);
        this.classSelector = new RadioGroup();
        // Each check box is registered with its loop index boxed as a Byte, and that value is
        // later cast back and used as an array index, so the loop bound must match the three-entry
        // arrays.
        for (byte i = 0; i < 3; i++) {
            Transform[] drawables = new Transform[2];
            drawables[0] = new RotatedIconDrawable(classButtonImages[i]);
            drawables[1] = new RotatedIconDrawable(classButtonAltImages[i]);
            TextFont[] fonts = {Theme.INSTANCE.defaultPadding, Theme.INSTANCE.defaultPadding};
            Style buttonStyle = new Style(drawables, fonts);
            CheckBox classButton = new CheckBox(buttonStyle, "");
            this.classSelector.addItem(classButton, new Byte(i));
            classPanel.addChild(classButton);
        }
        this.classSelector.listener = this;
        Style nameLabelStyle = Theme.INSTANCE.styleWithColor(16711935);
        classPanel.addChild(new Label(nameLabelStyle, "角色名"));
        Transform[] inputDrawables = new Transform[1];
        Image inputLeft = ImageCache.INSTANCE.getJet(349, true);
        Image inputMiddle = ImageCache.INSTANCE.getJet(286, true);
        Image inputRight = ImageCache.INSTANCE.getJet(326, true);
        inputDrawables[0] = new TripleIconDrawable(inputLeft, inputMiddle, inputRight, false);
        TextFont[] inputFonts = {Theme.INSTANCE.defaultPadding.copy()};
        Style inputStyle = new Style(inputDrawables, inputFonts);
        // The placeholders are filled with 2 and 10, and the 10 passed to ListEntryButton below
        // matches that upper bound.
        String prompt = StringReplacer.fillPlaceholders("角色名（${0}-${1}个字）:",
                new String[]{Integer.toString(2), Integer.toString(10)});
        this.nameInput = new ListEntryButton(inputStyle, prompt, "", 10);
        this.nameInput.listener2 = this;
        CellParams nameParams = new CellParams();
        nameParams.colSpan = 2;
        nameParams.horizontalAlign = 3;
        nameParams.verticalAlign = 1;
        this.nameInput.setSkin(nameParams);
        classPanel.addChild(this.nameInput);
        this.confirmButton = new MediaItem(Theme.INSTANCE.cardStyle, "确定");
        this.confirmButton.setPlayer(this);
        CellParams confirmParams = new CellParams();
        confirmParams.colSpan = 2;
        this.confirmButton.setSkin(confirmParams);
        classPanel.addChild(this.confirmButton);
        // Makes class 1 the radio group's starting choice, whereas the portrait and class icon
        // above were built from entry 0.
        this.classSelector.selectIndex(1);
    }

    /**
     * Unboxes the checked Byte and sends it through the host's connection as a request built by
     * encodeRequest0xFF05, with true as the second argument; called on each class change and when
     * the name input reports code 1.
     */
    private void enterSelected() {
        byte byteValue = (Byte) this.classSelector.getCheckedValue();
        this.host.getHost().sendPacket(PacketCodec.encodeRequest0xFF05(byteValue), true);
    }

    @Override
    public final void placeItem(Widget widget, int n) {
        // The identity checks run before the instanceof CheckBox test, so the named controls get
        // their own branches and any CheckBox matching none of them is handled as a class button.
        if (widget == this.primaryButton) {
            this.host.closeTopScreen();
        } else if (widget == this.secondaryButton) {
            this.host.getRoot().removeChild();
        } else if (widget == this.portraitButton) {
            byte byteValue = (Byte) this.classSelector.getCheckedValue();
            // The message is anchored horizontally at the portrait's centre and vertically one
            // twelfth of its height below its top, both shifted into the parent's space by adding
            // the parent's left and top.
            this.host.postRegionMessage(this.descriptions[byteValue], 16777113, this.portraitButton.getParent().getLeft()
                    + this.portraitButton.getLeft() + this.portraitButton.getWidth() / 2, this.portraitButton.getParent()
                    .getTop() + this.portraitButton.getTop() + this.portraitButton.getHeight() / 12, 36);
        } else if (widget == this.nameInput) {
            if (n == 1) {
                this.enterSelected();
            }
        } else if (widget == this.confirmButton) {
            String text = this.nameInput.getText();
            // validateName returns null for an acceptable name and otherwise an error string,
            // which is shown to the player instead of sending anything.
            final String s2 = Settings.validateName(text);
            if (s2 == null) {
                final byte byteValue2 = (Byte) this.classSelector.getCheckedValue();
                // The request carries the class byte, the text as typed, a fixed version string
                // and the device info.
                this.host.getHost().sendPacket(
                        PacketCodec.encodeAccountRequest(byteValue2, text, "6.0.0",
                                DeviceInfo.getDeviceInfo()), true);
            } else {
                this.host.postMessage(s2, 16776960);
            }
        } else if (widget instanceof CheckBox) {
            byte byteValue = (Byte) classSelector.getCheckedValue();
            // Re-reads the checked value rather than using the widget argument, updates portrait,
            // icon and text from that one index, and replays the portrait before notifying the
            // server.
            this.portraitButton.setImage(this.portraits[byteValue]);
            this.portraitButton.play();
            this.classLabel.setImage(this.classIcons[byteValue]);
            this.descriptionText.setText(this.classDescriptions[byteValue]);
            this.enterSelected();
        }
    }
}
