/*
 * Draws battle entities as sprites from frame sequences, and draws their overlays: health and mana
 * bars, names and titles coloured by relation to the player, status tickers, type icons and a
 * looping marker on the HUD target. All animation drawing goes through drawAnimationSprites, which
 * draws one part of a FrameSequence, placing each listed image relative to an origin. drawUnit has
 * two layouts, chosen by whether GameState reports the player as active. Instance fields carry
 * state between calls: currentAnimation, offsetX, offsetY and frameIndex drive drawNextFrame,
 * while animations and tickCounter drive the HUD marker in drawUnitExtras.
 */
package com.weldarix.battle.render;

import app.ui.Graphics;
import app.ui.Image;

import com.weldarix.resource.ImageCache;
import com.weldarix.media.ui.TextFont;
import com.weldarix.device.DeviceInfo;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.geometry.GeometryUtils;
import com.weldarix.c.u.animation.FrameData;
import com.weldarix.c.u.animation.FrameSequence;
import com.weldarix.game.unit.Actor;
import com.weldarix.game.unit.ControlBase;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.c.buff.Gauge;
import com.weldarix.c.buff.Ticker;
import com.weldarix.game.unit.Entity;
import com.weldarix.c.game.GameState;
import com.weldarix.c.game.Locatable;
import com.weldarix.render.theme.Theme;

import java.util.Enumeration;
import java.util.Vector;

public final class UnitRenderer implements UnitDrawer {
   /**
    * Global game state, read on each draw for player activity, the player and the HUD target.
    */
   private GameState layer = GameState.INSTANCE;
   /**
    * Marker sequences indexed by the relation value from resolveHit; a null entry draws no marker,
    * but the array itself must be set before drawUnitExtras reaches the HUD target.
    */
   public FrameSequence[] animations;
   /**
    * Bar sprites indexed by WidgetBase.weight in the inactive layout of drawUnit.
    */
   private Image[] hpBarSprites = new Image[4];
   public FrameSequence currentAnimation;
   public int offsetX;
   public int offsetY;
   /**
    * Index of the last frame drawn by drawNextFrame, which increments it before drawing, so the
    * frame at the stored index is not drawn by the next call.
    */
   public int frameIndex;
   /**
    * Position in the marker loop, shared by every target, so a change of target does not restart
    * the loop.
    */
   private int tickCounter;

   public UnitRenderer() {
      // Loads the four bar images in index order 0 to 3, matching the weight values that drawUnit
      // accepts.
      this.hpBarSprites[0] = ImageCache.INSTANCE.getJet(351, true);
      this.hpBarSprites[1] = ImageCache.INSTANCE.getJet(280, true);
      this.hpBarSprites[2] = ImageCache.INSTANCE.getJet(305, true);
      this.hpBarSprites[3] = ImageCache.INSTANCE.getJet(333, true);
   }

   // Colour used for an entity's name and bar, chosen by its relation to the player.
   public static int pickColor(com.weldarix.c.game.Actor entity, Navigator player) {
      switch(player.resolveHit(entity, GameState.INSTANCE)) {
      case 0:
         // Only ControlBase entities and Players whose kind is 0 or whose byte value is not a
         // mounted type fall through to 61013; every other entity gets 39168.
         if (!(entity instanceof ControlBase) && (!(entity instanceof Player) || ((Player)entity).getKind() != 0 && isMountedType((Player)entity))) {
            return 39168;
         }

         return 61013;
      case 1:
         // Entities are split the same way as in case 0, with ControlBase entities and the same
         // Players sharing 16711680.
         if (entity instanceof ControlBase) {
            return 16711680;
         } else if (!(entity instanceof Player) || ((Player)entity).getKind() != 0 && isMountedType((Player)entity)) {
            return 12255232;
         }

         return 16711680;
      // Dead actors, other actors and non-actors each get their own colour; living actors
      // match the default.
      case 2:
         if (entity instanceof Actor && ((Actor)entity).isDead()) {
            return 13421772;
         } else {
            return entity instanceof Actor ? 16759552 : 65535;
         }
      default:
         return 16759552;
      }
   }

   /**
    * Draws each ticker's name in a font chosen by ticker.id; ids outside 0 to 7 leave the font
    * null, so that ticker draws nothing. getCount() and getAmount() fill the x and y positions of
    * drawString.
    */
   private static void drawStatusIcons(Graphics graphics, Actor actor) {
      if (!actor.effects.tickers.isEmpty()) {
         Enumeration tickers = actor.effects.tickers.elements();

         while(tickers.hasMoreElements()) {
            Ticker ticker = (Ticker)tickers.nextElement();
            TextFont font = null;
            switch(ticker.id) {
            case 0:
               font = Theme.INSTANCE.amountFormat;
               break;
            case 1:
               font = Theme.INSTANCE.countFormat;
               break;
            case 2:
               font = Theme.INSTANCE.priceFormat;
               break;
            case 3:
               font = Theme.INSTANCE.titleFormat;
               break;
            case 4:
               font = Theme.INSTANCE.digitFormat3;
               break;
            case 5:
               font = Theme.INSTANCE.digitFormat6;
               break;
            case 6:
               font = Theme.INSTANCE.digitFormat6B;
               break;
            case 7:
               font = Theme.INSTANCE.digitFormat6C;
            }

            if (font != null) {
               font.drawString(graphics, ticker.name, ticker.getCount(), ticker.getAmount(), 17);
            }
         }
      }

   }

   /**
    * Chooses the icon from an Actor's direction or a WidgetBase's value; 1 and 2 have their own
    * images, and any other value, including the 0 used for other entity types, gets the default
    * image.
    */
   public static void drawTypeIcon(Graphics graphics, com.weldarix.c.game.Actor entity, int x, int y) {
      byte iconType = 0;
      if (entity instanceof Actor) {
         iconType = ((Actor)entity).getDirection();
      } else if (entity instanceof WidgetBase) {
         iconType = ((WidgetBase)entity).getValue();
      }

      switch(iconType) {
      case 1:
         graphics.drawImage(ImageCache.INSTANCE.getJet(4, true), x, y, 3);
         break;
      case 2:
         graphics.drawImage(ImageCache.INSTANCE.getJet(181, true), x, y, 3);
         break;
      default:
         graphics.drawImage(ImageCache.INSTANCE.getJet(271, true), x, y, 3);
      }

   }

   public static void drawAnimation(FrameSequence sequence, int part, int x, int y, Graphics graphics) {
      drawAnimationSprites(sequence, part, x, y, graphics);
   }

   /**
    * True only for byte values 0, 3 and 7; pickColor uses it to decide which Players get the first
    * colour of their case.
    */
   private static boolean isMountedType(Player player) {
      byte mountType = player.getByteValue();
      return mountType == 0 || mountType == 7 || mountType == 3;
   }

   /**
    * Draws one part of a sequence from the part's parallel arrays, where each index gives an image
    * id (offsetsX), an x offset (offsetsY), a y offset (sizes) and a transform flag (flags). A
    * null sequence, or a part at or past partCount(), draws nothing.
    */
   private static void drawAnimationSprites(FrameSequence sequence, int part, int x, int y, Graphics graphics) {
      if (sequence != null && part < sequence.partCount()) {
         FrameData frame = sequence.getPart(part);
         int count = frame.offsetsX.length;

         // The loop length comes from offsetsX, so the other three arrays must be at least as
         // long. With origin (100, 50), offsetsY 4 and sizes -10, the image is drawn at (104, 40).
         for(int i = 0; i < count; ++i) {
            short imageId = frame.offsetsX[i];
            Image image;
            // Sequences with interval 5 take their images from getDecodedImage, and all others
            // from getImage.
            if (sequence.interval == 5) {
               image = ImageCache.INSTANCE.getDecodedImage(imageId);
            } else {
               image = ImageCache.INSTANCE.getImage((int)imageId);
            }

            // A missing image is skipped, so the rest of the part still draws.
            if (image != null) {
               int drawX = x + frame.offsetsY[i];
               int drawY = y + frame.sizes[i];
               DeviceInfo.drawImage(graphics, image, frame.flags[i], drawX, drawY, 20);
            }
         }
      }

   }

   @Override
   public final void drawNextFrame(Graphics graphics) {
      // Plays once without looping: with frameCount 3 and frameIndex 0, two calls draw frames 1
      // and 2, and later calls draw nothing until frameIndex is reset. currentAnimation must be
      // non-null.
      if (frameIndex < currentAnimation.frameCount() - 1) {
         ++frameIndex;
         FrameSequence sequence = currentAnimation;
         int part = sequence.frameAt(frameIndex);
         drawAnimationSprites(sequence, part, offsetX, offsetY, graphics);
      }
   }

   @Override
   public final void drawTextTag(Graphics graphics, String text, int x, int y, int color) {
      TextFont font = Theme.INSTANCE.smallPadding;
      // Sizes the balloon from the text: with a text width of 40 and a line height of 12, the box
      // is 56 by 20 and spans y-20 to y, with a pointer reaching down to (x+4, y+8).
      int width = font.measureString(text) + 16;
      int height = font.getLineHeight() + 8;
      graphics.setColor(color);
      graphics.fillRoundRect(x, y - height, width, height);
      graphics.drawTriangle(x + 4, y + 8, x + 8, y, x + 16, y);
      graphics.setColor(0);
      graphics.drawRoundRect(x, y - height, width, height);
      graphics.drawLine(x + 4, y + 8, x + 8, y);
      graphics.drawLine(x + 4, y + 8, x + 16, y);
      // Redraws the top edge of the pointer in the fill colour, removing the outline where the
      // pointer joins the box.
      graphics.setColor(color);
      graphics.drawLine(x + 8, y, x + 15, y);
      font.setColor(0);
      font.drawString(graphics, text, x + 8, y - height + 4, 20);
   }

   @Override
   public final void drawUnit(com.weldarix.c.game.Actor entity, Graphics graphics) {
      String title;
      // The active layout draws bars, shows names only for the HUD target and widgets, and can
      // show a status line. The inactive layout always shows names, colours Unit titles by
      // getReward() and draws widget bar sprites.
      if (this.layer.isPlayerActive()) {
         int x = entity.getX();
         int y = entity.getGroundY();
         int lineHeight = graphics.getFont().lineHeight;
         Navigator player = GameState.INSTANCE.getPlayer();
         String name = null;
         String status = null;
         title = null;
         boolean alwaysShowName = false;
         if (entity instanceof WidgetBase) {
            WidgetBase widget = (WidgetBase)entity;
            name = widget.getSubtitle();
            title = widget.getTitle();
            alwaysShowName = true;
            // Widget and Player labels are lifted 12 pixels above the ground point.
            y -= 12;
         } else if (entity instanceof Unit) {
            Unit unit = (Unit)entity;
            name = unit.getLabel();
            title = unit.getDefaultText();
            // For the player while tracking, this fixed status text takes the place of the title
            // line.
            if (entity == player && player.isTracking()) {
               status = "自动战斗中";
            }
         } else if (entity instanceof Player) {
            name = ((Player)entity).getText();
            y -= 12;
         }

         if (entity instanceof Actor) {
            Actor actor = (Actor)entity;
            // The HP bar is 42 by 3 pixels at y+6, and its fill width uses integer division: HP 30
            // of 120 gives 10 pixels. getMaxHp() must be non-zero.
            if (!actor.isDead()) {
               graphics.setColor(0);
               graphics.fillRect(x - 21, y + 6, 42, 3);
               graphics.setColor(pickColor(entity, player));
               graphics.fillRect(x - 21, y + 6, 42 * actor.getHp() / actor.getMaxHp(), 3);
               // The player's mana bar sits directly below the HP bar, at y+10, and is filled in
               // colour 255.
               if (entity == player) {
                  graphics.setColor(0);
                  graphics.fillRect(x - 21, y + 7 + 3, 42, 3);
                  graphics.setColor(255);
                  graphics.fillRect(x - 21, y + 7 + 3, 42 * player.getMana() / player.getMaxMana(), 3);
               }
            }
         }

         boolean showName;
         if (entity == this.layer.getHud().target) {
            showName = true;
         } else {
            showName = alwaysShowName;
         }

         if (showName && name != null) {
            TextFont font = Theme.INSTANCE.defaultPadding;
            font.setColor(pickColor(entity, player));
            // The name sits on the anchor point, and the status or title goes one line height
            // above it.
            font.drawString(graphics, name, x, y, 65);
            if (status != null) {
               // Status text uses its own colour, while the title keeps the name's colour.
               font.setColor(16759552);
               font.drawString(graphics, status, x, y - lineHeight, 65);
            } else if (title != null) {
               font.drawString(graphics, title, x, y - lineHeight, 65);
            }
         }

         if (entity instanceof Actor) {
            drawStatusIcons(graphics, (Actor)entity);
         }
      } else {
         int x = entity.getX();
         int y = entity.getGroundY();
         int lineHeight = graphics.getFont().lineHeight;
         int nameColor = pickColor(entity, this.layer.getPlayer());
         String name = null;
         title = null;
         // The title uses the name's colour unless the entity is a Unit, whose getReward() value
         // is used as the colour.
         int titleColor = nameColor;
         if (entity instanceof WidgetBase) {
            WidgetBase widget = (WidgetBase)entity;
            name = widget.getSubtitle();
            title = widget.getTitle();
            y -= 12;
         } else if (entity instanceof Unit) {
            Unit unit = (Unit)entity;
            name = unit.getLabel();
            title = unit.getDefaultText();
            titleColor = unit.getReward();
         } else if (entity instanceof Player) {
            name = ((Player)entity).getText();
            y -= 12;
         }

         if (name != null) {
            TextFont font = Theme.INSTANCE.smallPadding;
            font.setColor(nameColor);
            font.drawString(graphics, name, x, y, 65);
            if (title != null) {
               font.setColor(titleColor);
               font.drawString(graphics, title, x, y - lineHeight, 65);
            }
         }

         if (entity instanceof WidgetBase) {
            WidgetBase widget = (WidgetBase)entity;
            // Index 4 means no bar sprite.
            if (widget.weight != 4) {
               // Weight must be 0 to 3 to index the sprites; the bar is drawn at the unshifted
               // ground Y.
               graphics.drawImage(this.hpBarSprites[widget.weight], x, entity.getGroundY(), 33);
            }
         }

         if (entity instanceof Actor) {
            drawStatusIcons(graphics, (Actor)entity);
         }
      }

   }

   @Override
   public final void drawUnitIfVisible(Locatable sprite, Graphics graphics, int viewLeft, int viewTop, int viewRight, int viewBottom) {
      // Draws the base sprite only when its bounds overlap the view, without the priority lift or
      // effects that drawSpriteLayers adds.
      if (GeometryUtils.rectsOverlap(sprite.getLeft(), sprite.getTop(), sprite.getRight(), sprite.getBottom(), viewLeft, viewTop, viewRight, viewBottom)) {
         drawAnimationSprites(sprite.getSequence(), sprite.nextFrame(), sprite.getX(), sprite.getY(), graphics);
      }

   }

   @Override
   public final void drawUnitExtras(com.weldarix.c.game.Actor entity, Graphics graphics) {
      if (entity instanceof Actor) {
         // The type icon is drawn only for Actors, at getY() rather than the ground Y used for
         // labels.
         drawTypeIcon(graphics, entity, entity.getX(), entity.getY());
      }

      // The HUD target gets a looping marker animation chosen by its relation to the player.
      if (entity == this.layer.getHud().target) {
         int relation = this.layer.getPlayer().resolveHit(entity, this.layer);
         FrameSequence sequence = this.animations[relation];
         if (sequence != null) {
            // Advances before drawing and wraps on reaching frameCount: with 4 frames, the counter
            // runs 1, 2, 3, 0, 1 and so on.
            ++this.tickCounter;
            if (this.tickCounter >= sequence.frameCount()) {
               this.tickCounter = 0;
            }

            drawAnimationSprites(sequence, sequence.frameAt(this.tickCounter), entity.getX(), entity.getY(), graphics);
         }
      }

   }

   @Override
   public final void drawSpriteLayers(Locatable sprite, Graphics graphics, int viewLeft, int viewTop, int viewRight, int viewBottom) {
      if (GeometryUtils.rectsOverlap(sprite.getLeft(), sprite.getTop(), sprite.getRight(), sprite.getBottom(), viewLeft, viewTop, viewRight, viewBottom)) {
         int spriteY = sprite.getY();
         // Units are drawn raised by their priority; other sprites use their own Y.
         int drawY = sprite instanceof Unit ? spriteY - ((Unit)sprite).priority : spriteY;

         Vector effects;
         // Effects with ids from 400 up are drawn behind the sprite.
         if (sprite instanceof Actor) {
            Actor actor = (Actor)sprite;
            effects = actor.activeEffects;

            // Walks the effect Vector from last to first. Effect positions use the actor's own Y,
            // not the priority-lifted drawY.
            for(int i = effects.size() - 1; i >= 0; --i) {
               Gauge effect = (Gauge)effects.elementAt(i);
               if (effect.isActive() && effect.effectId >= 400) {
                  int effectX = actor.getX() + effect.elapsed;
                  int effectY = actor.getY() + effect.yOffset;
                  drawAnimationSprites(effect.frames, effect.currentFrame(), effectX, effectY, graphics);
               }
            }
         }

         drawAnimationSprites(sprite.getSequence(), sprite.nextFrame(), sprite.getX(), drawY, graphics);
         // The current effect and ids 100 to 399 are drawn in front of the sprite.
         if (sprite instanceof Actor) {
            Actor actor = (Actor)sprite;
            effects = actor.activeEffects;

            for(int i = effects.size() - 1; i >= 0; --i) {
               Gauge effect = (Gauge)effects.elementAt(i);
               // Active effects with ids below 100 are drawn only when they match currentEffectId.
               // A current effect with an id of 400 or more passes both loops and is drawn twice,
               // behind and in front.
               if (effect.isActive() && (effect.effectId == actor.currentEffectId || effect.effectId >= 100 && effect.effectId < 400)) {
                  int effectX = actor.getX() + effect.elapsed;
                  int effectY = actor.getY() + effect.yOffset;
                  drawAnimationSprites(effect.frames, effect.currentFrame(), effectX, effectY, graphics);
               }
            }
         }
      }

   }
}
