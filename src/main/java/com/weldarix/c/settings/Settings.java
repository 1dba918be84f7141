/*
 * Holds client preferences, login server data, a list of string key/value entries and an ordered
 * list of people, and stores each group as its own byte blob through SpriteSheet.shared.resolver.
 * load() reads blob 2 (music, effects, auto-login, mode), blob 3 (vibrate, level, sound), blob 0
 * (entries) and blob 1 (server URL, token, default key, version). saveLoginState, saveSettings,
 * saveEntries and saveServer each rewrite one of those blobs, so each writer's field order must
 * match its reader. Entry edits stay in memory until saveEntries is called. The static validators
 * return an error message, or null when the input passes.
 */
package com.weldarix.c.settings;

import app.host.ActivityHolder;
import com.weldarix.config.Constants;
import com.weldarix.c.game.GameState;
import com.weldarix.c.media.PlayerControl;
import com.weldarix.resource.sheet.SpriteSheet;
import com.weldarix.game.unit.EntityList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Settings
{
  public static final Settings INSTANCE = new Settings();
  private boolean autoLogin;
  private boolean locked;
  private boolean sound;
  private boolean vibrate;
  /**
   * Number of the person that arrangePeople puts first; both -1 and 0 mean no such person is
   * promoted.
   */
  private int selectedIndex;
  private byte level;
  /**
   * Null until loadEntries runs from load(), so lookupValue, putEntry, removeEntry, hasEntries and
   * saveEntries need load() to have run first.
   */
  private KeyValue[] entries;
  /**
   * Defaults to 1; in load(), 0 selects high quality and 2 also doubles Constants.limit.
   */
  private byte mode;
  private int version;
  private Person[] people;
  private Person selectedPerson;
  /**
   * Index of the entry last written by putEntry, or -1 for none; getLastEntry reads it.
   */
  private int lastIndex;
  private String userName;
  private String serverUrl;
  private String token;
  /**
   * Name that findDefault looks for among the people; empty means there is no default.
   */
  private String defaultKey;

  public Settings() {
    this.userName = "";
    this.selectedIndex = -1;
    this.serverUrl = "";
    this.token = "";
    this.defaultKey = "";
    this.version = -1;
    this.lastIndex = -1;
    this.mode = 1;
    this.level = 0;
  }

  /**
   * Rebuilds entries from blob 0, which holds a count byte followed by a UTF key and a UTF value
   * for each entry. A missing or empty blob, or any read error, leaves an empty array rather than
   * null, so the entry methods can still index it.
   */
  private void loadEntries() {
    try {
      byte[] arrayOfByte = SpriteSheet.shared.resolver.readBlob(0);

      if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
        DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(arrayOfByte));
        this.entries = new KeyValue[dataInputStream.readByte()];

        for (int i = 0; i < this.entries.length; i++) {
          this.entries[i] = new KeyValue("", "");
          this.entries[i].key = dataInputStream.readUTF();
          this.entries[i].value = dataInputStream.readUTF();
        }
      } else {
        this.entries = new KeyValue[0];
      }
    } catch (Exception localException) {
      this.entries = new KeyValue[0];
    }
  }

  /**
   * Linear scan that returns the value of the first matching key; an unknown key yields "", so a
   * caller cannot tell an absent key from an empty value.
   */
  public final String lookupValue(String key) {
    for (int i = 0; i < this.entries.length; i++) {
      if (this.entries[i].key.equals(key)) {
        return this.entries[i].value;
      }
    }

    return "";
  }

  public final void setMode(byte mode) {
    this.mode = mode;
  }

  /**
   * Copies the parts before and after index into an array one shorter; for example [a,b,c] with
   * index 1 copies a, then c, giving [a,c]. lastIndex is reset because the later entries shift
   * down by one.
   */
  public final void removeEntry(int index) {
    KeyValue[] arrayOfK = new KeyValue[this.entries.length - 1];

    // Index 0 has no leading part to copy.
    if (index > 0) {
      System.arraycopy(this.entries, 0, arrayOfK, 0, index);
    }

    // The last index has no trailing part to copy.
    if (index < arrayOfK.length) {
      System.arraycopy(this.entries, index + 1, arrayOfK, index, arrayOfK.length - index);
    }

    this.entries = arrayOfK;
    this.lastIndex = -1;
  }

  public final void setSelectedPerson(Person person) {
    this.selectedPerson = person;
  }

  /**
   * Overwrites the value of an existing key in place, or else appends a new pair by copying into
   * an array one longer; in both cases lastIndex ends up pointing at the entry that was touched.
   */
  public final void putEntry(String key, String value) {
    int i = 0;

    for (int j = 0; ; j++) {
      if (j >= this.entries.length) {
        break;
      }

      if (this.entries[j].key.equals(key)) {
        this.entries[j].value = value;
        this.lastIndex = j;
        // The flag i records that the key was found, so no append happens.
        i = 1;
        break;
      }
    }

    if (i == 0) {
      KeyValue[] arrayOfK = new KeyValue[this.entries.length + 1];
      System.arraycopy(this.entries, 0, arrayOfK, 0, this.entries.length);
      arrayOfK[this.entries.length] = new KeyValue(key, value);
      this.entries = arrayOfK;
      this.lastIndex = (this.entries.length - 1);
    }
  }

  /**
   * The fields are updated before the write, so memory keeps the new values even if the blob write
   * fails and only a stack trace is printed. Blob 1 holds url, token and default key as UTF, then
   * version as an int, the order load() reads.
   */
  public final void saveServer(String url, String token, String defaultKey, int version) {
    this.serverUrl = url;
    this.token = token;
    this.defaultKey = defaultKey;
    this.version = version;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeUTF(url);
      localDataOutputStream.writeUTF(token);
      localDataOutputStream.writeUTF(defaultKey);
      localDataOutputStream.writeInt(version);
      SpriteSheet.shared.resolver.writeBlob(1, localByteArrayOutputStream.toByteArray());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public final void setAutoLogin(boolean autoLogin) {
    this.autoLogin = autoLogin;
  }

  /**
   * Stores people, then reorders them: first the person whose number equals selectedIndex, then
   * the person found by findDefault, then all others in their original order. For example, numbers
   * [3,5,7] with selectedIndex 7, where number 3 bears the default name, become [7,3,5].
   */
  public final void arrangePeople(Person[] people) {
    this.people = people;
    Person localPerson1 = null;

    if (this.selectedIndex != 0) {
      if ((this.selectedIndex != -1) && (this.people != null) && (this.people.length > 0)) {
        for (int i = 0; i < this.people.length; i++) {
          if (this.people[i].number == this.selectedIndex) {
            localPerson1 = this.people[i];
            break;
          }
        }
      }
    }

    Person localPerson2;

    // findDefault searches this.people, which has just been set to the new array above.
    if (!"".equals(this.defaultKey))
    {
      localPerson2 = findDefault();
    }
    else
    {
      localPerson2 = null;
    }

    // The result has the input's length. The promoted people fill the first slots, and the loop
    // skips them by reference, so no person appears twice.
    Person[] arrayOfPerson = new Person[people.length];
    int j = 0;

    if (localPerson1 != null) {
      arrayOfPerson[0] = localPerson1;
      j = 1;
    }

    // The selected person and the default person can be the same object, and this check keeps that
    // object from taking two slots.
    if ((localPerson2 != null) && (localPerson2 != localPerson1)) {
      arrayOfPerson[(j++)] = localPerson2;
    }

    for (int k = 0; k < this.people.length; k++) {
      if ((this.people[k] != localPerson2) && (this.people[k] != localPerson1)) {
        arrayOfPerson[(j++)] = this.people[k];
      }
    }
    this.people = arrayOfPerson;
  }

  public final Person[] getPeople() {
    return this.people;
  }

  public final Person getSelectedPerson() {
    return this.selectedPerson;
  }

  public final void setLevel(byte b) {
    this.level = b;
  }

  public final void setVibrate(boolean vibrate)
  {
    this.vibrate = vibrate;
  }

  public final void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
  }

  public final String getServerUrl() {
    return this.serverUrl;
  }

  public final void setSound(boolean sound) {
    this.sound = sound;
  }

  public final String getToken() {
    return this.token;
  }

  /**
   * Locking first resets the game's primary entity list so that it holds only the player;
   * unlocking changes only the flag.
   */
  public final void setLocked(boolean locked) {
    if (locked) {
      GameState local1 = GameState.INSTANCE;
      EntityList localB = local1.getPrimaryList();
      localB.clear();
      localB.add(local1.getPlayer());
    }

    this.locked = locked;
  }

  /**
   * Returns the first person whose name equals defaultKey, or null when the key is empty, when
   * people is unset or empty, or when no name matches.
   */
  public final Person findDefault() {
    if (!"".equals(this.defaultKey)) {
      if ((this.people != null) && (this.people.length > 0)) {
        for (int i = 0; i < this.people.length; i++) {
          if (this.people[i].name.equals(this.defaultKey)) {
            return this.people[i];
          }
        }
      }
    }

    return null;
  }

  public final void setUserName(String userName) {
    this.userName = userName;
  }

  public final KeyValue[] getEntries() {
    return this.entries;
  }

  /**
   * Null when no putEntry has happened since construction or since the last removeEntry.
   */
  public final KeyValue getLastEntry() {
    if (this.lastIndex >= 0) {
      return this.entries[this.lastIndex];
    }

    return null;
  }

  public final boolean hasEntries() {
    return this.entries.length > 0;
  }

  public final boolean hasServerUrl() {
    return (this.serverUrl != null) && (this.serverUrl.length() > 0);
  }

  public final byte getMode() {
    return this.mode;
  }

  /**
   * Reads the four blobs in turn, each in its own try, so a bad blob does not stop the rest. A
   * missing or empty blob leaves its fields at their current values. Failures in blobs 2 and 1
   * print a stack trace, while failures in blob 3 are ignored silently.
   */
  public final void load() {
    try {
      PlayerControl playerControl = GameState.INSTANCE.getSound();
      byte[] arrayOfByte = SpriteSheet.shared.resolver.readBlob(2);

      if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
        DataInput dataInput = new DataInputStream(new ByteArrayInputStream(arrayOfByte));
        // The music and effects flags go straight to the game's sound control instead of into
        // fields of this class.
        playerControl.setMusicEnabled(dataInput.readBoolean());
        playerControl.setEffectsEnabled(dataInput.readBoolean());
        this.autoLogin = dataInput.readBoolean();
        this.mode = dataInput.readByte();

        // Doubles Constants.limit each time load() runs with mode 2.
        if (this.mode == 2) {
          Constants.limit <<= 1;
        }

        // Quality is switched only when blob 2 exists; without it the activity keeps whatever
        // quality it had.
        if (this.mode == 0) {
          ActivityHolder.instance.useHighQuality();
        } else {
          ActivityHolder.instance.useLowQuality();
        }
      }
    } catch (Exception localException1) {
      localException1.printStackTrace();
    }

    try {
      byte[] arrayOfByte = SpriteSheet.shared.resolver.readBlob(3);

      if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
        DataInput dataInput = new DataInputStream(new ByteArrayInputStream(arrayOfByte));
        this.vibrate = dataInput.readBoolean();
        this.level = dataInput.readByte();
        this.sound = dataInput.readBoolean();
      }
    }
    catch (Exception localException2)
    {
    }

    loadEntries();

    try {
      byte[] arrayOfByte = SpriteSheet.shared.resolver.readBlob(1);

      if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
        DataInput dataInput = new DataInputStream(new ByteArrayInputStream(arrayOfByte));
        this.serverUrl = dataInput.readUTF();
        this.token = dataInput.readUTF();
        this.defaultKey = dataInput.readUTF();
        this.version = dataInput.readInt();
      }
    } catch (Exception localException3) {
      localException3.printStackTrace();
    }
  }

  /**
   * Writes blob 2 in the order load() reads it: music, effects, auto-login, mode.
   */
  public final void saveLoginState()
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try {
      PlayerControl playerControl = GameState.INSTANCE.getSound();
      localDataOutputStream.writeBoolean(playerControl.isMusicEnabled());
      localDataOutputStream.writeBoolean(playerControl.areEffectsEnabled());
      localDataOutputStream.writeBoolean(this.autoLogin);
      localDataOutputStream.writeByte(this.mode);
      SpriteSheet.shared.resolver.writeBlob(2, localByteArrayOutputStream.toByteArray());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Writes blob 3 as vibrate, level, sound, the order load() expects.
   */
  public final void saveSettings() {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try {
      localDataOutputStream.writeBoolean(this.vibrate);
      localDataOutputStream.writeByte(this.level);
      localDataOutputStream.writeBoolean(this.sound);
      SpriteSheet.shared.resolver.writeBlob(3, localByteArrayOutputStream.toByteArray());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Writes blob 0 as a count byte followed by a UTF key and a UTF value for each entry, the layout
   * loadEntries parses.
   */
  public final void saveEntries() {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try {
      localDataOutputStream.writeByte(this.entries.length);

      for (int i = 0; i < this.entries.length; i++) {
        KeyValue localKeyValue = this.entries[i];
        localDataOutputStream.writeUTF(localKeyValue.key);
        localDataOutputStream.writeUTF(localKeyValue.value);
      }

      SpriteSheet.shared.resolver.writeBlob(0, localByteArrayOutputStream.toByteArray());
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  public final boolean isAutoLogin() {

    return this.autoLogin;
  }

  public final byte getLevel() {
    return this.level;
  }

  public final boolean isVibrate() {
    return this.vibrate;
  }

  public final boolean isSound() {
    return this.sound;
  }

  public final boolean isLocked() {
    return this.locked;
  }

  public final int getSelectedIndex() {
    return this.selectedIndex;
  }

  public final String getUserName() {
    return this.userName;
  }

  /**
   * Returns null for a name of 2 to 10 characters inclusive, and otherwise the too-short or
   * too-long message; for example, length 1 fails and length 10 passes.
   */
  public static String validateName(String name) {
    String msg = null;

    if (name.length() < 2)
      msg = "名称太短，最少2个字";
    else if (name.length() > 10)
      msg = "名称太长，最多10个字";

    return msg;
  }

  /**
   * Checks in order that the name has at least 6 characters, at most 12, and only digits and
   * lowercase letters. It returns the message of the first check that fails, or null when all
   * pass.
   */
  public static String validateUserName(String name) {
    String msg = null;

    if (name.length() < 6)
      msg = "用户名最少6个字";
    else if (name.length() > 12)
      msg = "用户名最多12个字";
    else if (!isLowerAlnum(name))
      msg = "请勿使用特殊字符";

    return msg;
  }

  /**
   * Applies the same checks in the same order as validateUserName, but to a password.
   */
  public static String validatePassword(String pwd) {
    String msg = null;

    if (pwd.length() < 6)
      msg = "密码最少6个字";
    else if (pwd.length() > 12)
      msg = "密码最多12个字";
    else if (!isLowerAlnum(pwd))
      msg = "请勿使用特殊字符";

    return msg;
  }

  /**
   * True when every character passes Character.isDigit or Character.isLowerCase, which also accept
   * non-ASCII digits and lowercase letters; an empty string yields true.
   */
  private static boolean isLowerAlnum(String name) {
    boolean flag = true;
    char[] arrayOfChar = name.toCharArray();

    for (int j : arrayOfChar) {
      char c = (char)j;
      if ((!Character.isDigit(c)) && (!Character.isLowerCase(c))) {
        flag = false;
        break;
      }
    }

    return flag;
  }
}
