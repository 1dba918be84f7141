/*
 * Decodes server messages from a DataInputStream into client-side objects and hands each decoded
 * message to an overridable callback. Every public final read method pulls fields in one fixed
 * wire order: big-endian numbers, modified-UTF-8 strings, and arrays preceded by a four-byte int
 * count. It builds plain objects or arrays and ends by calling its one matching on method. The on
 * methods are the extension point: each default prints a warning to standard output and returns,
 * so a subclass overrides the messages it handles. No fields are kept; the only shared state is
 * the stream position, which each reader must advance by exactly the bytes the sender wrote.
 */
package com.weldarix.net.connection;

import com.weldarix.core.period.ValidityPeriod;
import com.weldarix.inventory.Quota;
import com.weldarix.game.info.BattlefieldState;
import com.weldarix.pathing.ResourceCost;
import com.weldarix.pathing.RouteInfo;
import com.weldarix.cache.store.ExchangeOrder;
import com.weldarix.cache.store.StoreEntry;
import com.weldarix.item.Article;
import com.weldarix.item.Mission;
import com.weldarix.item.Slot;
import com.weldarix.item.SpecialArticle;
import com.weldarix.item.Stage;
import com.weldarix.item.Task;
import com.weldarix.item.Troop;
import com.weldarix.timing.TimedName;
import com.weldarix.c.game.ItemInfo;
import com.weldarix.c.mail.MailItem;
import com.weldarix.game.queue.QueuedRecord;
import com.weldarix.core.config.ConfigEntry;
import com.weldarix.core.data.DataBlock;
import com.weldarix.core.account.AccountInfo;
import com.weldarix.c.navigation.Navigator;
import com.weldarix.c.navigation.Route;
import com.weldarix.core.navigation.level.BlockEntry;
import com.weldarix.core.navigation.level.Layer;
import com.weldarix.core.navigation.level.LevelHeader;
import com.weldarix.game.unit.IndirectTarget;
import com.weldarix.game.unit.MovePath;
import com.weldarix.game.unit.Player;
import com.weldarix.game.unit.RecordGroup;
import com.weldarix.game.unit.TypedValue;
import com.weldarix.game.unit.Unit;
import com.weldarix.game.unit.WidgetBase;
import com.weldarix.c.settings.Person;
import com.weldarix.card.CardInfo;
import com.weldarix.card.TimedCount;
import com.weldarix.battle.skill.SkillInfo;
import com.weldarix.game.skill.effect.AreaEffect;
import com.weldarix.game.skill.effect.BoltEffect;
import com.weldarix.game.skill.effect.TargetedEffect;
import com.weldarix.game.skill.effect.DirectEffect;
import com.weldarix.game.skill.effect.RangedEffect;
import com.weldarix.game.skill.effect.SelfEffect;
import com.weldarix.c.task.TaskEntry;
import com.weldarix.c.task.TaskRecord;
import com.weldarix.c.task.TaskStep;
import com.weldarix.c.data.UserRecord;
import com.weldarix.c.save.Group;
import com.weldarix.c.save.Profile;
import com.weldarix.c.save.Record;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Declared abstract without any abstract members, so it cannot be instantiated directly. A
 * concrete subclass supplies real behaviour by overriding callbacks, while the final read methods
 * fix the wire layouts and cannot be changed by subclasses.
 */
public abstract class PacketHandler {

   /**
    * Reads a name string and an int id, then one Slot in the layout every slot reader in this
    * class uses: int article id, byte count, boolean locked, byte bonus, long timestamp, and an
    * int count followed by that many int effects. A slot with two effects therefore takes
    * 4+1+1+1+8+4+8 = 27 bytes.
    */
   public final void readNotifyEquipmentUp(DataInputStream stream) throws IOException {
      // readUTF takes a two-byte unsigned length and then that many bytes of modified UTF-8, so a
      // three-letter ASCII name costs 5 bytes. A stream that ends early throws EOFException here.
      String name = stream.readUTF();
      int id = stream.readInt();
      Slot slot = new Slot();
      slot.articleId = stream.readInt();
      slot.count = stream.readByte();
      slot.locked = stream.readBoolean();
      slot.bonus = stream.readByte();
      slot.timestamp = stream.readLong();
      // The int prefix sizes the array. A count of 0 produces an empty array that the loop skips,
      // so the callback gets an empty array rather than null. A negative count throws
      // NegativeArraySizeException before the callback runs.
      int[] effects = new int[stream.readInt()];

      for(int i = 0; i < effects.length; ++i) {
         effects[i] = stream.readInt();
      }

      slot.effects = effects;
      // The callback fires only after every field has been read. An IOException part way through
      // leaves it uncalled, and the half-built Slot is dropped.
      this.onNotifyEquipmentUpReq(name, id, slot);
   }

   /**
    * Reads a count-prefixed list of AccountInfo records and passes the finished array to
    * onQueryReputationRes in one call. Each record is three UTF strings (name, token, desc)
    * followed by four ints (level, exp, code, status).
    */
   public final void readQueryReputation(DataInputStream stream) throws IOException {
      AccountInfo[] accounts = new AccountInfo[stream.readInt()];

      for(int i = 0; i < accounts.length; ++i) {
         // Each element is created before its fields are assigned. A new array starts full of
         // nulls, so without this instance the field assignments below would throw.
         accounts[i] = new AccountInfo();
         accounts[i].name = stream.readUTF();
         accounts[i].token = stream.readUTF();
         accounts[i].desc = stream.readUTF();
         accounts[i].level = stream.readInt();
         accounts[i].exp = stream.readInt();
         accounts[i].code = stream.readInt();
         accounts[i].status = stream.readInt();
      }

      this.onQueryReputationRes(accounts);
   }

   /**
    * Decodes four count-prefixed arrays in turn (level headers, full layers, short layer entries
    * and block entries), then six scalars, and passes all ten to onQuerySoulStateRes.
    * readDrillSoulFinish and readUpgradeSoulLevel read the header and full-layer layouts singly,
    * so a layout change has to be made in both places.
    */
   public final void readQuerySoulState(DataInputStream stream) throws IOException {
      LevelHeader[] headers = new LevelHeader[stream.readInt()];

      // One counter is shared by every inner loop below. Each loop resets it to 0 first, so its
      // value carries nothing from one array to the next.
      int n;
      for(int i = 0; i < headers.length; ++i) {
         headers[i] = new LevelHeader();
         // Width, name and height are interleaved on the wire as short, UTF, short. Reading the
         // name first would shift every later field of this header.
         headers[i].width = stream.readShort();
         headers[i].name = stream.readUTF();
         headers[i].height = stream.readShort();
         // The entity payload has the same int count prefix as the other arrays, but it is pulled
         // into the byte array by a single read call instead of element by element.
         byte[] payload = new byte[stream.readInt()];
         stream.read(payload);
         headers[i].entity = payload;
         // Each count-prefixed short array costs 4 bytes for the count plus 2 per element, so a
         // row index of 3 entries consumes 10 bytes.
         short[] rowIndex = new short[stream.readInt()];

         for(n = 0; n < rowIndex.length; ++n) {
            rowIndex[n] = stream.readShort();
         }

         headers[i].values = rowIndex;
         headers[i].mode = stream.readByte();
         headers[i].id = stream.readShort();
         headers[i].type = stream.readShort();
         // A second short array follows the mode, id and type fields and is stored as the header's
         // links.
         short[] offsets = new short[stream.readInt()];

         for(n = 0; n < offsets.length; ++n) {
            offsets[n] = stream.readShort();
         }

         headers[i].links = offsets;
         headers[i].value = stream.readInt();
         headers[i].level = stream.readShort();
         headers[i].count = stream.readInt();
      }

      // Each full layer is a mode byte, a raw byte block, then two count-prefixed short arrays
      // kept as indices and values. This is also the layout of the first layer in
      // readUpgradeSoulLevel.
      Layer[] layers = new Layer[stream.readInt()];

      for(int i = 0; i < layers.length; ++i) {
         layers[i] = new Layer();
         layers[i].mode = stream.readByte();
         byte[] cells = new byte[stream.readInt()];
         stream.read(cells);
         layers[i].data = cells;
         short[] offsetsTable = new short[stream.readInt()];

         for(n = 0; n < offsetsTable.length; ++n) {
            offsetsTable[n] = stream.readShort();
         }

         layers[i].indices = offsetsTable;
         short[] rowOffsets = new short[stream.readInt()];

         for(n = 0; n < rowOffsets.length; ++n) {
            rowOffsets[n] = stream.readShort();
         }

         layers[i].values = rowOffsets;
      }

      // These entries reuse the Layer type but carry only kind, an int value, flag and mode (7
      // bytes each). Their data, indices and values arrays are left unset by this method.
      Layer[] visibleLayers = new Layer[stream.readInt()];

      for(int i = 0; i < visibleLayers.length; ++i) {
         visibleLayers[i] = new Layer();
         visibleLayers[i].kind = stream.readByte();
         visibleLayers[i].value = stream.readInt();
         visibleLayers[i].flag = stream.readByte();
         visibleLayers[i].mode = stream.readByte();
      }

      // Each block entry is a name, a type byte and a mode byte, a raw byte block, then one
      // count-prefixed short array stored as values.
      BlockEntry[] blocks = new BlockEntry[stream.readInt()];

      for(int i = 0; i < blocks.length; ++i) {
         blocks[i] = new BlockEntry();
         blocks[i].name = stream.readUTF();
         blocks[i].type = stream.readByte();
         blocks[i].mode = stream.readByte();
         byte[] data = new byte[stream.readInt()];
         stream.read(data);
         blocks[i].data = data;
         short[] indexes = new short[stream.readInt()];

         for(n = 0; n < indexes.length; ++n) {
            indexes[n] = stream.readShort();
         }

         blocks[i].values = indexes;
      }

      // Six trailing scalars in the order byte, byte, long, byte, int, byte, 16 bytes in all. They
      // are read only after all four arrays have been consumed.
      byte code = stream.readByte();
      byte kind = stream.readByte();
      long time = stream.readLong();
      byte level = stream.readByte();
      int amount = stream.readInt();
      byte flag = stream.readByte();
      // All ten values go to the callback positionally, so the parameter order of
      // onQuerySoulStateRes must match the read order above.
      this.onQuerySoulStateRes(headers, layers, visibleLayers, blocks, code, kind, time, level, amount, flag);
   }

   /**
    * Reads one LevelHeader in the exact field order used for each element of the header array in
    * readQuerySoulState, then three bytes, and forwards them to onDrillSoulFinishReq.
    */
   public final void readDrillSoulFinish(DataInputStream stream) throws IOException {
      LevelHeader header = new LevelHeader();
      header.width = stream.readShort();
      header.name = stream.readUTF();
      header.height = stream.readShort();
      // As in the array reader, the payload length is an int and the bytes are read as one block.
      byte[] payload = new byte[stream.readInt()];
      stream.read(payload);
      header.entity = payload;
      short[] rowIndex = new short[stream.readInt()];

      // The counter is declared once and reused by both short-array loops below, each of which
      // resets it to 0.
      int n;
      for(n = 0; n < rowIndex.length; ++n) {
         rowIndex[n] = stream.readShort();
      }

      header.values = rowIndex;
      header.mode = stream.readByte();
      header.id = stream.readShort();
      header.type = stream.readShort();
      short[] offsets = new short[stream.readInt()];

      for(n = 0; n < offsets.length; ++n) {
         offsets[n] = stream.readShort();
      }

      header.links = offsets;
      header.value = stream.readInt();
      header.level = stream.readShort();
      header.count = stream.readInt();
      // Three trailing bytes follow the header's count field; they are read in order and passed as
      // separate arguments.
      byte code = stream.readByte();
      byte kind = stream.readByte();
      byte level = stream.readByte();
      this.onDrillSoulFinishReq(header, code, kind, level);
   }

   /**
    * Reads one full Layer in the readQuerySoulState layout and one short Layer entry, then a byte,
    * an int and a byte, and passes all five to onUpgradeSoulLevelRes.
    */
   public final void readUpgradeSoulLevel(DataInputStream stream) throws IOException {
      Layer first = new Layer();
      first.mode = stream.readByte();
      byte[] cells = new byte[stream.readInt()];
      stream.read(cells);
      first.data = cells;
      short[] offsetsTable = new short[stream.readInt()];

      int n;
      for(n = 0; n < offsetsTable.length; ++n) {
         offsetsTable[n] = stream.readShort();
      }

      first.indices = offsetsTable;
      short[] rowOffsets = new short[stream.readInt()];

      for(n = 0; n < rowOffsets.length; ++n) {
         rowOffsets[n] = stream.readShort();
      }

      first.values = rowOffsets;
      // This short layer begins with mode and ends with flag, whereas the short entries in
      // readQuerySoulState put mode last. The two 7-byte layouts hold the same fields but are not
      // interchangeable.
      Layer second = new Layer();
      second.mode = stream.readByte();
      second.kind = stream.readByte();
      second.value = stream.readInt();
      second.flag = stream.readByte();
      // The trailing byte, int and byte come only after both layers have been read.
      byte code = stream.readByte();
      int id = stream.readInt();
      byte kind = stream.readByte();
      this.onUpgradeSoulLevelRes(first, second, code, id, kind);
   }

   /**
    * Reads a QueuedRecord (byte priority, long time, int id, byte kind, UTF description, int
    * count, UTF tag, UTF name) and then a count-prefixed array of slots in the shared slot layout,
    * passing both to onMessagePushReq.
    */
   public final void readMessagePush(DataInputStream stream) throws IOException {
      QueuedRecord record = new QueuedRecord();
      record.priority = stream.readByte();
      record.time = stream.readLong();
      record.id = stream.readInt();
      record.kind = stream.readByte();
      record.description = stream.readUTF();
      record.count = stream.readInt();
      record.tag = stream.readUTF();
      record.name = stream.readUTF();
      // The attached slots follow the record directly, and a count of 0 yields an empty slot
      // array.
      Slot[] slots = new Slot[stream.readInt()];

      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new Slot();
         slots[i].articleId = stream.readInt();
         slots[i].count = stream.readByte();
         slots[i].locked = stream.readBoolean();
         slots[i].bonus = stream.readByte();
         slots[i].timestamp = stream.readLong();
         int[] effects = new int[stream.readInt()];

         // A separate counter j walks each slot's effects, so the outer index i is left intact for
         // the next slot.
         for(int j = 0; j < effects.length; ++j) {
            effects[j] = stream.readInt();
         }

         slots[i].effects = effects;
      }

      this.onMessagePushReq(record, slots);
   }

   /**
    * Reads a result byte, then eight count-prefixed arrays, and passes all of them to
    * onGetTypePlayerRes in read order. Each array's length is taken from the stream independently
    * of the others.
    */
   public final void readGetTypePlayer(DataInputStream stream) throws IOException {
      byte code = stream.readByte();
      int[] ids = new int[stream.readInt()];

      int n;
      for(n = 0; n < ids.length; ++n) {
         ids[n] = stream.readInt();
      }

      String[] names = new String[stream.readInt()];

      for(n = 0; n < names.length; ++n) {
         names[n] = stream.readUTF();
      }

      short[] levels = new short[stream.readInt()];

      for(n = 0; n < levels.length; ++n) {
         levels[n] = stream.readShort();
      }

      // The byte array is filled by one bulk read after its int count, unlike the int, short and
      // String arrays, which are read one element at a time.
      byte[] bytes = new byte[stream.readInt()];
      stream.read(bytes);

      // readBoolean consumes one byte per element and treats any non-zero byte as true.
      boolean[] flags = new boolean[stream.readInt()];
      for(n = 0; n < flags.length; ++n) {
         flags[n] = stream.readBoolean();
      }

      // Titles and ranks sit between the flags and the tags. readQueryPlayersInfo reads the same
      // sequence without them and without the leading result byte.
      String[] titles = new String[stream.readInt()];
      for(n = 0; n < titles.length; ++n) {
         titles[n] = stream.readUTF();
      }

      short[] ranks = new short[stream.readInt()];
      for(n = 0; n < ranks.length; ++n) {
         ranks[n] = stream.readShort();
      }

      String[] tags = new String[stream.readInt()];
      for(n = 0; n < tags.length; ++n) {
         tags[n] = stream.readUTF();
      }

      this.onGetTypePlayerRes(code, ids, names, levels, bytes, flags, titles, ranks, tags);
   }

   /**
    * Decodes one unit's full profile, then that unit's slots and timed buffs, and passes all three
    * to onQueryPlayerInfoRes. The profile is id, label, category, icon, a flag byte block, four
    * ints, two ints narrowed to short, nineteen short stats, then hint, reward, default text and
    * score.
    */
   public final void readQueryPlayerInfo(DataInputStream stream) throws IOException {
      Unit unit = new Unit();
      unit.setEntityId(stream.readInt());
      unit.setLabel(stream.readUTF());
      unit.setCategory(stream.readByte());
      unit.setIcon(stream.readShort());
      // The flag block is length-prefixed like every other byte array here and is handed to
      // setFlags as read.
      byte[] state = new byte[stream.readInt()];
      stream.read(state);
      unit.setFlags(state);
      unit.setHp(stream.readInt());
      unit.setMaxHp(stream.readInt());
      unit.setExperience(stream.readInt());
      unit.setLimit(stream.readInt());
      // Mana and its maximum: the other player's detail screen (EquipmentDetailScreen) draws
      // them as its second bar, and no other packet carries them for another player.
      unit.setMana((short) stream.readInt());
      // Like the line above, this reads a four-byte int and narrows it with a cast, so only the
      // low 16 bits survive. For example, 40000 becomes -25536, while values up to 32767 pass
      // unchanged.
      unit.setMaxMana((short) stream.readInt());
      // Nineteen short stats follow in this fixed order, 38 bytes in all. readSelectPlayer reads
      // the same run but inserts a stance byte after strength.
      unit.setSpeed(stream.readShort());
      unit.setDefense(stream.readShort());
      unit.setMagicAttack(stream.readShort());
      unit.setMagicDefense(stream.readShort());
      unit.setAttack(stream.readShort());
      unit.setAccuracy(stream.readShort());
      unit.setEvasion(stream.readShort());
      unit.setPrestige(stream.readShort());
      unit.setStrength(stream.readShort());
      unit.setAgility(stream.readShort());
      unit.setIntellect(stream.readShort());
      unit.setStamina(stream.readShort());
      unit.setSpirit(stream.readShort());
      unit.setLuck(stream.readShort());
      unit.setResistance(stream.readShort());
      unit.setMorale(stream.readShort());
      unit.setReputation(stream.readShort());
      unit.setHonor(stream.readShort());
      unit.setCritical(stream.readShort());
      // Hint, reward, default text and score close the profile before the slot array begins.
      unit.setHint(stream.readUTF());
      unit.setReward(stream.readInt());
      unit.setDefaultText(stream.readUTF());
      unit.setScore(stream.readInt());
      // The unit's slots use the shared slot layout: 19 bytes plus 4 per effect, after the array
      // count.
      Slot[] slots = new Slot[stream.readInt()];

      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new Slot();
         slots[i].articleId = stream.readInt();
         slots[i].count = stream.readByte();
         slots[i].locked = stream.readBoolean();
         slots[i].bonus = stream.readByte();
         slots[i].timestamp = stream.readLong();
         int[] effects = new int[stream.readInt()];

         for(int k = 0; k < effects.length; ++k) {
            effects[k] = stream.readInt();
         }

         slots[i].effects = effects;
      }

      // Each buff is a short count plus a long time, 10 bytes per entry after the array count.
      // readQueryBuff reads the same layout.
      TimedCount[] buffs = new TimedCount[stream.readInt()];

      for(int i = 0; i < buffs.length; ++i) {
         buffs[i] = new TimedCount();
         buffs[i].count = stream.readShort();
         buffs[i].time = stream.readLong();
      }

      this.onQueryPlayerInfoRes(unit, slots, buffs);
   }

   /**
    * Reads the same arrays as readGetTypePlayer minus its leading result byte and its titles and
    * ranks arrays: ids, names, levels, a byte block, flags and tags.
    */
   public final void readQueryPlayersInfo(DataInputStream stream) throws IOException {
      int[] ids = new int[stream.readInt()];

      int j;
      for(j = 0; j < ids.length; ++j) {
         ids[j] = stream.readInt();
      }

      String[] names = new String[stream.readInt()];
      for(j = 0; j < names.length; ++j) {
         names[j] = stream.readUTF();
      }

      short[] levels = new short[stream.readInt()];
      for(j = 0; j < levels.length; ++j) {
         levels[j] = stream.readShort();
      }

      byte[] bytes = new byte[stream.readInt()];
      stream.read(bytes);

      boolean[] flags = new boolean[stream.readInt()];
      for(j = 0; j < flags.length; ++j) {
         flags[j] = stream.readBoolean();
      }

      String[] tags = new String[stream.readInt()];
      for(j = 0; j < tags.length; ++j) {
         tags[j] = stream.readUTF();
      }

      this.onQueryPlayersInfoRes(ids, names, levels, bytes, flags, tags);
   }

   /**
    * Reads an ItemInfo (UTF name, int width, int height) and two int arrays of x and y offsets.
    * readSelectPlayer ends with this same block.
    */
   public final void readNextLocation(DataInputStream stream) throws IOException {
      ItemInfo info = new ItemInfo();
      info.name = stream.readUTF();
      info.width = stream.readInt();
      info.height = stream.readInt();
      int[] offsetsX = new int[stream.readInt()];

      int k;
      for(k = 0; k < offsetsX.length; ++k) {
         offsetsX[k] = stream.readInt();
      }

      int[] offsetsY = new int[stream.readInt()];
      for(k = 0; k < offsetsY.length; ++k) {
         offsetsY[k] = stream.readInt();
      }

      this.onNextLocationReq(info, offsetsX, offsetsY);
   }

   /**
    * Reads a Profile header (int ordinal, two UTF strings, two booleans) and a count-prefixed list
    * of records, each int, UTF, int, byte, then calls onCommonWindowReq.
    */
   public final void readCommonWindow(DataInputStream stream) throws IOException {
      Profile profile = new Profile();
      profile.ordinal = stream.readInt();
      profile.title = stream.readUTF();
      profile.description = stream.readUTF();
      profile.enabled = stream.readBoolean();
      profile.dirty = stream.readBoolean();
      Record[] records = new Record[stream.readInt()];

      for(int i = 0; i < records.length; ++i) {
         records[i] = new Record();
         records[i].maxValue = stream.readInt();
         records[i].title = stream.readUTF();
         records[i].priority = stream.readInt();
         // The record's last field is a single byte stored in minValue; readGridWindow's cells
         // stop before this byte.
         records[i].minValue = stream.readByte();
      }

      this.onCommonWindowReq(profile, records);
   }

   /**
    * Reads an int code, the prompt text and a count-prefixed list of option strings. Zero options
    * gives an empty array.
    */
   public final void readConfirmWindow(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      String text = stream.readUTF();
      String[] options = new String[stream.readInt()];

      for(int i = 0; i < options.length; ++i) {
         options[i] = stream.readUTF();
      }

      this.onConfirmWindowReq(code, text, options);
   }

   /**
    * Uses the same Profile-plus-records layout as readCommonWindow, preceded by one name string
    * that becomes the first callback argument.
    */
   public final void readNpcWindow(DataInputStream stream) throws IOException {
      String name = stream.readUTF();
      Profile profile = new Profile();
      profile.ordinal = stream.readInt();
      profile.title = stream.readUTF();
      profile.description = stream.readUTF();
      profile.enabled = stream.readBoolean();
      profile.dirty = stream.readBoolean();
      Record[] records = new Record[stream.readInt()];

      for(int i = 0; i < records.length; ++i) {
         records[i] = new Record();
         records[i].maxValue = stream.readInt();
         records[i].title = stream.readUTF();
         records[i].priority = stream.readInt();
         records[i].minValue = stream.readByte();
      }

      this.onNpcWindowReq(name, profile, records);
   }

   /**
    * Reads a Group header, a list of cells and a list of label strings. The header is an int, two
    * UTF strings, then two bytes where Profile has booleans.
    */
   public final void readGridWindow(DataInputStream stream) throws IOException {
      Group group = new Group();
      group.ordinal = stream.readInt();
      group.title = stream.readUTF();
      group.description = stream.readUTF();
      group.size = stream.readByte();
      group.capacity = stream.readByte();
      Record[] cells = new Record[stream.readInt()];

      // Each cell is int, UTF, int only, three fields rather than the four that Profile records
      // carry, so minValue is not assigned here.
      for(int i = 0; i < cells.length; ++i) {
         cells[i] = new Record();
         cells[i].maxValue = stream.readInt();
         cells[i].title = stream.readUTF();
         cells[i].priority = stream.readInt();
      }

      String[] labels = new String[stream.readInt()];

      for(int i = 0; i < labels.length; ++i) {
         labels[i] = stream.readUTF();
      }

      this.onGridWindowReq(group, cells, labels);
   }

   /**
    * Reads two ints and one slot in the shared layout. The two ints are passed in read order ahead
    * of the slot.
    */
   public final void readDealItemUpdate(DataInputStream stream) throws IOException {
      int target = stream.readInt();
      int slotIndex = stream.readInt();
      Slot slot = new Slot();
      slot.articleId = stream.readInt();
      slot.count = stream.readByte();
      slot.locked = stream.readBoolean();
      slot.bonus = stream.readByte();
      slot.timestamp = stream.readLong();
      int[] effects = new int[stream.readInt()];

      for(int i = 0; i < effects.length; ++i) {
         effects[i] = stream.readInt();
      }

      slot.effects = effects;
      this.onDealItemUpdateReq(target, slotIndex, slot);
   }

   /**
    * Reads a count-prefixed list of ResourceCost entries. Each is byte kind, byte flagBits, int
    * limit, an int id array, a byte amount array, int maxRange and byte level.
    */
   public final void readGetCompose(DataInputStream stream) throws IOException {
      ResourceCost[] costs = new ResourceCost[stream.readInt()];

      for(int i = 0; i < costs.length; ++i) {
         costs[i] = new ResourceCost();
         costs[i].kind = stream.readByte();
         costs[i].flagBits = stream.readByte();
         costs[i].limit = stream.readInt();
         // The ids and amounts arrays each carry their own count, so their lengths are set by the
         // stream and not tied to each other.
         int[] ids = new int[stream.readInt()];

         int j;
         for(j = 0; j < ids.length; ++j) {
            ids[j] = stream.readInt();
         }

         costs[i].ids = ids;
         byte[] amounts = new byte[stream.readInt()];
         stream.read(amounts);
         costs[i].amounts = amounts;
         costs[i].maxRange = stream.readInt();
         costs[i].level = stream.readByte();
      }

      this.onGetComposeRes(costs);
   }

   /**
    * Reads a team id and a count-prefixed int array and passes both to onTeamQueryRes.
    */
   public final void readTeamQuery(DataInputStream stream) throws IOException {
      int teamId = stream.readInt();
      int[] values = new int[stream.readInt()];

      for(int i = 0; i < values.length; ++i) {
         values[i] = stream.readInt();
      }

      this.onTeamQueryRes(teamId, values);
   }

   /**
    * Reads a result byte, a list of units in a reduced layout with no flag block, and a trailing
    * boolean array.
    */
   public final void readOrganizationQueryPlayer(DataInputStream stream) throws IOException {
      byte code = stream.readByte();
      Unit[] units = new Unit[stream.readInt()];

      for(int i = 0; i < units.length; ++i) {
         units[i] = new Unit();
         units[i].setEntityId(stream.readInt());
         units[i].setLabel(stream.readUTF());
         units[i].setCategory(stream.readByte());
         units[i].setIcon(stream.readShort());
         // The order here is hit points, experience, max hit points, then limit.
         // readQueryPlayerInfo reads max hit points second, so the two unit layouts are not
         // interchangeable.
         units[i].setHp(stream.readInt());
         units[i].setExperience(stream.readInt());
         units[i].setMaxHp(stream.readInt());
         units[i].setLimit(stream.readInt());
         units[i].setX(stream.readInt());
         units[i].setY(stream.readInt());
         // Title and description are set as public fields while the rest go through setters; both
         // are filled in the same pass.
         units[i].title = stream.readUTF();
         units[i].description = stream.readUTF();
         units[i].setHint(stream.readUTF());
      }

      // The flags array follows the whole unit list and has its own count.
      boolean[] flags = new boolean[stream.readInt()];

      for(int i = 0; i < flags.length; ++i) {
         flags[i] = stream.readBoolean();
      }

      this.onOrganizationQueryPlayerRes(code, units, flags);
   }

   /**
    * Reads the gang header (name, kind, rank, int money, three shorts) and then eight
    * count-prefixed member arrays, passing all fifteen values to onGangQueryRes in read order.
    */
   public final void readGangQuery(DataInputStream stream) throws IOException {
      String name = stream.readUTF();
      byte kind = stream.readByte();
      byte rank = stream.readByte();
      int money = stream.readInt();
      short level = stream.readShort();
      short memberCount = stream.readShort();
      short memberLimit = stream.readShort();
      int[] ids = new int[stream.readInt()];

      int n;
      for(n = 0; n < ids.length; ++n) {
         ids[n] = stream.readInt();
      }

      String[] names = new String[stream.readInt()];

      for(n = 0; n < names.length; ++n) {
         names[n] = stream.readUTF();
      }

      short[] levels = new short[stream.readInt()];

      for(n = 0; n < levels.length; ++n) {
         levels[n] = stream.readShort();
      }

      // Roles are read as a byte block in one call; careers below use the same form.
      byte[] roles = new byte[stream.readInt()];
      stream.read(roles);
      boolean[] onlineFlags = new boolean[stream.readInt()];

      // A second counter m takes over from n for the later loops. Each loop resets its counter
      // before use, so the switch does not change what is read.
      int m;
      for(m = 0; m < onlineFlags.length; ++m) {
         onlineFlags[m] = stream.readBoolean();
      }

      byte[] careers = new byte[stream.readInt()];
      stream.read(careers);
      int[] contributions = new int[stream.readInt()];

      for(m = 0; m < contributions.length; ++m) {
         contributions[m] = stream.readInt();
      }

      boolean[] marks = new boolean[stream.readInt()];

      for(m = 0; m < marks.length; ++m) {
         marks[m] = stream.readBoolean();
      }

      this.onGangQueryRes(name, kind, rank, money, level, memberCount, memberLimit, ids, names, levels, roles, onlineFlags, careers, contributions, marks);
   }

   /**
    * Reads seven parallel arrays describing gangs: names, kind bytes, ids, levels, member counts,
    * leader names and scores. readGangBattleApplyQuery reads the same sequence without the leader
    * names.
    */
   public final void readQueryAllGang(DataInputStream stream) throws IOException {
      String[] names = new String[stream.readInt()];

      int n;
      for(n = 0; n < names.length; ++n) {
         names[n] = stream.readUTF();
      }

      byte[] kinds = new byte[stream.readInt()];
      stream.read(kinds);

      int[] ids = new int[stream.readInt()];
      for(n = 0; n < ids.length; ++n) {
         ids[n] = stream.readInt();
      }

      short[] levels = new short[stream.readInt()];
      for(n = 0; n < levels.length; ++n) {
         levels[n] = stream.readShort();
      }

      short[] memberCounts = new short[stream.readInt()];
      for(n = 0; n < memberCounts.length; ++n) {
         memberCounts[n] = stream.readShort();
      }

      String[] leaders = new String[stream.readInt()];
      for(n = 0; n < leaders.length; ++n) {
         leaders[n] = stream.readUTF();
      }

      int[] scores = new int[stream.readInt()];
      for(n = 0; n < scores.length; ++n) {
         scores[n] = stream.readInt();
      }

      this.onQueryAllGangRes(names, kinds, ids, levels, memberCounts, leaders, scores);
   }

   /**
    * Reads the battlefield name, title, state and side, skips sixteen bytes, then reads a
    * count-prefixed list of BattlefieldState entries.
    */
   public final void readBattlefieldState(DataInputStream stream) throws IOException {
      String name = stream.readUTF();
      String title = stream.readUTF();
      byte state = stream.readByte();
      byte side = stream.readByte();
      // skipped fields
      stream.readInt();
      // With the int before it and the long after, these three reads drop 4+4+8 = 16 bytes, so the
      // next int read is the state count.
      stream.readInt();
      stream.readLong();
      // Each state is int id, UTF name, two bytes (side, status) and then seven ints: 34 bytes
      // plus the two-byte-prefixed name.
      BattlefieldState[] states = new BattlefieldState[stream.readInt()];

      for(int i = 0; i < states.length; ++i) {
         states[i] = new BattlefieldState();
         states[i].id = stream.readInt();
         states[i].name = stream.readUTF();
         states[i].side = stream.readByte();
         states[i].status = stream.readByte();
         states[i].killCount = stream.readInt();
         states[i].deathCount = stream.readInt();
         states[i].assistCount = stream.readInt();
         states[i].honor = stream.readInt();
         states[i].rank = stream.readInt();
         states[i].reward = stream.readInt();
         states[i].score = stream.readInt();
      }

      this.onBattlefieldStateRes(name, title, state, side, states);
   }

   /**
    * Reads six parallel arrays (battlefield names, two short arrays and three string arrays) and
    * passes them unchanged to onQueryBattlefieldsRes.
    */
   public final void readQueryBattlefields(DataInputStream stream) throws IOException {
      String[] battlefields = new String[stream.readInt()];
      for (int i = 0; i < battlefields.length; i++) {
         battlefields[i] = stream.readUTF();
      }

      short[] levels = new short[stream.readInt()];
      for (int i = 0; i < levels.length; i++) {
         levels[i] = stream.readShort();
      }

      short[] extras = new short[stream.readInt()];
      for (int i = 0; i < extras.length; i++) {
         extras[i] = stream.readShort();
      }

      String[] texts = new String[stream.readInt()];
      for (int i = 0; i < texts.length; i++) {
         texts[i] = stream.readUTF();
      }

      String[] texts2 = new String[stream.readInt()];
      for (int i = 0; i < texts2.length; i++) {
         texts2[i] = stream.readUTF();
      }

      String[] texts3 = new String[stream.readInt()];
      for (int i = 0; i < texts3.length; i++) {
         texts3[i] = stream.readUTF();
      }

      onQueryBattlefieldsRes(battlefields, levels, extras, texts, texts2, texts3);
   }

   /**
    * Reads a long key, a byte flag and a list of units that carry only label, id and position.
    */
   public final void readNanmanInfo(DataInputStream stream) throws IOException {
      long key = stream.readLong();
      byte flag = stream.readByte();
      Unit[] units = new Unit[stream.readInt()];

      for (int i = 0; i < units.length; i++) {
         units[i] = new Unit();
         // Here the label comes before the id, the reverse of the other unit readers in this
         // class, which read the id first.
         units[i].setLabel(stream.readUTF());
         units[i].setEntityId(stream.readInt());
         units[i].setX(stream.readInt());
         units[i].setY(stream.readInt());
      }

      onNanmanInfoReq(key, flag, units);
   }

   /**
    * Reads current and total as shorts, then several parallel arrays, and passes everything except
    * one skipped byte block to onGetVitalityRes.
    */
   public final void readGetVitality(DataInputStream stream) throws IOException {
      short current = stream.readShort();
      short total = stream.readShort();
      String[] names = new String[stream.readInt()];

      int n;
      for (n = 0; n < names.length; ++n) {
         names[n] = stream.readUTF();
      }

      // Kinds, grades and marks are three byte blocks read back to back, each with its own int
      // count.
      byte[] kinds = new byte[stream.readInt()];
      stream.read(kinds);
      byte[] grades = new byte[stream.readInt()];
      stream.read(grades);
      byte[] marks = new byte[stream.readInt()];
      stream.read(marks);
      short[] values = new short[stream.readInt()];

      for (n = 0; n < values.length; ++n) {
         values[n] = stream.readShort();
      }

      int[] ids = new int[stream.readInt()];

      for (n = 0; n < ids.length; ++n) {
         ids[n] = stream.readInt();
      }

      // skipped block
      stream.read(new byte[stream.readInt()]);
      // The block consumed just before this had its own count. Reading that count and then its
      // bytes keeps the states array aligned.
      boolean[] states = new boolean[stream.readInt()];

      for (n = 0; n < states.length; ++n) {
         states[n] = stream.readBoolean();
      }

      this.onGetVitalityRes(current, total, names, kinds, grades, marks, values, ids, states);
   }

   /**
    * Reads one short value, a byte block of kinds and a boolean array, in that order.
    */
   public final void readVitalityUpdate(DataInputStream stream) throws IOException {
      short value = stream.readShort();
      byte[] kinds = new byte[stream.readInt()];
      stream.read(kinds);
      boolean[] states = new boolean[stream.readInt()];

      for(int i = 0; i < states.length; ++i) {
         states[i] = stream.readBoolean();
      }

      this.onVitalityUpdateReq(value, kinds, states);
   }

   /**
    * Reads a count-prefixed list of task names followed by one more string.
    */
   public final void readGetAcceptableTask(DataInputStream stream) throws IOException {
      String[] tasks = new String[stream.readInt()];

      for(int i = 0; i < tasks.length; ++i) {
         tasks[i] = stream.readUTF();
      }

      // This trailing string is read and dropped so the stream is advanced past the whole message.
      // The callback gets only the task list.
      stream.readUTF();
      this.onGetAcceptableTaskRes(tasks);
   }

   /**
    * From here on, each non-final on method is a default handler that prints a warning naming its
    * protocol message and does nothing else. A subclass that overrides one without calling super
    * replaces the warning.
    */
   public void onReadSthStopReq() {
      System.out.println("警告：客户端没有实现协议READ_STH_STOP_REQ处理函数");
   }

   public void onClientBindRes(byte result) {
      System.out.println("警告：客户端没有实现协议CLIENT_BIND_RES处理函数");
   }

   public void onQuestionSubmitRes(byte b1, byte b2, int i1, int i2, int i3) {
      System.out.println("警告：客户端没有实现协议QUESTION_SUBMIT_RES处理函数");
   }

   public void onSocialRelationManageRes(byte b1, byte b2, int i1, String s1, short sh1, byte b3, boolean z, String s2, short sh2) {
      System.out.println("警告：客户端没有实现协议SOCIAL_RELATION_MANAGE_RES处理函数");
   }

   public void onQueryLoginWelfareRes(byte b1, byte b2, byte[] bs1, int[] is1, byte[] bs2, byte[] bs3, int[] is2, byte[] bs4) {
      System.out.println("警告：客户端没有实现协议QUERY_LOGIN_WELFARE_RES处理函数");
   }

   public void onOrganizationRemoveMemberReq(byte b1, int i1) {
      System.out.println("警告：客户端没有实现协议ORGANIZATION_REMOVE_MEMBER_REQ处理函数");
   }

   public void onTargetEffectBroadcastReq(byte b1, int i1, byte b2) {
      System.out.println("警告：客户端没有实现协议TARGET_EFFECT_BROADCAST_REQ处理函数");
   }

   public void onTargetSkillBroadcastReq(byte b1, int i1, byte b2, int i2, int i3, int i4, short s1, int i5) {
      System.out.println("警告：客户端没有实现协议TARGET_SKILL_BROADCAST_REQ处理函数");
   }

   public void onFloatNumberNotifyReq(byte b1, int i1, int i2, byte b2) {
      System.out.println("警告：客户端没有实现协议FLOAT_NUMBER_NOTIFY_REQ处理函数");
   }

   public void onSetPositionReq(byte b1, int i1, int i2, int i3) {
      System.out.println("警告：客户端没有实现协议SET_POSITION_REQ处理函数");
   }

   public void onGroundSkillBroadcastReq(byte b1, int i1, int i2, int i3, short s1, int i4) {
      System.out.println("警告：客户端没有实现协议GROUND_SKILL_BROADCAST_REQ处理函数");
   }

   public void onKnapsackCellNotifyReq(byte b1, int i1, Slot slot) {
      System.out.println("警告：客户端没有实现协议KNAPSACK_CELL_NOTIFY_REQ处理函数");
   }

   public void onOrganizationMemberJoinReq(byte b1, int i1, String s1, short sh1, byte b2, byte b3) {
      System.out.println("警告：客户端没有实现协议ORGANIZATION_MEMBER_JOIN_REQ处理函数");
   }

   public void onSelfSkillBroadcastReq(byte b1, int i1, short s1, int i2) {
      System.out.println("警告：客户端没有实现协议SELF_SKILL_BROADCAST_REQ处理函数");
   }

   public void onReviveWindowReq(byte b1, long l1) {
      System.out.println("警告：客户端没有实现协议REVIVE_WINDOW_REQ处理函数");
   }

   public void onRewardWindowReq(byte b1, long l1, int[] is, byte[] bs) {
      System.out.println("警告：客户端没有实现协议REWARD_WINDOW_REQ处理函数");
   }

   public void onEquipmentTableNotifyReq(byte b1, Slot slot) {
      System.out.println("警告：客户端没有实现协议EQUIPMENT_TABLE_NOTIFY_REQ处理函数");
   }

   public void onOffLineRes(byte b1, String s1) {
      System.out.println("警告：客户端没有实现协议OFF_LINE_RES处理函数");
   }

   public void onClientRegisterRes(byte b1, String s1, String s2) {
      System.out.println("警告：客户端没有实现协议CLIENT_REGISTER_RES处理函数");
   }

   public void onSpecialWindowReq(byte b1, String s1, String s2, byte b2, byte b3) {
      System.out.println("警告：客户端没有实现协议SPECIAL_WINDOW_REQ处理函数");
   }

   public void onClientRegisterInviteRes(byte b1, String s1, String s2, String s3) {
      System.out.println("警告：客户端没有实现协议CLIENT_REGISTER_INVITE_RES处理函数");
   }

   public void onClientNoticeInviteRes(byte b1, String s1, String s2, boolean z) {
      System.out.println("警告：客户端没有实现协议CLIENT_NOTICE_INVITE_RES处理函数");
   }

   public void onGangLevelUpRes(byte b1, short s1, short s2) {
      System.out.println("警告：客户端没有实现协议GANG_LEVEL_UP_RES处理函数");
   }

   /**
    * Parameters line up one to one with the read order in readGetTypePlayer: result byte, ids,
    * names, levels, byte block, flags, titles, ranks, tags.
    */
   public void onGetTypePlayerRes(byte b1, int[] is, String[] ss1, short[] sh1, byte[] bs, boolean[] zs, String[] ss2, short[] sh2, String[] ss3) {
      System.out.println("警告：客户端没有实现协议GET_TYPEPLAYER_RES处理函数");
   }

   /**
    * Receives the reduced units and trailing flags built by readOrganizationQueryPlayer.
    */
   public void onOrganizationQueryPlayerRes(byte b1, Unit[] units, boolean[] zs) {
      System.out.println("警告：客户端没有实现协议ORGANIZATION_QUERY_PLAYER_RES处理函数");
   }

   /**
    * Receives the kind byte and slot array read by readQueryKnapsack.
    */
   public void onQueryKnapsackRes(byte b1, Slot[] slots) {
      System.out.println("警告：客户端没有实现协议QUERY_KNAPSACK_RES处理函数");
   }

   public void onRemoveCooldownReq(int i1) {
      System.out.println("警告：客户端没有实现协议REMOVE_COOLDOWN_REQ处理函数");
   }

   public void onQueryActiveSkillRes(int i1, int i2) {
      System.out.println("警告：客户端没有实现协议QUERY_ACTIVE_SKILL_RES处理函数");
   }

   public void onGroundEffectBroadcastReq(int i1, int i2, byte b1) {
      System.out.println("警告：客户端没有实现协议GROUND_EFFECT_BROADCAST_REQ处理函数");
   }

   public void onParticleSysPlayReq(int i1, int i2, int i3, byte b1, byte b2, int i4, byte[] bs1, boolean[] zs, byte[] bs2, byte[] bs3) {
      System.out.println("警告：客户端没有实现协议PARTICLE_SYS_PLAY_REQ处理函数");
   }

   /**
    * Receives the two ints and the slot from readDealItemUpdate, in the order they were read.
    */
   public void onDealItemUpdateReq(int i1, int i2, Slot slot) {
      System.out.println("警告：客户端没有实现协议DEAL_ITEM_UPDATE_REQ处理函数");
   }

   public void onGangBattleQueryRes(int i1, int i2, String[] ss, byte[] bs, String s1) {
      System.out.println("警告：客户端没有实现协议GANG_BATTLE_QUERY_RES处理函数");
   }

   public void onTimeSyncReq(int i1, long l1) {
      System.out.println("警告：客户端没有实现协议TIME_SYNC_REQ处理函数");
   }

   public void onNpcNameModifyReq(int i1, String s1, byte b1) {
      System.out.println("警告：客户端没有实现协议NPCNAME_MODIFY_REQ处理函数");
   }

   public void onReputationNotifyReq(int i1, String s1, int i2, int i3, int i4, int i5) {
      System.out.println("警告：客户端没有实现协议REPUTATION_NOTIFY_REQ处理函数");
   }

   public void onInputWindowReq(int i1, String s1, String s2, byte b1, String s3, String s4) {
      System.out.println("警告：客户端没有实现协议INPUT_WINDOW_REQ处理函数");
   }

   /**
    * The goods type is written fully qualified because the simple name Task is already bound by
    * the import of com.weldarix.item.Task. The shop and refresh handlers do the same.
    */
   public void onMarketInfoRes(int i1, String s1, com.weldarix.client.lookup.Task[] goods) {
      System.out.println("警告：客户端没有实现协议MARKET_INFO_RES处理函数");
   }

   public void onConfirmWindowReq(int i1, String s1, String[] ss) {
      System.out.println("警告：客户端没有实现协议CONFIRM_WINDOW_REQ处理函数");
   }

   public void onTeamQueryRes(int i1, int[] is) {
      System.out.println("警告：客户端没有实现协议TEAM_QUERY_RES处理函数");
   }

   public void onCareerSkillRes(int i1, SkillInfo[] skills) {
      System.out.println("警告：客户端没有实现协议CAREER_SKILL_RES处理函数");
   }

   public void onOfflineMessagePushReq(int i1, MailItem[] mails) {
      System.out.println("警告：客户端没有实现协议OFFLINE_MESSAGE_PUSH_REQ处理函数");
   }

   /**
    * Receives readMagicHouseReflash's code, goods, long time, short count and texts. The title
    * string that reader consumes is not passed on.
    */
   public void onMagicHouseReflashRes(int i1, com.weldarix.client.lookup.Task[] goods, long l1, short s1, String[] ss) {
      System.out.println("警告：客户端没有实现协议MAGIC_HOUSE_REFLASH_RES处理函数");
   }

   public void onGangBattleGuessQueryRes(int i1, String[] ss) {
      System.out.println("警告：客户端没有实现协议GANG_BATTLE_GUESS_QUERY_RES处理函数");
   }

   public void onDrillSoulRes(long l1) {
      System.out.println("警告：客户端没有实现协议DRILL_SOUL_RES处理函数");
   }

   public void onNanmanInfoReq(long l1, byte b1, Unit[] units) {
      System.out.println("警告：客户端没有实现协议NANMAN_INFO_REQ处理函数");
   }

   public void onTimeSettingReq(long l1, long l2) {
      System.out.println("警告：客户端没有实现协议TIME_SETTING_REQ处理函数");
   }

   /**
    * Takes the boolean that readQueryOfflineExp reads. onOfflineExpWindowReq below has no such
    * parameter because readOfflineExpWindow drops it.
    */
   public void onQueryOfflineExpRes(long l1, boolean z, String[] ss, int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议QUERY_OFFLINE_EXP_RES处理函数");
   }

   public void onQuestionInfoReq(long l1, ConfigEntry[] entries) {
      System.out.println("警告：客户端没有实现协议QUESTION_INFO_REQ处理函数");
   }

   public void onOfflineExpWindowReq(long l1, String[] ss, int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议OFFLINE_EXP_WINDOW_REQ处理函数");
   }

   /**
    * Receives a single path from readMoveTrace; the same MovePath type arrives in arrays through
    * onAroundChangeReq.
    */
   public void onMoveTraceNotifyReq(MovePath trace) {
      System.out.println("警告：客户端没有实现协议MOVETRACE_NOTIFY_REQ处理函数");
   }

   /**
    * The unit's mana and max mana here were narrowed from ints by readQueryPlayerInfo.
    */
   public void onQueryPlayerInfoRes(Unit unit, Slot[] slots, TimedCount[] buffs) {
      System.out.println("警告：客户端没有实现协议QUERY_PLAYER_INFO_RES处理函数");
   }

   public void onTaskInfoRes(TaskRecord record, TaskStep[] steps) {
      System.out.println("警告：客户端没有实现协议TASK_INFO_RES处理函数");
   }

   public void onAddTaskEntityReq(TaskEntry entry) {
      System.out.println("警告：客户端没有实现协议ADD_TASK_ENTITY_REQ处理函数");
   }

   public void onQueryArticleRes(Article article) {
      System.out.println("警告：客户端没有实现协议QUERY_ARTICLE_RES处理函数");
   }

   public void onQueryBijouRes(SpecialArticle article) {
      System.out.println("警告：客户端没有实现协议QUERY_BIJOU_RES处理函数");
   }

   public void onQueryEquipmentRes(Troop troop, Stage[] stages) {
      System.out.println("警告：客户端没有实现协议QUERY_EQUIPMENT_RES处理函数");
   }

   public void onQueryThrowableItemRes(Mission mission) {
      System.out.println("警告：客户端没有实现协议QUERY_THROWABLEITEM_RES处理函数");
   }

   /**
    * Here Task is the imported com.weldarix.item.Task, not the qualified lookup Task used by the
    * market handlers.
    */
   public void onQueryUsableItemRes(Task task) {
      System.out.println("警告：客户端没有实现协议QUERY_USEABLEITEM_RES处理函数");
   }

   public void onMessagePushReq(QueuedRecord record, Slot[] slots) {
      System.out.println("警告：客户端没有实现协议MESSAGE_PUSH_REQ处理函数");
   }

   /**
    * Receives readDrillSoulFinish's header and its three trailing bytes, in read order.
    */
   public void onDrillSoulFinishReq(LevelHeader header, byte b1, byte b2, byte b3) {
      System.out.println("警告：客户端没有实现协议DRILL_SOUL_FINISH_REQ处理函数");
   }

   public void onUpgradeSoulLevelRes(Layer first, Layer second, byte b1, int i1, byte b2) {
      System.out.println("警告：客户端没有实现协议UPGRADE_SOUL_LEVEL_RES处理函数");
   }

   /**
    * Receives the Navigator, ItemInfo and two offset arrays decoded by readSelectPlayer.
    */
   public void onSelectPlayerRes(Navigator player, ItemInfo info, int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议SELECT_PLAYER_RES处理函数");
   }

   public void onNextLocationReq(ItemInfo info, int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议NEXT_LOCATION_REQ处理函数");
   }

   /**
    * Cells arrive without minValue set, because readGridWindow reads only three fields per cell.
    */
   public void onGridWindowReq(Group group, Record[] cells, String[] ss) {
      System.out.println("警告：客户端没有实现协议GRID_WINDOW_REQ处理函数");
   }

   public void onCommonWindowReq(Profile profile, Record[] records) {
      System.out.println("警告：客户端没有实现协议COMMON_WINDOW_REQ处理函数");
   }

   /**
    * Reads a count-prefixed list of entries, each short number, UTF name, UTF address and byte
    * state. readServerListInvite reads the same list plus one trailing int.
    */
   public final void readServerList(DataInputStream stream) throws IOException {
      Person[] people = new Person[stream.readInt()];

      for(int i = 0; i < people.length; ++i) {
         people[i] = new Person();
         people[i].number = stream.readShort();
         people[i].name = stream.readUTF();
         people[i].address = stream.readUTF();
         people[i].state = stream.readByte();
      }

      this.onServerListRes(people);
   }

   /**
    * The code argument comes from the caller, not the stream; only the mail list is decoded here.
    * Each mail is int, int, byte, UTF, UTF, byte, long.
    */
   public final void readOfflineMessagePush(DataInputStream stream, int code) throws IOException {
      MailItem[] mails = new MailItem[stream.readInt()];

      for(int i = 0; i < mails.length; ++i) {
         mails[i] = new MailItem();
         mails[i].serial = stream.readInt();
         mails[i].accountId = stream.readInt();
         mails[i].priority = stream.readByte();
         mails[i].address = stream.readUTF();
         mails[i].subject = stream.readUTF();
         mails[i].flags = stream.readByte();
         mails[i].timestamp = stream.readLong();
      }

      this.onOfflineMessagePushReq(code, mails);
   }

   public void onQueryForumRes(String s1) {
      System.out.println("警告：客户端没有实现协议QUERY_FORUM_RES处理函数");
   }

   /**
    * Fifteen parameters matching readGangQuery's read order: seven header values, then eight
    * arrays.
    */
   public void onGangQueryRes(String s1, byte b1, byte b2, int i1, short sh1, short sh2, short sh3, int[] is1, String[] ss, short[] shs, byte[] bs1, boolean[] zs1, byte[] bs2, int[] is2, boolean[] zs2) {
      System.out.println("警告：客户端没有实现协议GANG_QUERY_RES处理函数");
   }

   public void onSystemBohReq(String s1, byte b1, int i1) {
      System.out.println("警告：客户端没有实现协议SYSTEM_BOH_REQ处理函数");
   }

   public void onNotifyEquipmentUpReq(String s1, int i1, Slot slot) {
      System.out.println("警告：客户端没有实现协议NOTIFY_EQUIPMENT_UP_REQ处理函数");
   }

   public void onNpcWindowReq(String s1, Profile profile, Record[] records) {
      System.out.println("警告：客户端没有实现协议NPC_WINDOW_REQ处理函数");
   }

   public void onBattlefieldModifyReq(String s1, String s2) {
      System.out.println("警告：客户端没有实现协议BATTLEFIELD_MODIFY_REQ处理函数");
   }

   /**
    * Receives readBattlefieldState's four header values and state list; the sixteen skipped bytes
    * are not included.
    */
   public void onBattlefieldStateRes(String s1, String s2, byte b1, byte b2, BattlefieldState[] states) {
      System.out.println("警告：客户端没有实现协议BATTLEFIELD_STATE_RES处理函数");
   }

   public void onTaskEntityNotifyReq(String s1, short[] shs, byte b1) {
      System.out.println("警告：客户端没有实现协议TASK_ENTITY_NOTIFY_REQ处理函数");
   }

   public void onLevelUpReq(short s1) {
      System.out.println("警告：客户端没有实现协议LEVEL_UP_REQ处理函数");
   }

   public void onAddBuffReq(short s1, long l1) {
      System.out.println("警告：客户端没有实现协议ADD_BUFF_REQ处理函数");
   }

   public void onBuffInfomationRes(short s1, CardInfo info) {
      System.out.println("警告：客户端没有实现协议BUFF_INFOMATION_RES处理函数");
   }

   /**
    * Receives readGetVitality's values. The skipped byte block sits between the int ids and the
    * boolean states on the wire but has no parameter.
    */
   public void onGetVitalityRes(short s1, short s2, String[] ss, byte[] bs1, byte[] bs2, byte[] bs3, short[] shs, int[] is, boolean[] zs) {
      System.out.println("警告：客户端没有实现协议GET_VITALITY_RES处理函数");
   }

   public void onSetSkillLevelsReq(short s1, byte[] bs) {
      System.out.println("警告：客户端没有实现协议SET_SKILL_LEVELS_REQ处理函数");
   }

   public void onVitalityUpdateReq(short s1, byte[] bs, boolean[] zs) {
      System.out.println("警告：客户端没有实现协议VITALITY_UPDATE_REQ处理函数");
   }

   public void onExchangeQueryRes(int[] is) {
      System.out.println("警告：客户端没有实现协议EXCHANGE_QUERY_RES处理函数");
   }

   public void onNpcChangeReq(int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议NPC_CHANGE_REQ处理函数");
   }

   public void onQuerySavingRes(int[] is1, int[] is2, long[] ls) {
      System.out.println("警告：客户端没有实现协议QUERY_SAVING_RES处理函数");
   }

   public void onQueryPlayersInfoRes(int[] is, String[] ss1, short[] shs, byte[] bs, boolean[] zs, String[] ss2) {
      System.out.println("警告：客户端没有实现协议QUERY_PLAYERS_INFO_RES处理函数");
   }

   public void onQueryActivityRes(ValidityPeriod[] periods) {
      System.out.println("警告：客户端没有实现协议QUERY_ACTIVITY_RES处理函数");
   }

   public void onQuerySortBoardRes(DataBlock[] blocks) {
      System.out.println("警告：客户端没有实现协议QUERY_SORT_BOARD_RES处理函数");
   }

   public void onEnterGameRes(WidgetBase[] widgets) {
      System.out.println("警告：客户端没有实现协议ENTER_GAME_RES处理函数");
   }

   public void onSelfChangeReq(TypedValue[] values) {
      System.out.println("警告：客户端没有实现协议SELF_CHANGE_REQ处理函数");
   }

   /**
    * Receives the eight collections decoded by readAroundChange, in read order.
    */
   public void onAroundChangeReq(Unit[] units, Player[] players, IndirectTarget[] targets, RecordGroup[] groups, int[] is1, int[] is2, int[] is3, MovePath[] traces) {
      System.out.println("警告：客户端没有实现协议AROUND_CHANGE_REQ处理函数");
   }

   public void onQueryTaskPakRes(TaskEntry[] entries) {
      System.out.println("警告：客户端没有实现协议QUERY_TASK_PAK_RES处理函数");
   }

   public void onQueryTitleRes(UserRecord[] records) {
      System.out.println("警告：客户端没有实现协议QUERY_TITLE_RES处理函数");
   }

   public void onServerListRes(Person[] people) {
      System.out.println("警告：客户端没有实现协议SERVER_LIST_RES处理函数");
   }

   public void onServerListInviteRes(Person[] people, int i1) {
      System.out.println("警告：客户端没有实现协议SERVER_LIST_INVITE_RES处理函数");
   }

   public void onQueryCooldownBeanRes(TimedName[] names) {
      System.out.println("警告：客户端没有实现协议QUERY_COOLDOWNBEAN_RES处理函数");
   }

   public void onQueryEquipmentTableRes(Slot[] slots) {
      System.out.println("警告：客户端没有实现协议QUERY_EQUIPMENT_TABLE_RES处理函数");
   }

   /**
    * Receives readAuctionQuery's quotas and slots; the leading byte that reader drops is not
    * passed.
    */
   public void onAuctionQueryRes(Quota[] quotas, Slot[] slots) {
      System.out.println("警告：客户端没有实现协议AUCTION_QUERY_RES处理函数");
   }

   public void onQueryBuffRes(TimedCount[] buffs) {
      System.out.println("警告：客户端没有实现协议QUERY_BUFF_RES处理函数");
   }

   /**
    * Takes six effect arrays in the order readActiveSkillData decodes them.
    */
   public void onActiveSkillDataReq(TargetedEffect[] chains, DirectEffect[] directs, AreaEffect[] areas, BoltEffect[] bolts, RangedEffect[] rangeds, SelfEffect[] selfs) {
      System.out.println("警告：客户端没有实现协议ACTIVE_SKILL_DATA_REQ处理函数");
   }

   public void onExchangeOrderQueryRes(ExchangeOrder[] orders) {
      System.out.println("警告：客户端没有实现协议EXCHANGE_ORDER_QUERY_RES处理函数");
   }

   public void onGoldExchangeOrderQueryRes(StoreEntry[] entries) {
      System.out.println("警告：客户端没有实现协议GOLDEXCHANGE_ORDER_QUERY_RES处理函数");
   }

   public void onGetComposeRes(ResourceCost[] costs) {
      System.out.println("警告：客户端没有实现协议GET_COMPOSE_RES处理函数");
   }

   public void onQueryGiftPackageRes(RouteInfo[] packages) {
      System.out.println("警告：客户端没有实现协议QUERY_GIFT_PACKAGE_RES处理函数");
   }

   /**
    * Fully qualified because Record already names com.weldarix.c.save.Record through the imports.
    */
   public void onQueryPriceRes(com.weldarix.c.records.Record[] prices) {
      System.out.println("警告：客户端没有实现协议QUERY_PRICE_RES处理函数");
   }

   /**
    * Ten parameters in readQuerySoulState's read order: four arrays, then byte, byte, long, byte,
    * int, byte.
    */
   public void onQuerySoulStateRes(LevelHeader[] headers, Layer[] layers, Layer[] visibleLayers, BlockEntry[] blocks, byte b1, byte b2, long l1, byte b3, int i1, byte b4) {
      System.out.println("警告：客户端没有实现协议QUERY_SOUL_STATE_RES处理函数");
   }

   public void onUserLoginRes(Route[] routes) {
      System.out.println("警告：客户端没有实现协议USER_LOGIN_RES处理函数");
   }

   public void onGetPlayersRes(Navigator[] players) {
      System.out.println("警告：客户端没有实现协议GET_PLAYERS_RES处理函数");
   }

   public void onQueryReputationRes(AccountInfo[] accounts) {
      System.out.println("警告：客户端没有实现协议QUERY_REPUTATION_RES处理函数");
   }

   public void onGetAcceptableTaskRes(String[] ss) {
      System.out.println("警告：客户端没有实现协议GET_ACCEPTABLE_TASK_RES处理函数");
   }

   public void onGangBattleApplyQueryRes(String[] ss, byte[] bs, int[] is1, short[] shs1, short[] shs2, int[] is2) {
      System.out.println("警告：客户端没有实现协议GANG_BATTLE_APPLY_QUERY_RES处理函数");
   }

   public void onQueryAllGangRes(String[] ss1, byte[] bs, int[] is1, short[] shs1, short[] shs2, String[] ss2, int[] is2) {
      System.out.println("警告：客户端没有实现协议QUERY_ALL_GANG_RES处理函数");
   }

   public void onQueryTopologicalDiagramRes(String[] ss1, String[] ss2, byte[] bs, short[] shs) {
      System.out.println("警告：客户端没有实现协议QUERY_TOPOLOGICALDIAGRAM_RES处理函数");
   }

   public void onQueryBattlefieldsRes(String[] ss1, short[] shs1, short[] shs2, String[] ss2, String[] ss3, String[] ss4) {
      System.out.println("警告：客户端没有实现协议QUERY_BATTLEFIELDS_RES处理函数");
   }

   public void onMultiGroundEffectBroadcastReq(short[] shs1, short[] shs2, byte b1) {
      System.out.println("警告：客户端没有实现协议MULTI_GROUND_EFFECT_BROADCAST_REQ处理函数");
   }

   /**
    * Reads a TaskRecord field by field (strings, bytes and ints in fixed order, with one string
    * skipped), two int arrays around a byte block, two longs, then a count-prefixed list of
    * TaskSteps. It passes the record and steps to onTaskInfoRes.
    */
   public final void readTaskInfo(DataInputStream stream) throws IOException {
      TaskRecord record = new TaskRecord();
      record.setName(stream.readUTF());
      record.setOwner(stream.readUTF());
      // The third string is read and discarded. Without this read, the type byte would be taken
      // from that string's length prefix.
      stream.readUTF();
      record.setType(stream.readByte());
      record.setPriority(stream.readInt());
      record.setLevel(stream.readInt());
      record.setGroupName(stream.readUTF());
      record.setTitle(stream.readUTF());
      record.setSubtitle(stream.readUTF());
      record.setMinLevel(stream.readInt());
      record.setMaxLevel(stream.readInt());
      record.setHost(stream.readUTF());
      record.setAuthor(stream.readUTF());
      record.setRepeat(stream.readInt());
      record.setLimit(stream.readInt());
      record.setScene(stream.readUTF());
      record.setUrl(stream.readUTF());
      record.setTag(stream.readUTF());
      record.setRegion(stream.readUTF());
      record.setState(stream.readByte());
      record.setScore(stream.readInt());
      record.setRank(stream.readInt());
      // The requirements array comes after the region, state, score and rank fields.
      int[] values = new int[stream.readInt()];

      int i;
      for(i = 0; i < values.length; ++i) {
         values[i] = stream.readInt();
      }

      record.setRequirements(values);
      byte[] payload = new byte[stream.readInt()];
      stream.read(payload);
      record.setPayload(payload);
      // The local is re-pointed at a fresh array, so the requirements array already passed to the
      // setter is not touched by the loop that follows.
      values = new int[stream.readInt()];

      for(i = 0; i < values.length; ++i) {
         values[i] = stream.readInt();
      }

      record.setRewards(values);
      // Deadline and start time are two longs read between the rewards array and the step list.
      record.setDeadline(stream.readLong());
      record.setStartTime(stream.readLong());
      // Each step is UTF label, short threshold, byte type, UTF target, int from, int to.
      TaskStep[] steps = new TaskStep[stream.readInt()];

      for(i = 0; i < steps.length; ++i) {
         steps[i] = new TaskStep();
         steps[i].setLabel(stream.readUTF());
         steps[i].setThreshold(stream.readShort());
         steps[i].setType(stream.readByte());
         steps[i].setTarget(stream.readUTF());
         steps[i].setFrom(stream.readInt());
         steps[i].setTo(stream.readInt());
      }

      this.onTaskInfoRes(record, steps);
   }

   /**
    * Reads a name, a count-prefixed short score array and a state byte. readAddTaskEntity reads
    * the same three fields plus a trailing long time.
    */
   public final void readTaskEntityNotify(DataInputStream stream) throws IOException {
      String name = stream.readUTF();
      short[] scores = new short[stream.readInt()];

      for(int i = 0; i < scores.length; ++i) {
         scores[i] = stream.readShort();
      }

      byte state = stream.readByte();
      this.onTaskEntityNotifyReq(name, scores, state);
   }

   /**
    * Builds one TaskEntry in the layout also used for each element of readQueryTaskPak.
    */
   public final void readAddTaskEntity(DataInputStream stream) throws IOException {
      TaskEntry entry = new TaskEntry();
      entry.setRecordName(stream.readUTF());
      short[] scores = new short[stream.readInt()];

      for(int i = 0; i < scores.length; ++i) {
         scores[i] = stream.readShort();
      }

      entry.setScores(scores);
      entry.setState(stream.readByte());
      entry.setTime(stream.readLong());
      this.onAddTaskEntityReq(entry);
   }

   /**
    * Reads a list of TaskEntry elements, each a name, short scores, a state byte and a long time.
    */
   public final void readQueryTaskPak(DataInputStream stream) throws IOException {
      TaskEntry[] entries = new TaskEntry[stream.readInt()];

      for(int i = 0; i < entries.length; ++i) {
         entries[i] = new TaskEntry();
         entries[i].setRecordName(stream.readUTF());
         short[] scores = new short[stream.readInt()];

         for(int j = 0; j < scores.length; ++j) {
            scores[j] = stream.readShort();
         }

         entries[i].setScores(scores);
         entries[i].setState(stream.readByte());
         entries[i].setTime(stream.readLong());
      }

      this.onQueryTaskPakRes(entries);
   }

   /**
    * Reads an int code, a title and a count-prefixed goods list. Each item is int, int, byte,
    * boolean, byte, UTF label, UTF key, byte, byte.
    */
   public final void readMarketInfo(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      String title = stream.readUTF();
      // The goods type is qualified because Task alone refers to the imported
      // com.weldarix.item.Task.
      com.weldarix.client.lookup.Task[] goods = new com.weldarix.client.lookup.Task[stream.readInt()];

      for(int i = 0; i < goods.length; ++i) {
         goods[i] = new com.weldarix.client.lookup.Task();
         goods[i].taskId = stream.readInt();
         goods[i].reward = stream.readInt();
         goods[i].type = stream.readByte();
         goods[i].done = stream.readBoolean();
         goods[i].rank = stream.readByte();
         goods[i].label = stream.readUTF();
         goods[i].key = stream.readUTF();
         goods[i].tier = stream.readByte();
         goods[i].flag = stream.readByte();
      }

      this.onMarketInfoRes(code, title, goods);
   }

   /**
    * Uses exactly the same layout as readMarketInfo; only the callback differs.
    */
   public final void readNpcShopInfo(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      String title = stream.readUTF();
      com.weldarix.client.lookup.Task[] goods = new com.weldarix.client.lookup.Task[stream.readInt()];

      for(int i = 0; i < goods.length; ++i) {
         goods[i] = new com.weldarix.client.lookup.Task();
         goods[i].taskId = stream.readInt();
         goods[i].reward = stream.readInt();
         goods[i].type = stream.readByte();
         goods[i].done = stream.readBoolean();
         goods[i].rank = stream.readByte();
         goods[i].label = stream.readUTF();
         goods[i].key = stream.readUTF();
         goods[i].tier = stream.readByte();
         goods[i].flag = stream.readByte();
      }

      this.onNpcShopInfoRes(code, title, goods);
   }

   /**
    * Like readMarketInfo, except that the title is read and dropped and each item has no label
    * string. A long time, a short count and a string list follow the goods.
    */
   public final void readMagicHouseReflash(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      // The title string is consumed only to reach the goods count.
      stream.readUTF();
      com.weldarix.client.lookup.Task[] goods = new com.weldarix.client.lookup.Task[stream.readInt()];

      for(int i = 0; i < goods.length; ++i) {
         goods[i] = new com.weldarix.client.lookup.Task();
         goods[i].taskId = stream.readInt();
         goods[i].reward = stream.readInt();
         goods[i].type = stream.readByte();
         goods[i].done = stream.readBoolean();
         goods[i].rank = stream.readByte();
         // No label is read here, so label keeps whatever value a new Task starts with. Reading
         // one would consume the key string instead.
         goods[i].key = stream.readUTF();
         goods[i].tier = stream.readByte();
         goods[i].flag = stream.readByte();
      }

      long time = stream.readLong();
      short count = stream.readShort();
      String[] texts = new String[stream.readInt()];

      for(int i = 0; i < texts.length; ++i) {
         texts[i] = stream.readUTF();
      }

      this.onMagicHouseReflashRes(code, goods, time, count, texts);
   }

   /**
    * Reads a leading byte it does not keep, a count-prefixed list of quotas and a list of slots.
    */
   public final void readAuctionQuery(DataInputStream stream) throws IOException {
      stream.readByte();
      Quota[] quotas = new Quota[stream.readInt()];

      for(int i = 0; i < quotas.length; ++i) {
         quotas[i] = new Quota();
         // Each quota is int level, UTF title, two longs, three ints and a UTF label.
         quotas[i].level = stream.readInt();
         quotas[i].title = stream.readUTF();
         quotas[i].startTime = stream.readLong();
         quotas[i].endTime = stream.readLong();
         quotas[i].growth = stream.readInt();
         quotas[i].base = stream.readInt();
         quotas[i].cap = stream.readInt();
         quotas[i].label = stream.readUTF();
      }

      Slot[] slots = new Slot[stream.readInt()];

      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new Slot();
         slots[i].articleId = stream.readInt();
         slots[i].count = stream.readByte();
         slots[i].locked = stream.readBoolean();
         slots[i].bonus = stream.readByte();
         slots[i].timestamp = stream.readLong();
         int[] effects = new int[stream.readInt()];

         for(int j = 0; j < effects.length; ++j) {
            effects[j] = stream.readInt();
         }

         slots[i].effects = effects;
      }

      this.onAuctionQueryRes(quotas, slots);
   }

   /**
    * Reads a single count-prefixed int array and passes it on.
    */
   public final void readExchangeQuery(DataInputStream stream) throws IOException {
      int[] values = new int[stream.readInt()];

      for(int i = 0; i < values.length; ++i) {
         values[i] = stream.readInt();
      }

      this.onExchangeQueryRes(values);
   }

   /**
    * Each order is int item id, byte side, long stamp and five ints, 33 bytes per order after the
    * count.
    */
   public final void readExchangeOrderQuery(DataInputStream stream) throws IOException {
      ExchangeOrder[] orders = new ExchangeOrder[stream.readInt()];

      for(int i = 0; i < orders.length; ++i) {
         orders[i] = new ExchangeOrder();
         orders[i].itemId = stream.readInt();
         orders[i].side = stream.readByte();
         orders[i].stamp = stream.readLong();
         orders[i].price = stream.readInt();
         orders[i].remaining = stream.readInt();
         orders[i].total = stream.readInt();
         orders[i].settlement = stream.readInt();
         orders[i].orderId = stream.readInt();
      }

      this.onExchangeOrderQueryRes(orders);
   }

   /**
    * Drops a leading int, then reads a price array and an amount array. readGoldExchangePriceQuery
    * reads the same two arrays without the leading int.
    */
   public final void readExchangePriceQuery(DataInputStream stream) throws IOException {
      stream.readInt();
      int[] prices = new int[stream.readInt()];

      int i;
      for(i = 0; i < prices.length; ++i) {
         prices[i] = stream.readInt();
      }

      int[] amounts = new int[stream.readInt()];
      for(i = 0; i < amounts.length; ++i) {
         amounts[i] = stream.readInt();
      }

      this.onExchangePriceQueryRes(prices, amounts);
   }

   /**
    * Each entry is int index, byte mode, long stamp and four ints, 29 bytes per entry after the
    * count.
    */
   public final void readGoldExchangeOrderQuery(DataInputStream stream) throws IOException {
      StoreEntry[] entries = new StoreEntry[stream.readInt()];

      for(int i = 0; i < entries.length; ++i) {
         entries[i] = new StoreEntry();
         entries[i].index = stream.readInt();
         entries[i].mode = stream.readByte();
         entries[i].stamp = stream.readLong();
         entries[i].count = stream.readInt();
         entries[i].value = stream.readInt();
         entries[i].min = stream.readInt();
         entries[i].max = stream.readInt();
      }

      this.onGoldExchangeOrderQueryRes(entries);
   }

   /**
    * Reads two count-prefixed int arrays, prices then amounts, and passes them to
    * onGoldExchangePriceQueryRes.
    */
   public final void readGoldExchangePriceQuery(DataInputStream stream) throws IOException {
      int[] prices = new int[stream.readInt()];

      int i;
      for(i = 0; i < prices.length; ++i) {
         prices[i] = stream.readInt();
      }

      int[] amounts = new int[stream.readInt()];
      for(i = 0; i < amounts.length; ++i) {
         amounts[i] = stream.readInt();
      }

      this.onGoldExchangePriceQueryRes(prices, amounts);
   }

   /**
    * Each UserRecord is UTF key, int rank, UTF text.
    */
   public final void readQueryTitle(DataInputStream stream) throws IOException {
      UserRecord[] records = new UserRecord[stream.readInt()];

      for(int i = 0; i < records.length; ++i) {
         records[i] = new UserRecord();
         records[i].key = stream.readUTF();
         records[i].rank = stream.readInt();
         records[i].text = stream.readUTF();
      }

      this.onQueryTitleRes(records);
   }

   /**
    * Each DataBlock carries a name followed by eight count-prefixed arrays in the order int, int,
    * String, byte, short, String, int, String. Every array keeps its own count.
    */
   public final void readQuerySortBoard(DataInputStream stream) throws IOException {
      DataBlock[] blocks = new DataBlock[stream.readInt()];

      for(int i = 0; i < blocks.length; ++i) {
         blocks[i] = new DataBlock();
         blocks[i].name = stream.readUTF();
         int[] ints = new int[stream.readInt()];

         int j;
         for(j = 0; j < ints.length; ++j) {
            ints[j] = stream.readInt();
         }

         blocks[i].intValues = ints;
         // The local ints is re-pointed to a fresh array, so intValues keeps the first array
         // already assigned.
         ints = new int[stream.readInt()];

         for(j = 0; j < ints.length; ++j) {
            ints[j] = stream.readInt();
         }

         blocks[i].intValues2 = ints;
         String[] strings = new String[stream.readInt()];

         for(j = 0; j < strings.length; ++j) {
            strings[j] = stream.readUTF();
         }

         blocks[i].stringValues = strings;
         byte[] bytes = new byte[stream.readInt()];
         stream.read(bytes);
         blocks[i].byteValues = bytes;
         short[] shorts = new short[stream.readInt()];

         for(j = 0; j < shorts.length; ++j) {
            shorts[j] = stream.readShort();
         }

         blocks[i].shortValues = shorts;
         String[] labels = new String[stream.readInt()];

         for(j = 0; j < labels.length; ++j) {
            labels[j] = stream.readUTF();
         }

         blocks[i].labels = labels;
         int[] indexValues = new int[stream.readInt()];

         for(j = 0; j < indexValues.length; ++j) {
            indexValues[j] = stream.readInt();
         }

         blocks[i].indexValues = indexValues;
         String[] titles = new String[stream.readInt()];

         for(j = 0; j < titles.length; ++j) {
            titles[j] = stream.readUTF();
         }

         blocks[i].titles = titles;
      }

      this.onQuerySortBoardRes(blocks);
   }

   /**
    * Reads an int code, an int round, a name list and a byte block, drops one boolean, then reads
    * a closing string.
    */
   public final void readGangBattleQuery(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      int round = stream.readInt();
      String[] names = new String[stream.readInt()];

      for(int i = 0; i < names.length; ++i) {
         names[i] = stream.readUTF();
      }

      byte[] states = new byte[stream.readInt()];
      stream.read(states);
      // The boolean is consumed only so that the following readUTF starts at the string's length
      // prefix.
      stream.readBoolean();
      String text = stream.readUTF();
      this.onGangBattleQueryRes(code, round, names, states, text);
   }

   /**
    * Reads the same sequence as readQueryAllGang without its leader-name array: names, kinds, ids,
    * levels, member counts, scores.
    */
   public final void readGangBattleApplyQuery(DataInputStream stream) throws IOException {
      String[] names = new String[stream.readInt()];

      int i;
      for(i = 0; i < names.length; ++i) {
         names[i] = stream.readUTF();
      }

      byte[] kinds = new byte[stream.readInt()];
      stream.read(kinds);
      int[] ids = new int[stream.readInt()];

      for(i = 0; i < ids.length; ++i) {
         ids[i] = stream.readInt();
      }

      short[] levels = new short[stream.readInt()];

      for(i = 0; i < levels.length; ++i) {
         levels[i] = stream.readShort();
      }

      short[] memberCounts = new short[stream.readInt()];

      for(i = 0; i < memberCounts.length; ++i) {
         memberCounts[i] = stream.readShort();
      }

      int[] scores = new int[stream.readInt()];

      for(i = 0; i < scores.length; ++i) {
         scores[i] = stream.readInt();
      }

      this.onGangBattleApplyQueryRes(names, kinds, ids, levels, memberCounts, scores);
   }

   /**
    * Reads an int code and a count-prefixed list of names.
    */
   public final void readGangBattleGuessQuery(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      String[] names = new String[stream.readInt()];

      for(int i = 0; i < names.length; ++i) {
         names[i] = stream.readUTF();
      }

      this.onGangBattleGuessQueryRes(code, names);
   }

   /**
    * Each ValidityPeriod is UTF name, UTF code, two longs for start and end, and a UTF
    * description.
    */
   public final void readQueryActivity(DataInputStream stream) throws IOException {
      ValidityPeriod[] periods = new ValidityPeriod[stream.readInt()];

      for(int i = 0; i < periods.length; ++i) {
         periods[i] = new ValidityPeriod();
         periods[i].name = stream.readUTF();
         periods[i].code = stream.readUTF();
         periods[i].startTime = stream.readLong();
         periods[i].endTime = stream.readLong();
         periods[i].description = stream.readUTF();
      }

      this.onQueryActivityRes(periods);
   }

   /**
    * Reads a long time and a list of ConfigEntry records, each an int, two strings, a nested
    * string array and a byte.
    */
   public final void readQuestionInfo(DataInputStream stream) throws IOException {
      long time = stream.readLong();
      ConfigEntry[] entries = new ConfigEntry[stream.readInt()];

      for(int i = 0; i < entries.length; ++i) {
         entries[i] = new ConfigEntry();
         entries[i].keyParam = stream.readInt();
         entries[i].cmd = stream.readUTF();
         entries[i].desc = stream.readUTF();
         // Each entry's tag list has its own count nested inside the outer loop and is read with
         // its own counter j.
         String[] tags = new String[stream.readInt()];

         for(int j = 0; j < tags.length; ++j) {
            tags[j] = stream.readUTF();
         }

         entries[i].tagName = tags;
         entries[i].targetType = stream.readByte();
      }

      this.onQuestionInfoReq(time, entries);
   }

   /**
    * Reads a kind byte, a long time, an int id array and a byte amount block; the two arrays have
    * separate counts.
    */
   public final void readRewardWindow(DataInputStream stream) throws IOException {
      byte kind = stream.readByte();
      long time = stream.readLong();
      int[] ids = new int[stream.readInt()];

      int i;
      for(i = 0; i < ids.length; ++i) {
         ids[i] = stream.readInt();
      }

      byte[] amounts = new byte[stream.readInt()];
      stream.read(amounts);
      this.onRewardWindowReq(kind, time, ids, amounts);
   }

   /**
    * Reads an id, x and y as ints, two bytes, an int duration and then four arrays, passing all
    * ten values to onParticleSysPlayReq in read order.
    */
   public final void readParticleSysPlay(DataInputStream stream) throws IOException {
      int id = stream.readInt();
      int x = stream.readInt();
      int y = stream.readInt();
      byte kind = stream.readByte();
      byte layer = stream.readByte();
      int duration = stream.readInt();
      byte[] modes = new byte[stream.readInt()];
      stream.read(modes);
      boolean[] loops = new boolean[stream.readInt()];

      int i;
      for(i = 0; i < loops.length; ++i) {
         loops[i] = stream.readBoolean();
      }

      byte[] targets = new byte[stream.readInt()];
      stream.read(targets);
      byte[] offsets = new byte[stream.readInt()];
      stream.read(offsets);
      this.onParticleSysPlayReq(id, x, y, kind, layer, duration, modes, loops, targets, offsets);
   }

   /**
    * Each entry of this Record type holds five ints read as start x, start y, end x, end y and
    * type, 20 bytes per entry.
    */
   public final void readQueryPrice(DataInputStream stream) throws IOException {
      // The qualified name avoids the imported com.weldarix.c.save.Record, which owns the simple
      // name Record in this file.
      com.weldarix.c.records.Record[] prices = new com.weldarix.c.records.Record[stream.readInt()];

      for(int i = 0; i < prices.length; ++i) {
         prices[i] = new com.weldarix.c.records.Record();
         prices[i].startX = stream.readInt();
         prices[i].startY = stream.readInt();
         prices[i].endX = stream.readInt();
         prices[i].endY = stream.readInt();
         prices[i].type = stream.readInt();
      }

      this.onQueryPriceRes(prices);
   }

   /**
    * Reads three parallel arrays (int ids, int amounts and long times), each with its own count.
    */
   public final void readQuerySaving(DataInputStream stream) throws IOException {
      int[] ids = new int[stream.readInt()];

      int i;
      for(i = 0; i < ids.length; ++i) {
         ids[i] = stream.readInt();
      }

      int[] amounts = new int[stream.readInt()];
      for(i = 0; i < amounts.length; ++i) {
         amounts[i] = stream.readInt();
      }

      long[] times = new long[stream.readInt()];
      for(i = 0; i < times.length; ++i) {
         times[i] = stream.readLong();
      }

      this.onQuerySavingRes(ids, amounts, times);
   }

   /**
    * Takes no arguments, so nothing is decoded for this message.
    */
   public void onBuyGoodsRes() {
      System.out.println("警告：客户端没有实现协议BUY_GOODS_RES处理函数");
   }

   public void onClientFindPassportRes(byte b1) {
      System.out.println("警告：客户端没有实现协议CLIENT_FIND_PASSPORT_RES处理函数");
   }

   public void onOrganizationSetMemberRoleReq(byte b1, int i1, byte b2) {
      System.out.println("警告：客户端没有实现协议ORGANIZATION_SET_MEMBER_ROLE_REQ处理函数");
   }

   public void onQueryBfStateReq(byte b1, long l1) {
      System.out.println("警告：客户端没有实现协议QUERY_BF_STATE_REQ处理函数");
   }

   public void onSpecialWindowCommitRes(byte b1, String s1) {
      System.out.println("警告：客户端没有实现协议SPECIAL_WINDOW_COMMIT_RES处理函数");
   }

   public void onClientLoginRes(byte b1, String s1, String s2) {
      System.out.println("警告：客户端没有实现协议CLIENT_LOGIN_RES处理函数");
   }

   public void onExchangeSoulProtectRes(int i1) {
      System.out.println("警告：客户端没有实现协议EXCHANGE_SOUL_PROTECT_RES处理函数");
   }

   public void onGridChangeReq(int i1, int i2) {
      System.out.println("警告：客户端没有实现协议GRID_CHANGE_REQ处理函数");
   }

   /**
    * Receives the same kinds of values as onMarketInfoRes, decoded from the identical layout by
    * readNpcShopInfo.
    */
   public void onNpcShopInfoRes(int i1, String s1, com.weldarix.client.lookup.Task[] goods) {
      System.out.println("警告：客户端没有实现协议NPC_SHOP_INFO_RES处理函数");
   }

   public void onBattleFieldOpenReq(long l1) {
      System.out.println("警告：客户端没有实现协议BATTLE_FIELD_OPEN_REQ处理函数");
   }

   /**
    * Reads the same server entries as readServerList, then one trailing int passed alongside the
    * list.
    */
   public final void readServerListInvite(DataInputStream stream) throws IOException {
      Person[] people = new Person[stream.readInt()];

      for(int i = 0; i < people.length; ++i) {
         people[i] = new Person();
         people[i].number = stream.readShort();
         people[i].name = stream.readUTF();
         people[i].address = stream.readUTF();
         people[i].state = stream.readByte();
      }

      int code = stream.readInt();
      this.onServerListInviteRes(people, code);
   }

   public void onOperationFailRes(String s1) {
      System.out.println("警告：客户端没有实现协议OPERATION_FAIL_RES处理函数");
   }

   public void onQueryPlayerInvitecodeRes(String s1, String s2) {
      System.out.println("警告：客户端没有实现协议QUERY_PLAYER_INVITECODE_RES处理函数");
   }

   public void onRemoveBuffReq(short s1) {
      System.out.println("警告：客户端没有实现协议REMOVE_BUFF_REQ处理函数");
   }

   /**
    * Receives readExchangePriceQuery's two arrays; the leading int that reader drops is not
    * passed.
    */
   public void onExchangePriceQueryRes(int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议EXCHANGE_PRICE_QUERY_RES处理函数");
   }

   public void onAroundFieldChangeReq(TypedValue[] values) {
      System.out.println("警告：客户端没有实现协议AROUND_FIELD_CHANGE_REQ处理函数");
   }

   public void onGangBattleApplyRes() {
      System.out.println("警告：客户端没有实现协议GANG_BATTLE_APPLY_RES处理函数");
   }

   public void onRechargeNoticeReq(byte b1) {
      System.out.println("警告：客户端没有实现协议RECHARGE_NOTICE_REQ处理函数");
   }

   public void onUserQueryBindRes(byte b1, String s1) {
      System.out.println("警告：客户端没有实现协议USER_QUERY_BIND_RES处理函数");
   }

   public void onClientNoticeRes(byte b1, String s1, String s2) {
      System.out.println("警告：客户端没有实现协议CLIENT_NOTICE_RES处理函数");
   }

   public void onReadSthStartReq(int i1) {
      System.out.println("警告：客户端没有实现协议READ_STH_START_REQ处理函数");
   }

   public void onDealMoneyUpdateReq(int i1, int i2) {
      System.out.println("警告：客户端没有实现协议DEAL_MONEY_UPDATE_REQ处理函数");
   }

   public void onGoldExchangePriceQueryRes(int[] is1, int[] is2) {
      System.out.println("警告：客户端没有实现协议GOLDEXCHANGE_PRICE_QUERY_RES处理函数");
   }

   /**
    * Each Route is UTF name, UTF description and a count-prefixed int index array.
    */
   public final void readUserLogin(DataInputStream stream) throws IOException {
      Route[] routes = new Route[stream.readInt()];

      for(int i = 0; i < routes.length; ++i) {
         routes[i] = new Route();
         routes[i].name = stream.readUTF();
         routes[i].description = stream.readUTF();
         int[] indices = new int[stream.readInt()];

         for(int j = 0; j < indices.length; ++j) {
            indices[j] = stream.readInt();
         }

         routes[i].indices = indices;
      }

      this.onUserLoginRes(routes);
   }

   public void onSystemVinReq(String s1) {
      System.out.println("警告：客户端没有实现协议SYSTEM_VIN_REQ处理函数");
   }

   /**
    * Each Navigator is int id, UTF label, byte category, short icon, a flag byte block and a UTF
    * title.
    */
   public final void readGetPlayers(DataInputStream stream) throws IOException {
      Navigator[] players = new Navigator[stream.readInt()];

      for(int i = 0; i < players.length; ++i) {
         players[i] = new Navigator();
         players[i].setEntityId(stream.readInt());
         players[i].setLabel(stream.readUTF());
         players[i].setCategory(stream.readByte());
         players[i].setIcon(stream.readShort());
         byte[] state = new byte[stream.readInt()];
         stream.read(state);
         players[i].setFlags(state);
         players[i].title = stream.readUTF();
      }

      this.onGetPlayersRes(players);
   }

   public void onSystemAlertReq(String s1) {
      System.out.println("警告：客户端没有实现协议SYSTEM_ALERT_REQ处理函数");
   }

   public void onOfflineMessageSendRes(byte b1) {
      System.out.println("警告：客户端没有实现协议OFFLINE_MESSAGE_SEND_RES处理函数");
   }

   public void onDealStartReq(int i1) {
      System.out.println("警告：客户端没有实现协议DEAL_START_REQ处理函数");
   }

   /**
    * Reads one Navigator in the longest layout in this class, followed by the ItemInfo and offset
    * block that readNextLocation also reads. It passes all four to onSelectPlayerRes.
    */
   public final void readSelectPlayer(DataInputStream stream) throws IOException {
      // A leading byte is consumed and dropped before the player's id.
      stream.readByte();
      Navigator player = new Navigator();
      player.setEntityId(stream.readInt());
      player.setLabel(stream.readUTF());
      player.setCategory(stream.readByte());
      player.setIcon(stream.readShort());
      // Gold and silver ints sit between the icon and the flag block in this layout.
      player.setGold(stream.readInt());
      player.setSilver(stream.readInt());
      byte[] state = new byte[stream.readInt()];
      stream.read(state);
      player.setFlags(state);
      player.setStyle(stream.readByte());
      player.setHp(stream.readInt());
      player.setMaxHp(stream.readInt());
      player.setExperience(stream.readInt());
      player.setLimit(stream.readInt());
      player.setSpeed(stream.readShort());
      player.setDefense(stream.readShort());
      player.setMagicAttack(stream.readShort());
      player.setMagicDefense(stream.readShort());
      player.setAttack(stream.readShort());
      player.setAccuracy(stream.readShort());
      player.setEvasion(stream.readShort());
      player.setPrestige(stream.readShort());
      player.setStrength(stream.readShort());
      // A stance byte interrupts the short stats here. Everything after it is one byte further on
      // than in readQueryPlayerInfo's run of shorts.
      player.setStance(stream.readByte());
      player.setAgility(stream.readShort());
      player.setIntellect(stream.readShort());
      player.setStamina(stream.readShort());
      player.setSpirit(stream.readShort());
      player.setLuck(stream.readShort());
      player.setResistance(stream.readShort());
      player.setMorale(stream.readShort());
      player.setReputation(stream.readShort());
      player.setHonor(stream.readShort());
      player.setCritical(stream.readShort());
      // Pose, facing, faction and badge are single bytes, followed by copper, timestamp and bonus
      // ints.
      player.setPose(stream.readByte());
      player.setFacing(stream.readByte());
      player.setFaction(stream.readByte());
      player.setBadge(stream.readByte());
      player.setCopper(stream.readInt());
      player.setTimestamp(stream.readInt());
      player.setBonus(stream.readInt());
      player.setDead(stream.readBoolean());
      player.setHealth(stream.readShort());
      // A second length-prefixed byte block, stored through setDetails.
      byte[] extra = new byte[stream.readInt()];
      stream.read(extra);
      player.setDetails(extra);
      player.setSlot(stream.readByte());
      player.setTier(stream.readByte());
      player.setPosition(stream.readInt());
      player.setDuration(stream.readInt());
      player.setHint(stream.readUTF());
      player.setScore(stream.readInt());
      player.setReward(stream.readInt());
      player.setDefaultText(stream.readUTF());
      // Max health and max mana are read directly as shorts here, unlike readQueryPlayerInfo,
      // which narrows ints.
      player.setMaxHealth(stream.readShort());
      player.setMaxMana(stream.readShort());
      // The trailing ItemInfo block matches readNextLocation field for field.
      ItemInfo info = new ItemInfo();
      info.name = stream.readUTF();
      info.width = stream.readInt();
      info.height = stream.readInt();
      int[] offsetsX = new int[stream.readInt()];

      int i;
      for(i = 0; i < offsetsX.length; ++i) {
         offsetsX[i] = stream.readInt();
      }

      int[] offsetsY = new int[stream.readInt()];
      for(i = 0; i < offsetsY.length; ++i) {
         offsetsY[i] = stream.readInt();
      }

      this.onSelectPlayerRes(player, info, offsetsX, offsetsY);
   }

   public void onDealEndReq(String s1) {
      System.out.println("警告：客户端没有实现协议DEAL_END_REQ处理函数");
   }

   public void onUserBindRes(byte b1) {
      System.out.println("警告：客户端没有实现协议USER_BIND_RES处理函数");
   }

   public void onDealLockNotifyReq(int i1) {
      System.out.println("警告：客户端没有实现协议DEAL_LOCK_NOTIFY_REQ处理函数");
   }

   /**
    * Reads an int code and a list of SkillInfo entries. Each entry has scalars, a description, a
    * string array and three int arrays.
    */
   public final void readCareerSkill(DataInputStream stream) throws IOException {
      int code = stream.readInt();
      SkillInfo[] skills = new SkillInfo[stream.readInt()];

      for(int i = 0; i < skills.length; ++i) {
         skills[i] = new SkillInfo();
         skills[i].setSlotIndex(stream.readInt());
         skills[i].setName(stream.readUTF());
         skills[i].setKind(stream.readInt());
         skills[i].setLevelCap(stream.readInt());
         skills[i].setSkillLevel(stream.readInt());
         skills[i].setDescription(stream.readUTF());
         String[] texts = new String[stream.readInt()];

         int j;
         for(j = 0; j < texts.length; ++j) {
            texts[j] = stream.readUTF();
         }

         skills[i].setLevelTexts(texts);
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         skills[i].setLevelRequirements(values);
         // values is re-pointed to a new array, so the requirements array already given to the
         // setter is untouched; the same happens again before the cooldowns.
         values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         skills[i].setLevelCosts(values);
         values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         skills[i].setLevelCooldowns(values);
      }

      this.onCareerSkillRes(code, skills);
   }

   public void onComposeFailReq(String s1) {
      System.out.println("警告：客户端没有实现协议COMPOSE_FAIL_REQ处理函数");
   }

   public void onUserBindMailRes(byte b1) {
      System.out.println("警告：客户端没有实现协议USER_BIND_MAIL_RES处理函数");
   }

   /**
    * Uses the same layout as readQueryOfflineExp (long, boolean, names, costs, rewards), but the
    * boolean is read and dropped.
    */
   public final void readOfflineExpWindow(DataInputStream stream) throws IOException {
      long time = stream.readLong();
      stream.readBoolean();
      String[] names = new String[stream.readInt()];

      int i;
      for(i = 0; i < names.length; ++i) {
         names[i] = stream.readUTF();
      }

      int[] costs = new int[stream.readInt()];

      for(i = 0; i < costs.length; ++i) {
         costs[i] = stream.readInt();
      }

      int[] rewards = new int[stream.readInt()];

      for(i = 0; i < rewards.length; ++i) {
         rewards[i] = stream.readInt();
      }

      this.onOfflineExpWindowReq(time, names, costs, rewards);
   }

   public void onGangNoticeReq(String s1) {
      System.out.println("警告：客户端没有实现协议GANG_NOTICE_REQ处理函数");
   }

   public void onGetRewardRes(byte b1) {
      System.out.println("警告：客户端没有实现协议GET_REWARD_RES处理函数");
   }

   /**
    * Reads a long time, a boolean flag and three parallel arrays, and passes all five to
    * onQueryOfflineExpRes.
    */
   public final void readQueryOfflineExp(DataInputStream stream) throws IOException {
      long time = stream.readLong();
      boolean flag = stream.readBoolean();
      String[] names = new String[stream.readInt()];

      int i;
      for(i = 0; i < names.length; ++i) {
         names[i] = stream.readUTF();
      }

      int[] costs = new int[stream.readInt()];

      for(i = 0; i < costs.length; ++i) {
         costs[i] = stream.readInt();
      }

      int[] rewards = new int[stream.readInt()];

      for(i = 0; i < rewards.length; ++i) {
         rewards[i] = stream.readInt();
      }

      this.onQueryOfflineExpRes(time, flag, names, costs, rewards);
   }

   public void onAddAcceptableTaskReq(String s1) {
      System.out.println("警告：客户端没有实现协议ADD_ACCEPTABLE_TASK_REQ处理函数");
   }

   /**
    * Reads two bytes, then alternating byte blocks and int arrays: states, ids, amounts, kinds,
    * extra ids and extra amounts.
    */
   public final void readQueryLoginWelfare(DataInputStream stream) throws IOException {
      byte day = stream.readByte();
      byte total = stream.readByte();
      byte[] states = new byte[stream.readInt()];
      stream.read(states);
      int[] ids = new int[stream.readInt()];

      int i;
      for(i = 0; i < ids.length; ++i) {
         ids[i] = stream.readInt();
      }

      byte[] amounts = new byte[stream.readInt()];
      stream.read(amounts);
      byte[] kinds = new byte[stream.readInt()];
      stream.read(kinds);
      int[] extraIds = new int[stream.readInt()];

      for(i = 0; i < extraIds.length; ++i) {
         extraIds[i] = stream.readInt();
      }

      byte[] extraAmounts = new byte[stream.readInt()];
      stream.read(extraAmounts);
      this.onQueryLoginWelfareRes(day, total, states, ids, amounts, kinds, extraIds, extraAmounts);
   }

   public void onRemoveAcceptableTaskReq(String s1) {
      System.out.println("警告：客户端没有实现协议REMOVE_ACCEPTABLE_TASK_REQ处理函数");
   }

   /**
    * Each gift package is a kind byte, a UTF label, an int id array and a byte amount block; the
    * two arrays have separate counts.
    */
   public final void readQueryGiftPackage(DataInputStream stream) throws IOException {
      RouteInfo[] packages = new RouteInfo[stream.readInt()];

      for(int i = 0; i < packages.length; ++i) {
         packages[i] = new RouteInfo();
         packages[i].kind = stream.readByte();
         packages[i].label = stream.readUTF();
         int[] ids = new int[stream.readInt()];

         for(int j = 0; j < ids.length; ++j) {
            ids[j] = stream.readInt();
         }

         packages[i].ids = ids;
         byte[] amounts = new byte[stream.readInt()];
         stream.read(amounts);
         packages[i].amounts = amounts;
      }

      this.onQueryGiftPackageRes(packages);
   }

   public void onRemoveTaskEntityReq(String s1) {
      System.out.println("警告：客户端没有实现协议REMOVE_TASK_ENTITY_REQ处理函数");
   }

   /**
    * Decodes four object lists (units, players, indirect targets, record groups), three plain int
    * arrays and a list of move paths. It passes all eight to onAroundChangeReq.
    */
   public final void readAroundChange(DataInputStream stream) throws IOException {
      Unit[] units = new Unit[stream.readInt()];

      for(int i = 0; i < units.length; ++i) {
         units[i] = new Unit();
         units[i].setEntityId(stream.readInt());
         units[i].setLabel(stream.readUTF());
         units[i].setCategory(stream.readByte());
         // In this layout the flag block comes right after category and before the icon, unlike
         // readQueryPlayerInfo, where the icon comes first.
         byte[] state = new byte[stream.readInt()];
         stream.read(state);
         units[i].setFlags(state);
         units[i].setIcon(stream.readShort());
         units[i].setDead(stream.readBoolean());
         units[i].setLocked(stream.readBoolean());
         units[i].setSubtype(stream.readByte());
         units[i].setStyle(stream.readByte());
         units[i].setPose(stream.readByte());
         units[i].setFacing(stream.readByte());
         units[i].setFaction(stream.readByte());
         units[i].setBadge(stream.readByte());
         units[i].setHp(stream.readInt());
         units[i].setMaxHp(stream.readInt());
         units[i].setX(stream.readInt());
         units[i].setY(stream.readInt());
         units[i].setStatus(stream.readByte());
         units[i].setTier(stream.readByte());
         units[i].setCounter(stream.readInt());
         units[i].setRating(stream.readByte());
         units[i].setHint(stream.readUTF());
         units[i].setReward(stream.readInt());
         units[i].setDefaultText(stream.readUTF());
      }

      Player[] players = new Player[stream.readInt()];

      for(int i = 0; i < players.length; ++i) {
         // Each player starts with id, text, code and a byte value before the short value;
         // IndirectTarget below has no byte value at this point.
         players[i] = new Player();
         players[i].setEntityId(stream.readInt());
         players[i].setText(stream.readUTF());
         players[i].setCode(stream.readByte());
         players[i].setByteValue(stream.readByte());
         players[i].setShortValue(stream.readShort());
         players[i].setDead(stream.readBoolean());
         players[i].setMode(stream.readByte());
         players[i].setVariant(stream.readByte());
         players[i].setGrade(stream.readByte());
         players[i].setMaxLength(stream.readInt());
         players[i].setMinLength(stream.readInt());
         players[i].setX(stream.readInt());
         players[i].setY(stream.readInt());
         players[i].setState(stream.readByte());
         // One byte after the state is consumed and dropped. IndirectTarget reads an unkept byte
         // at the same point.
         stream.readByte();
         players[i].setDirection(stream.readByte());
         // A count-prefixed int array closes each player entry and is stored through setIntValues.
         int[] effects = new int[stream.readInt()];

         for(int j = 0; j < effects.length; ++j) {
            effects[j] = stream.readInt();
         }

         players[i].setIntValues(effects);
      }

      IndirectTarget[] targets = new IndirectTarget[stream.readInt()];

      for(int i = 0; i < targets.length; ++i) {
         targets[i] = new IndirectTarget();
         targets[i].setEntityId(stream.readInt());
         targets[i].setText(stream.readUTF());
         targets[i].setCode(stream.readByte());
         targets[i].setShortValue(stream.readShort());
         targets[i].setDead(stream.readBoolean());
         targets[i].setMode(stream.readByte());
         targets[i].setVariant(stream.readByte());
         targets[i].setGrade(stream.readByte());
         targets[i].setMaxLength(stream.readInt());
         targets[i].setMinLength(stream.readInt());
         targets[i].setX(stream.readInt());
         targets[i].setY(stream.readInt());
         targets[i].setState(stream.readByte());
         // This dropped byte matches the one skipped in each player entry; kind and index follow
         // it.
         stream.readByte();
         targets[i].kind = stream.readByte();
         targets[i].index = stream.readInt();
      }

      RecordGroup[] groups = new RecordGroup[stream.readInt()];

      // Each record group is id, tag byte, x and y, then an int array and two short arrays, stored
      // as int keys, short keys and short values.
      for(int i = 0; i < groups.length; ++i) {
         groups[i] = new RecordGroup();
         groups[i].setEntityId(stream.readInt());
         groups[i].setTag(stream.readByte());
         groups[i].setX(stream.readInt());
         groups[i].setY(stream.readInt());
         int[] effects = new int[stream.readInt()];

         for(int j = 0; j < effects.length; ++j) {
            effects[j] = stream.readInt();
         }

         groups[i].setIntKeys(effects);
         short[] pathX = new short[stream.readInt()];

         for(int j = 0; j < pathX.length; ++j) {
            pathX[j] = stream.readShort();
         }

         groups[i].setShortKeys(pathX);
         short[] pathY = new short[stream.readInt()];

         for(int j = 0; j < pathY.length; ++j) {
            pathY[j] = stream.readShort();
         }

         groups[i].setShortValues(pathY);
      }

      // Three plain int arrays follow the four object lists, each with its own count.
      int[] first = new int[stream.readInt()];

      int n;
      for(n = 0; n < first.length; ++n) {
         first[n] = stream.readInt();
      }

      int[] second = new int[stream.readInt()];
      for(n = 0; n < second.length; ++n) {
         second[n] = stream.readInt();
      }

      int[] third = new int[stream.readInt()];
      for(n = 0; n < third.length; ++n) {
         third[n] = stream.readInt();
      }

      // Each move path has the layout readMoveTrace decodes singly: kind byte, entity id, long end
      // time and three short arrays.
      MovePath[] traces = new MovePath[stream.readInt()];

      for(n = 0; n < traces.length; ++n) {
         traces[n] = new MovePath();
         traces[n].kind = stream.readByte();
         traces[n].entityId = stream.readInt();
         traces[n].endTime = stream.readLong();
         short[] values = new short[stream.readInt()];

         int j;
         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readShort();
         }

         traces[n].durations = values;
         values = new short[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readShort();
         }

         traces[n].xs = values;
         values = new short[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readShort();
         }

         traces[n].ys = values;
      }

      this.onAroundChangeReq(units, players, targets, groups, first, second, third, traces);
   }

   public void onAchieveTaskEntityReq(String s1) {
      System.out.println("警告：客户端没有实现协议ACHIEVE_TASK_ENTITY_REQ处理函数");
   }

   /**
    * Each TypedValue is a type byte, an encoding byte and a length-prefixed data block.
    * readAroundFieldChange reads the same fields after a flags byte and an int index.
    */
   public final void readSelfChange(DataInputStream stream) throws IOException {
      TypedValue[] values = new TypedValue[stream.readInt()];

      for(int i = 0; i < values.length; ++i) {
         values[i] = new TypedValue();
         values[i].setType(stream.readByte());
         values[i].setEncoding(stream.readByte());
         byte[] data = new byte[stream.readInt()];
         stream.read(data);
         values[i].setData(data);
      }

      this.onSelfChangeReq(values);
   }

   public void onQueryRandNameRes(String s1) {
      System.out.println("警告：客户端没有实现协议QUERY_RANDNAME_RES处理函数");
   }

   /**
    * Each WidgetBase is int id, UTF caption, UTF title, byte value, UTF subtitle, four bytes
    * (flags, level, index, type), x and y ints, and an active boolean.
    */
   public final void readEnterGame(DataInputStream stream) throws IOException {
      WidgetBase[] widgets = new WidgetBase[stream.readInt()];

      for(int i = 0; i < widgets.length; ++i) {
         widgets[i] = new WidgetBase();
         widgets[i].setId(stream.readInt());
         widgets[i].setCaption(stream.readUTF());
         widgets[i].setTitle(stream.readUTF());
         widgets[i].setValue(stream.readByte());
         widgets[i].setSubtitle(stream.readUTF());
         widgets[i].setFlags(stream.readByte());
         widgets[i].setLevel(stream.readByte());
         widgets[i].setIndex(stream.readByte());
         widgets[i].setType(stream.readByte());
         widgets[i].setX(stream.readInt());
         widgets[i].setY(stream.readInt());
         widgets[i].setActive(stream.readBoolean());
      }

      this.onEnterGameRes(widgets);
   }

   public void onQueryServerNoticeRes(String s1) {
      System.out.println("警告：客户端没有实现协议QUERY_SERVER_NOTICE_RES处理函数");
   }

   /**
    * Reads two int arrays, named added and removed here, in that order.
    */
   public final void readNpcChange(DataInputStream stream) throws IOException {
      int[] added = new int[stream.readInt()];

      int i;
      for(i = 0; i < added.length; ++i) {
         added[i] = stream.readInt();
      }

      int[] removed = new int[stream.readInt()];
      for(i = 0; i < removed.length; ++i) {
         removed[i] = stream.readInt();
      }

      this.onNpcChangeReq(added, removed);
   }

   public void onSavingRes(String s1) {
      System.out.println("警告：客户端没有实现协议SAVING_RES处理函数");
   }

   /**
    * Each entry is a flags byte and an int index, then the same type, encoding and data fields
    * that readSelfChange reads.
    */
   public final void readAroundFieldChange(DataInputStream stream) throws IOException {
      TypedValue[] values = new TypedValue[stream.readInt()];

      for(int i = 0; i < values.length; ++i) {
         values[i] = new TypedValue();
         values[i].setFlags(stream.readByte());
         values[i].setIndex(stream.readInt());
         values[i].setType(stream.readByte());
         values[i].setEncoding(stream.readByte());
         byte[] data = new byte[stream.readInt()];
         stream.read(data);
         values[i].setData(data);
      }

      this.onAroundFieldChangeReq(values);
   }

   /**
    * Reads one MovePath: kind byte, entity id, long end time, then durations, x and y short
    * arrays. With three points each, that is 1+4+8 bytes plus 3×(4+6) = 43 bytes.
    */
   public final void readMoveTrace(DataInputStream stream) throws IOException {
      MovePath trace = new MovePath();
      trace.kind = stream.readByte();
      trace.entityId = stream.readInt();
      trace.endTime = stream.readLong();
      short[] values = new short[stream.readInt()];

      int i;
      for(i = 0; i < values.length; ++i) {
         values[i] = stream.readShort();
      }

      trace.durations = values;
      // values is re-pointed for each array, so durations, xs and ys each keep their own array.
      values = new short[stream.readInt()];

      for(i = 0; i < values.length; ++i) {
         values[i] = stream.readShort();
      }

      trace.xs = values;
      values = new short[stream.readInt()];

      for(i = 0; i < values.length; ++i) {
         values[i] = stream.readShort();
      }

      trace.ys = values;
      this.onMoveTraceNotifyReq(trace);
   }

   public void onQueryMiPayRes(String s1) {
      System.out.println("警告：客户端没有实现协议QUERY_MI_PAY_RES处理函数");
   }

   public void onQueryAlipayV7Res(String s1) {
      System.out.println("警告：客户端没有实现协议QUERY_ALIPAY_V7_RES处理函数");
   }

   /**
    * Reads node names, link strings, a kind byte block and a short position array, each with its
    * own count.
    */
   public final void readQueryTopologicalDiagram(DataInputStream stream) throws IOException {
      String[] names = new String[stream.readInt()];

      int i;
      for(i = 0; i < names.length; ++i) {
         names[i] = stream.readUTF();
      }

      String[] links = new String[stream.readInt()];
      for(i = 0; i < links.length; ++i) {
         links[i] = stream.readUTF();
      }

      byte[] kinds = new byte[stream.readInt()];
      stream.read(kinds);
      short[] positions = new short[stream.readInt()];

      for(i = 0; i < positions.length; ++i) {
         positions[i] = stream.readShort();
      }

      this.onQueryTopologicalDiagramRes(names, links, kinds, positions);
   }

   /**
    * Reads a Troop (int id, byte flags, short level, byte type, two strings, short strength, five
    * bytes, int value) and a list of stages.
    */
   public final void readQueryEquipment(DataInputStream stream) throws IOException {
      Troop troop = new Troop();
      troop.setId(stream.readInt());
      troop.setFlags(stream.readByte());
      troop.setLevel(stream.readShort());
      troop.setType(stream.readByte());
      troop.setName(stream.readUTF());
      troop.setDescription(stream.readUTF());
      troop.setStrength(stream.readShort());
      troop.setRank(stream.readByte());
      troop.setFormation(stream.readByte());
      troop.setTier(stream.readByte());
      troop.setRarity(stream.readByte());
      troop.setQuality(stream.readByte());
      troop.setValue(stream.readInt());
      Stage[] stages = new Stage[stream.readInt()];

      for(int i = 0; i < stages.length; ++i) {
         stages[i] = new Stage();
         stages[i].setIndex(stream.readByte());
         // Each stage is an index byte, a count-prefixed short reward array and a trailing
         // min-level byte assigned as a field.
         short[] rewards = new short[stream.readInt()];

         for(int j = 0; j < rewards.length; ++j) {
            rewards[j] = stream.readShort();
         }

         stages[i].setRewards(rewards);
         stages[i].minLevel = stream.readByte();
      }

      this.onQueryEquipmentRes(troop, stages);
   }

   /**
    * Reads a kind byte and a count-prefixed list of slots in the shared slot layout.
    */
   public final void readQueryKnapsack(DataInputStream stream) throws IOException {
      byte kind = stream.readByte();
      Slot[] slots = new Slot[stream.readInt()];

      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new Slot();
         slots[i].articleId = stream.readInt();
         slots[i].count = stream.readByte();
         slots[i].locked = stream.readBoolean();
         slots[i].bonus = stream.readByte();
         slots[i].timestamp = stream.readLong();
         int[] effects = new int[stream.readInt()];

         for(int j = 0; j < effects.length; ++j) {
            effects[j] = stream.readInt();
         }

         slots[i].effects = effects;
      }

      this.onQueryKnapsackRes(kind, slots);
   }

   /**
    * Reads a kind byte, an int cell index and one slot, and passes the three in read order.
    */
   public final void readKnapsackCellNotify(DataInputStream stream) throws IOException {
      byte kind = stream.readByte();
      int index = stream.readInt();
      Slot slot = new Slot();
      slot.articleId = stream.readInt();
      slot.count = stream.readByte();
      slot.locked = stream.readBoolean();
      slot.bonus = stream.readByte();
      slot.timestamp = stream.readLong();
      int[] effects = new int[stream.readInt()];

      for(int i = 0; i < effects.length; ++i) {
         effects[i] = stream.readInt();
      }

      slot.effects = effects;
      this.onKnapsackCellNotifyReq(kind, index, slot);
   }

   /**
    * Decodes six effect lists in fixed order: targeted, direct, area, bolt, ranged, self. Each
    * entry starts with int state, int cooldown, an int level array, short power and byte cost,
    * followed by fields specific to that list.
    */
   public final void readActiveSkillData(DataInputStream stream) throws IOException {
      TargetedEffect[] chains = new TargetedEffect[stream.readInt()];

      // i and j are shared across all six lists; each loop resets them before use.
      int i;
      int j;
      for(i = 0; i < chains.length; ++i) {
         chains[i] = new TargetedEffect();
         chains[i].setState(stream.readInt());
         chains[i].setCooldown(stream.readInt());
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         chains[i].setLevels(values);
         // Targeted entries continue with radius, kind and hit count bytes, a short max range, an
         // effect id byte and an ignore-walls boolean.
         chains[i].setPower(stream.readShort());
         chains[i].setCost(stream.readByte());
         chains[i].setRadius(stream.readByte());
         chains[i].setKind(stream.readByte());
         chains[i].setHitCount(stream.readByte());
         chains[i].setMaxRange(stream.readShort());
         chains[i].setEffectId(stream.readByte());
         chains[i].setIgnoreWalls(stream.readBoolean());
      }

      DirectEffect[] directs = new DirectEffect[stream.readInt()];

      for(i = 0; i < directs.length; ++i) {
         directs[i] = new DirectEffect();
         directs[i].setState(stream.readInt());
         directs[i].setCooldown(stream.readInt());
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         directs[i].setLevels(values);
         directs[i].setPower(stream.readShort());
         directs[i].setCost(stream.readByte());
         directs[i].setRadius(stream.readByte());
         directs[i].setHitCount(stream.readByte());
         directs[i].setMaxRange(stream.readShort());
         // Direct entries add a direction byte and an int second range after max range, and have
         // no kind byte.
         directs[i].setDirection(stream.readByte());
         directs[i].setRange2(stream.readInt());
         directs[i].setIgnoreWalls(stream.readBoolean());
      }

      AreaEffect[] areas = new AreaEffect[stream.readInt()];

      for(i = 0; i < areas.length; ++i) {
         areas[i] = new AreaEffect();
         areas[i].setState(stream.readInt());
         areas[i].setCooldown(stream.readInt());
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         areas[i].setLevels(values);
         areas[i].setPower(stream.readShort());
         areas[i].setCost(stream.readByte());
         areas[i].setRadius(stream.readByte());
         areas[i].setHitCount(stream.readByte());
         areas[i].setMaxRange(stream.readShort());
         areas[i].setDirection(stream.readByte());
         areas[i].setRange2(stream.readInt());
         // Area entries reuse values for a second int array after the level array has been passed
         // to setLevels, then read mode, spacing, width and height ints.
         values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         areas[i].setValues(values);
         areas[i].setMode(stream.readInt());
         areas[i].setSpacing(stream.readInt());
         areas[i].setWidth(stream.readInt());
         areas[i].setHeight(stream.readInt());
         areas[i].setIgnoreWalls(stream.readBoolean());
      }

      BoltEffect[] bolts = new BoltEffect[stream.readInt()];

      for(i = 0; i < bolts.length; ++i) {
         bolts[i] = new BoltEffect();
         bolts[i].setState(stream.readInt());
         bolts[i].setCooldown(stream.readInt());
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         bolts[i].setLevels(values);
         bolts[i].setPower(stream.readShort());
         bolts[i].setCost(stream.readByte());
         bolts[i].setRadius(stream.readByte());
         bolts[i].setHitCount(stream.readByte());
         bolts[i].setMaxRange(stream.readShort());
         // Bolt entries end with mode, level and effect type bytes before the ignore-walls
         // boolean.
         bolts[i].setMode(stream.readByte());
         bolts[i].setLevel(stream.readByte());
         bolts[i].setEffectType(stream.readByte());
         bolts[i].setIgnoreWalls(stream.readBoolean());
      }

      RangedEffect[] rangeds = new RangedEffect[stream.readInt()];

      for(i = 0; i < rangeds.length; ++i) {
         rangeds[i] = new RangedEffect();
         rangeds[i].setState(stream.readInt());
         rangeds[i].setCooldown(stream.readInt());
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         rangeds[i].setLevels(values);
         rangeds[i].setPower(stream.readShort());
         rangeds[i].setCost(stream.readByte());
         rangeds[i].setRadius(stream.readByte());
         rangeds[i].setHitCount(stream.readByte());
         rangeds[i].setMaxRange(stream.readShort());
         // Ranged entries stop after max range and the ignore-walls boolean.
         rangeds[i].setIgnoreWalls(stream.readBoolean());
      }

      SelfEffect[] selfs = new SelfEffect[stream.readInt()];

      for(i = 0; i < selfs.length; ++i) {
         selfs[i] = new SelfEffect();
         selfs[i].setState(stream.readInt());
         selfs[i].setCooldown(stream.readInt());
         int[] values = new int[stream.readInt()];

         for(j = 0; j < values.length; ++j) {
            values[j] = stream.readInt();
         }

         selfs[i].setLevels(values);
         selfs[i].setPower(stream.readShort());
         selfs[i].setCost(stream.readByte());
         // Self entries have no radius or range fields; a single target byte follows the cost.
         selfs[i].setTarget(stream.readByte());
      }

      this.onActiveSkillDataReq(chains, directs, areas, bolts, rangeds, selfs);
   }

   /**
    * Reads x and y short arrays with separate counts, then a kind byte.
    */
   public final void readMultiGroundEffect(DataInputStream stream) throws IOException {
      short[] xs = new short[stream.readInt()];

      int i;
      for(i = 0; i < xs.length; ++i) {
         xs[i] = stream.readShort();
      }

      short[] ys = new short[stream.readInt()];
      for(i = 0; i < ys.length; ++i) {
         ys[i] = stream.readShort();
      }

      byte kind = stream.readByte();
      this.onMultiGroundEffectBroadcastReq(xs, ys, kind);
   }

   /**
    * Each buff is a short count and a long time, the same pair readQueryPlayerInfo reads for a
    * unit's buffs.
    */
   public final void readQueryBuff(DataInputStream stream) throws IOException {
      TimedCount[] buffs = new TimedCount[stream.readInt()];

      for(int i = 0; i < buffs.length; ++i) {
         buffs[i] = new TimedCount();
         buffs[i].count = stream.readShort();
         buffs[i].time = stream.readLong();
      }

      this.onQueryBuffRes(buffs);
   }

   /**
    * Each TimedName is a UTF name and a long time.
    */
   public final void readQueryCooldownBean(DataInputStream stream) throws IOException {
      TimedName[] names = new TimedName[stream.readInt()];

      for(int i = 0; i < names.length; ++i) {
         names[i] = new TimedName();
         names[i].name = stream.readUTF();
         names[i].time = stream.readLong();
      }

      this.onQueryCooldownBeanRes(names);
   }

   /**
    * Drops a leading int, then reads slots in the shared layout.
    */
   public final void readQueryEquipmentTable(DataInputStream stream) throws IOException {
      stream.readInt();
      Slot[] slots = new Slot[stream.readInt()];

      for(int i = 0; i < slots.length; ++i) {
         slots[i] = new Slot();
         slots[i].articleId = stream.readInt();
         slots[i].count = stream.readByte();
         slots[i].locked = stream.readBoolean();
         slots[i].bonus = stream.readByte();
         slots[i].timestamp = stream.readLong();
         int[] effects = new int[stream.readInt()];

         for(int j = 0; j < effects.length; ++j) {
            effects[j] = stream.readInt();
         }

         slots[i].effects = effects;
      }

      this.onQueryEquipmentTableRes(slots);
   }

   /**
    * Reads a kind byte and one slot, and passes both to onEquipmentTableNotifyReq.
    */
   public final void readEquipmentTableNotify(DataInputStream stream) throws IOException {
      byte kind = stream.readByte();
      Slot slot = new Slot();
      slot.articleId = stream.readInt();
      slot.count = stream.readByte();
      slot.locked = stream.readBoolean();
      slot.bonus = stream.readByte();
      slot.timestamp = stream.readLong();
      int[] effects = new int[stream.readInt()];

      for(int i = 0; i < effects.length; ++i) {
         effects[i] = stream.readInt();
      }

      slot.effects = effects;
      this.onEquipmentTableNotifyReq(kind, slot);
   }
}
