/*
 * Turns bytes, digit strings and text into base-900 codewords, held as chars and appended to a
 * caller's StringBuilder. encodeBytes packs 6 bytes into 5 codewords, encodeNumeric converts
 * chunks of up to 44 digits, and encodeText runs a four-state sub-mode machine that yields 5-bit
 * values, which are then paired into codewords. The static lookup tables upperIndex and mixedIndex
 * are built from the charset arrays when the class loads, and encodeText depends on them.
 * Characters that reach a table lookup must be below 128, the table size.
 */
package codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TextEncoder {
    public static final byte[] upperCharset = {};
    public static final byte[] lowerCharset = {};
    public static final byte[] upperIndex = new byte[128];
    public static final byte[] mixedIndex = new byte[128];
    public static final Charset charset = StandardCharsets.ISO_8859_1;

    public static void encodeBytes(byte[] bytes, int count, int startMode, StringBuilder result) {
        // The leading marker is 913 for a single byte when startMode is 0, 924 when count is a
        // multiple of 6 and 901 otherwise; only the first count entries of bytes are read.
        if (count == 1 && startMode == 0) {
            result.append('\u0391');
        } else if (count % 6 == 0) {
            result.append('\u039c');
        } else {
            result.append('\u0385');
        }
        int idx;
        if (count >= 6) {
            char[] buf = new char[5];
            // Packs each group of 6 bytes into 5 base-900 digits.
            for (idx = 0; count - idx >= 6; idx += 6) {
                // Six bytes form a 48-bit value, and 900^5 (about 5.9e14) exceeds 2^48 (about
                // 2.8e14), so five base-900 digits always hold it; they are produced least
                // significant first and appended in reverse.
                long t = 0L;
                for (int i = 0; i < 6; ++i) {
                    t = (t << 8) + (long) (bytes[idx + i] & 255);
                }
                for (int i = 0; i < 5; ++i) {
                    buf[i] = (char) ((int) (t % 900L));
                    t /= 900L;
                }
                for (int i = 4; i >= 0; --i) {
                    result.append(buf[i]);
                }
            }
        } else {
            idx = 0;
        }
        // Bytes left after the 6-byte groups become one codeword each, holding the raw value 0 to
        // 255; for count 8, six bytes become 5 codewords and the last two go out as-is, and below
        // 6 every byte goes out this way.
        for (; idx < count; ++idx) {
            result.append((char) (bytes[idx] & 255));
        }
    }

    public static void encodeNumeric(String numbers, int offset, int length, StringBuilder result) {
        int idx = 0;
        StringBuilder decimal = new StringBuilder(1 + length / 3);
        BigInteger big900 = BigInteger.valueOf(900L);
        BigInteger zero = BigInteger.valueOf(0L);
        while (true) {
            while (idx < length) {
                decimal.setLength(0);
                // Digits are taken in chunks of at most 44; for 50 digits that means one chunk of
                // 44 and one of 6, each encoded on its own.
                int sublen = Math.min(44, length - idx);
                // The leading 1 keeps leading zeros: "000" becomes 1000, which is 1 * 900 + 100,
                // giving codewords 1 and 100 rather than a lone 0. A non-digit character makes
                // BigInteger throw NumberFormatException.
                String sub = "1" + numbers.substring(offset + idx, offset + idx + sublen);
                BigInteger bigNumeric = new BigInteger(sub);

                do {
                    decimal.append((char) (bigNumeric.mod(big900).intValue()));
                    bigNumeric = bigNumeric.divide(big900);
                } while (!bigNumeric.equals(zero));

                idx += sublen;

                // Remainders come out least significant first, so they are appended in reverse
                // order; a length of 0 appends nothing.
                for (int j = decimal.length() - 1; j >= 0; --j) {
                    result.append(decimal.charAt(j));
                }
            }

            return;
        }
    }

    public static int encodeText(CharSequence text, int offset, int length, StringBuilder result, int subMode) {
        StringBuilder tmp = new StringBuilder(length);
        int idx = 0;

        char ch1;
        while (true) {
            // The loop body runs before idx is checked against length, so a length of 0 still
            // processes the character at offset.
            ch1 = text.charAt(offset + idx);
            // A mode switch re-processes the same character in the new sub-mode.
            switch (subMode) {
                // In sub-mode 0, letters map to 0 to 25 and space to 26; value 27 switches to
                // sub-mode 1, 28 to sub-mode 2, and 29 shifts a single character taken from
                // mixedIndex without changing the mode.
                case 0:
                    if (isUpperOrSpace(ch1)) {
                        if (ch1 == ' ') {
                            tmp.append((char) 26);
                        } else {
                            tmp.append((char) (ch1 - 65));
                        }
                        break;
                    }

                    if (isLowerOrSpace(ch1)) {
                        tmp.append((char) 27);
                        subMode = 1;
                        continue;
                    }

                    if (inUpperTable(ch1)) {
                        tmp.append((char) 28);
                        subMode = 2;
                        continue;
                    }

                    tmp.append((char) 29);
                    tmp.append((char) (mixedIndex[ch1]));
                    break;

                case 1:
                    if (!isLowerOrSpace(ch1)) {
                        if (isUpperOrSpace(ch1)) {
                            // Value 27 here shifts one upper-case letter while staying in sub-mode
                            // 1.
                            tmp.append((char) 27);
                            tmp.append((char) (ch1 - 65));
                            break;
                        }

                        if (inUpperTable(ch1)) {
                            tmp.append((char) 28);
                            subMode = 2;
                            continue;
                        }

                        tmp.append((char) 29);
                        tmp.append((char) (mixedIndex[ch1]));
                        break;
                    }

                    if (ch1 == ' ') {
                        tmp.append((char) 26);
                        break;
                    }

                    tmp.append((char) (ch1 - 97));
                    break;

                case 2:
                    if (inUpperTable(ch1)) {
                        tmp.append((char) upperIndex[ch1]);
                        break;
                    }

                    if (isUpperOrSpace(ch1)) {
                        tmp.append((char) 28);
                        subMode = 0;
                        continue;
                    }

                    if (isLowerOrSpace(ch1)) {
                        tmp.append((char) 27);
                        subMode = 1;
                        continue;
                    }

                    // Switches to sub-mode 3 only when the next character also has a mixedIndex
                    // entry; a single such character uses the 29 shift instead.
                    if (offset + idx + 1 < length && mixedIndex[text.charAt(offset + idx + 1)] != -1) {
                        subMode = 3;
                        tmp.append((char) 25);
                        continue;
                    }

                    tmp.append((char) 29);
                    tmp.append((char) (mixedIndex[ch1]));
                    break;

                default:
                    // Value 29 in sub-mode 3 returns to sub-mode 0, and the same character is then
                    // processed again there.
                    if (mixedIndex[ch1] == -1) {
                        tmp.append((char) 29);
                        subMode = 0;
                        continue;
                    }

                    tmp.append((char) (mixedIndex[ch1]));
                    break;
            }

            ++idx;
            if (idx < length) {
                continue;
            }

            // Combines pairs of values into single codewords (first * 30 + second).
            length = tmp.length();
            ch1 = 0;
            // Values are paired as first * 30 + second; values [1, 2, 3] give 1 * 30 + 2 = 32.
            for (int i = 0; i < length; ++i) {
                if (i % 2 != 0) {
                    ch1 = (char) (tmp.charAt(i) + ch1 * 30);
                    result.append(ch1);
                } else {
                    ch1 = tmp.charAt(i);
                }
            }

            if (length % 2 != 0) {
                // An odd value count is padded with 29, so the trailing 3 in [1, 2, 3] becomes 3 *
                // 30 + 29 = 119.
                result.append((char) (ch1 * 30 + 29));
            }

            // The final sub-mode is returned so that a later call can pass it back as subMode and
            // carry on from the same state.
            return subMode;
        }
    }

    public static boolean isLowerOrSpace(char ch1) {
        return ch1 == ' ' || ch1 >= 'a' && ch1 <= 'z';
    }

    public static boolean isUpperOrSpace(char ch1) {
        return ch1 == ' ' || ch1 >= 'A' && ch1 <= 'Z';
    }

    public static boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean inUpperTable(char ch) {
        return upperIndex[ch] != -1;
    }

    static {
        // Entries of -1 mark characters absent from a charset; only positive charset bytes are
        // entered, each mapped to its position in the array.
        Arrays.fill(upperIndex, (byte) -1);

        byte b1;
        for (int i = 0; i < upperCharset.length; ++i) {
            b1 = upperCharset[i];
            if (b1 > 0) {
                upperIndex[b1] = (byte) i;
            }
        }

        Arrays.fill(mixedIndex, (byte) -1);

        for (int i = 0; i < lowerCharset.length; ++i) {
            b1 = lowerCharset[i];
            if (b1 > 0) {
                mixedIndex[b1] = (byte) i;
            }
        }

    }
}
