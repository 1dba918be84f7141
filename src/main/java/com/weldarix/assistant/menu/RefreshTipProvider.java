/*
 * Supplies the countdown text for the shop's refresh icon by reading the shop's refreshCooldown on
 * each getText call; a positive value is formatted by TextFormat.formatSince into the template,
 * and zero or less returns an empty string.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.util.StringReplacer;
import com.weldarix.render.theme.TextFormat;
import com.weldarix.ui.widget.TextSource;

final class RefreshTipProvider implements TextSource {
    final MysteryShopWindow shop;

    RefreshTipProvider(MysteryShopWindow shop) {
        this.shop = shop;
    }

    @Override
    public final String getText() {
        return shop.refreshCooldown > 0L
                ? StringReplacer.replaceAll("下次刷新：${0}后", "${0}",
                        TextFormat.formatSince(shop.refreshCooldown))
                : "";
    }
}
