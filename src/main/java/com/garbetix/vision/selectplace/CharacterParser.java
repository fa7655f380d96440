package com.garbetix.vision.selectplace;

import java.nio.charset.Charset;

/**
 * Turns a name into the pinyin initials of its Chinese characters, for sorting and indexing the
 * city list. GB2312 orders its 3755 level-1 characters by pinyin, so a character's code falls in
 * the range of its initial; a few place-name characters outside level 1, and 重 (Chongqing), come
 * from a small table. Other characters are kept, lower-cased.
 */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();
    private static final Charset gb2312 = Charset.forName("GB2312");
    /**
     * First level-1 code of each initial in letters; level 1 ends at 0xD7F9.
     */
    private static final int[] starts = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1};
    private static final String letters = "abcdefghjklmnopqrstwxyz";
    /**
     * Pairs of character and initial.
     */
    private static final String extra = "重c亳b儋d婺w岘x斐f暹x歙s泸l浏l涠w溧l漯l濮p盱x衢q邛q邳p郫p阆l黟y";

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * For example "东京" gives "dj" and "Bali" gives "bali".
     */
    public String getSelling(String chs) {
        StringBuilder builder = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            builder.append(initialOf(chs.charAt(i)));
        }
        return builder.toString();
    }

    private char initialOf(char c) {
        int index = extra.indexOf(c);
        if (index >= 0 && index % 2 == 0) return extra.charAt(index + 1);
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (c > 0x7f && bytes.length == 2) {
            int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
            if (code >= starts[0] && code <= 0xD7F9) {
                for (int k = starts.length - 1; k >= 0; k--) {
                    if (code >= starts[k]) return letters.charAt(k);
                }
            }
        }
        return Character.toLowerCase(c);
    }
}
