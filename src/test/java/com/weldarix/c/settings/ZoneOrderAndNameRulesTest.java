/*
 * Checks how Settings orders the zone list and how it validates names. order() runs arrangePeople
 * and writes the resulting zone numbers as a digit string, so an order such as 3412 can be read at
 * a glance.
 */
package com.weldarix.c.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The zone list's order (the recommended zone, then the last one played) and the account and role name rules. */
public class ZoneOrderAndNameRulesTest {
    private static Person zone(int number, String name) {
        Person p = new Person();
        p.number = number;
        p.name = name;
        p.address = "127.0.0.1:" + (25365 + number);
        return p;
    }

    /**
     * Every call re-arranges the same four Person objects passed in their numeric order, so each
     * result depends only on the current recommendation and last-played zone.
     */
    private static String order(Settings settings, Person... zones) {
        settings.arrangePeople(zones);
        StringBuilder sb = new StringBuilder();
        for (Person p : settings.getPeople()) {
            sb.append(p.number);
        }
        return sb.toString();
    }

    @Test
    public void recommendedZoneFirstThenTheLastPlayedThenTheRest() {
        Person one = zone(1, "一区"), two = zone(2, "二区"), three = zone(3, "三区"), four = zone(4, "四区");
        Settings settings = new Settings();
        assertEquals("1234", order(settings, one, two, three, four)); // nothing recommended or played
        settings.setSelectedIndex(3); // the server's recommendation (the list's trailing int)
        // Recommending zone 3 moves it to the front, and the other zones keep their original order
        // behind it.
        assertEquals("3124", order(settings, one, two, three, four));
        settings.saveServer("10001", "云中客", "四区", 4); // the zone last played, saved on entering
        // The last-played zone 4 comes right after the recommended zone and ahead of the rest.
        assertEquals("3412", order(settings, one, two, three, four));
        assertEquals(four, settings.findDefault());
        settings.setSelectedIndex(4); // both the same zone: it comes once
        assertEquals("4123", order(settings, one, two, three, four));
        settings.setSelectedIndex(0); // 0 recommends none
        // With no recommendation, the last-played zone still leads the list.
        assertEquals("4123", order(settings, one, two, three, four));
        settings.saveServer("10001", "云中客", "五区", 5); // a zone no longer listed
        assertNull(settings.findDefault());
        // A last-played zone that is not in the list gives no default, and the list falls back to
        // its plain order.
        assertEquals("1234", order(settings, one, two, three, four));
    }

    @Test
    public void namesAreCheckedAsRegisterAndCreateRoleCheckThem() {
        // User names must be 6 to 12 characters of lowercase letters and digits; both the
        // underscore and the uppercase A are rejected.
        assertEquals("用户名最少6个字", Settings.validateUserName("abc12"));
        assertEquals("用户名最多12个字", Settings.validateUserName("abcdefghij123"));
        assertEquals("请勿使用特殊字符", Settings.validateUserName("abc_123"));
        assertEquals("请勿使用特殊字符", Settings.validateUserName("Abc123"));
        assertNull(Settings.validateUserName("abc123"));
        assertNull(Settings.validateUserName("abcdefghij12"));
        // Passwords follow the same 6 to 12 length limits, and a symbol such as ! is rejected.
        assertEquals("密码最少6个字", Settings.validatePassword("12345"));
        assertEquals("密码最多12个字", Settings.validatePassword("1234567890123"));
        assertEquals("请勿使用特殊字符", Settings.validatePassword("12345!"));
        assertNull(Settings.validatePassword("123456"));
        // Role names are counted per character, so exactly ten Chinese characters pass and eleven
        // are too long.
        assertEquals("名称太短，最少2个字", Settings.validateName("云"));
        assertEquals("名称太长，最多10个字", Settings.validateName("一二三四五六七八九十壹"));
        assertNull(Settings.validateName("云中客"));
        assertNull(Settings.validateName("一二三四五六七八九十"));
    }
}
