package inflate;

/**
 * Reads one prefix (Huffman) code of the compressed stream (RFC 7932, sections 3.4 and 3.5) and
 * builds its two-level lookup table. Table entries are (code length << 16) | symbol; a root entry
 * whose length is above 8 points, by its value, to a second-level table.
 */
public final class DownloadRequest {

    /** Bits looked up at once in the root table. */
    static final int ROOT_BITS = 8;

    private static final int MAX_LENGTH = 15;

    private static final int CODE_LENGTH_CODES = 18;

    /** The order in which the code lengths of the code length alphabet are stored. */
    private static final int[] CODE_LENGTH_CODE_ORDER = {1, 2, 3, 4, 0, 5, 17, 6, 16, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    private DownloadRequest() {
    }

    /**
     * Reads the prefix code of an alphabet of alphabetSize symbols and writes its table into
     * table from offset on.
     */
    public static void writeOffset(int alphabetSize, int[] table, int offset, InputBitReader reader) {
        InputBitReader.refill(reader);
        int[] codeLengths = new int[alphabetSize];
        boolean ok;
        int hskip = InputBitReader.readBits(reader, 2);
        if (hskip == 1) {
            ok = readSimpleCode(alphabetSize, codeLengths, reader);
        } else {
            int[] codeLengthCodeLengths = new int[CODE_LENGTH_CODES];
            int space = 32;
            int numCodes = 0;
            for (int i = hskip; i < CODE_LENGTH_CODES && space > 0; i++) {
                int length = readCodeLengthCodeLength(reader);
                codeLengthCodeLengths[CODE_LENGTH_CODE_ORDER[i]] = length;
                if (length != 0) {
                    space -= 32 >> length;
                    numCodes++;
                }
            }
            ok = numCodes == 1 || space == 0;
            readCodeLengths(codeLengthCodeLengths, alphabetSize, codeLengths, reader);
        }
        if (!ok) {
            throw new InflateException("Can't read prefix code");
        }
        buildTable(table, offset, ROOT_BITS, codeLengths, alphabetSize);
    }

    /** A simple prefix code: 1 to 4 symbols given directly, with lengths fixed by their count. */
    private static boolean readSimpleCode(int alphabetSize, int[] codeLengths, InputBitReader reader) {
        int numSymbols = InputBitReader.readBits(reader, 2) + 1;
        int symbolBits = 0;
        for (int max = alphabetSize - 1; max != 0; max >>= 1) {
            symbolBits++;
        }
        int[] symbols = new int[4];
        for (int i = 0; i < numSymbols; i++) {
            int symbol = InputBitReader.readBits(reader, symbolBits);
            if (symbol >= alphabetSize) {
                throw new InflateException("Symbol out of range");
            }
            for (int j = 0; j < i; j++) {
                if (symbols[j] == symbol) {
                    return false;
                }
            }
            symbols[i] = symbol;
        }
        switch (numSymbols) {
            case 1:
                codeLengths[symbols[0]] = 1;
                break;
            case 2:
                codeLengths[symbols[0]] = 1;
                codeLengths[symbols[1]] = 1;
                break;
            case 3:
                codeLengths[symbols[0]] = 1;
                codeLengths[symbols[1]] = 2;
                codeLengths[symbols[2]] = 2;
                break;
            default:
                if (InputBitReader.readBits(reader, 1) == 1) {
                    codeLengths[symbols[0]] = 1;
                    codeLengths[symbols[1]] = 2;
                    codeLengths[symbols[2]] = 3;
                    codeLengths[symbols[3]] = 3;
                } else {
                    for (int i = 0; i < 4; i++) {
                        codeLengths[symbols[i]] = 2;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * One code length of the code length alphabet, in its fixed code (bits in stream order):
     * 00 -> 0, 10 -> 4, 01 -> 3, 110 -> 2, 1110 -> 1, 1111 -> 5.
     */
    private static int readCodeLengthCodeLength(InputBitReader reader) {
        InputBitReader.fillBitBuffer(reader);
        int p = (int) (reader.bitBuffer >>> reader.bitCount) & 15;
        int length;
        int value;
        switch (p & 3) {
            case 0:
                length = 2;
                value = 0;
                break;
            case 1:
                length = 2;
                value = 4;
                break;
            case 2:
                length = 2;
                value = 3;
                break;
            default:
                if ((p & 4) == 0) {
                    length = 3;
                    value = 2;
                } else {
                    length = 4;
                    value = (p & 8) == 0 ? 1 : 5;
                }
                break;
        }
        reader.bitCount += length;
        return value;
    }

    /**
     * The code lengths of the alphabet, coded with the code length code: 0-15 are lengths, 16
     * repeats the last non-zero length 3-6 times, 17 repeats zero 3-10 times; repeats in a row
     * multiply.
     */
    private static void readCodeLengths(int[] codeLengthCodeLengths, int numSymbols, int[] codeLengths,
            InputBitReader reader) {
        int symbol = 0;
        int prevCodeLen = 8;
        int repeat = 0;
        int repeatCodeLen = 0;
        int space = 32768;
        int[] table = new int[32];
        buildTable(table, 0, 5, codeLengthCodeLengths, CODE_LENGTH_CODES);
        while (symbol < numSymbols && space > 0) {
            InputBitReader.refill(reader);
            InputBitReader.fillBitBuffer(reader);
            int p = (int) (reader.bitBuffer >>> reader.bitCount) & 31;
            reader.bitCount += table[p] >> 16;
            int codeLen = table[p] & 0xFFFF;
            if (codeLen < 16) {
                repeat = 0;
                codeLengths[symbol++] = codeLen;
                if (codeLen != 0) {
                    prevCodeLen = codeLen;
                    space -= 32768 >> codeLen;
                }
            } else {
                int extraBits = codeLen - 14;
                int newLen = codeLen == 16 ? prevCodeLen : 0;
                if (repeatCodeLen != newLen) {
                    repeat = 0;
                    repeatCodeLen = newLen;
                }
                int oldRepeat = repeat;
                if (repeat > 0) {
                    repeat -= 2;
                    repeat <<= extraBits;
                }
                repeat += InputBitReader.readBits(reader, extraBits) + 3;
                int repeatDelta = repeat - oldRepeat;
                if (symbol + repeatDelta > numSymbols) {
                    throw new InflateException("Code lengths run past the alphabet");
                }
                for (int i = 0; i < repeatDelta; i++) {
                    codeLengths[symbol++] = repeatCodeLen;
                }
                if (repeatCodeLen != 0) {
                    space -= repeatDelta << (15 - repeatCodeLen);
                }
            }
        }
        if (space != 0) {
            throw new InflateException("Code lengths do not make a complete code");
        }
    }

    /**
     * Builds the lookup table of the canonical code with the given lengths at table[offset]:
     * a root table of 2^rootBits entries indexed by the next rootBits stream bits, followed by the
     * second-level tables of the longer codes. A code of a single symbol uses no bits.
     */
    static void buildTable(int[] table, int offset, int rootBits, int[] codeLengths, int codeLengthsSize) {
        int[] count = new int[MAX_LENGTH + 1];
        int[] next = new int[MAX_LENGTH + 1];
        int[] sorted = new int[codeLengthsSize];
        for (int symbol = 0; symbol < codeLengthsSize; symbol++) {
            count[codeLengths[symbol]]++;
        }
        for (int len = 1; len < MAX_LENGTH; len++) {
            next[len + 1] = next[len] + count[len];
        }
        for (int symbol = 0; symbol < codeLengthsSize; symbol++) {
            int len = codeLengths[symbol];
            if (len != 0) {
                sorted[next[len]++] = symbol;
            }
        }
        int tableBits = rootBits;
        int tableSize = 1 << tableBits;
        if (next[MAX_LENGTH] == 1) {
            for (int key = 0; key < tableSize; key++) {
                table[offset + key] = sorted[0];
            }
            return;
        }
        int key = 0;
        int symbol = 0;
        for (int len = 1, step = 2; len <= rootBits; len++, step <<= 1) {
            for (; count[len] > 0; count[len]--) {
                replicate(table, offset + key, step, tableSize, len << 16 | sorted[symbol++]);
                key = nextKey(key, len);
            }
        }
        int mask = tableSize - 1;
        int low = -1;
        int current = offset;
        for (int len = rootBits + 1, step = 2; len <= MAX_LENGTH; len++, step <<= 1) {
            for (; count[len] > 0; count[len]--) {
                if ((key & mask) != low) {
                    current += tableSize;
                    tableBits = subTableBits(count, len, rootBits);
                    tableSize = 1 << tableBits;
                    low = key & mask;
                    table[offset + low] = (tableBits + rootBits) << 16 | (current - offset - low);
                }
                replicate(table, current + (key >> rootBits), step, tableSize, (len - rootBits) << 16 | sorted[symbol++]);
                key = nextKey(key, len);
            }
        }
    }

    /** The next code after key among codes of length len, with codes stored bit-reversed. */
    private static int nextKey(int key, int len) {
        int step = 1 << (len - 1);
        while ((key & step) != 0) {
            step >>= 1;
        }
        return (key & (step - 1)) + step;
    }

    /** Writes item at table[offset + end - step], table[offset + end - 2 * step], ... down to offset. */
    private static void replicate(int[] table, int offset, int step, int end, int item) {
        do {
            end -= step;
            table[offset + end] = item;
        } while (end > 0);
    }

    /** Bits of the second-level table that starts with the codes of length len. */
    private static int subTableBits(int[] count, int len, int rootBits) {
        int left = 1 << (len - rootBits);
        while (len < MAX_LENGTH) {
            left -= count[len];
            if (left <= 0) {
                break;
            }
            len++;
            left <<= 1;
        }
        return len - rootBits;
    }
}
