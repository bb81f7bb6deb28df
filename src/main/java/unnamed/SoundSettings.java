/*
 * Loads one team's roster from a string resource into one of two per-side DecodeState records and
 * turns it into team ratings. loadRoster maps a team index to a resource id and reads 15 lines
 * into the static rosterLines: a team-name line, then 14 player lines. Each player line gives a
 * name before its first '$' and a flags number between the first and second '$'. Three bit groups
 * in the flags become per-player batting, bowling and fielding levels, and their sums are scaled
 * to 0–100 ratings.
 */
package unnamed;

public class SoundSettings {
    /**
     * Shared scratch buffer, cleared before and after every loadRoster call, so it holds lines
     * only while a load is running.
     */
    public static String[]  rosterLines = null;
    public DecodeState   teams[];

    public SoundSettings() {
        rosterLines = null;
        teams = new DecodeState[2];
        for (int i = 1; i >= 0; i--)
            teams[i] = new DecodeState(this);
        reset();
    }
    
    public void reset() {
        for (int i = 1; i >= 0; i--)
            teams[i].reset();
    }


    /**
     * Maps team index 0–15 to the resource id of its roster; any other index leaves j at -1.
     */
    int rosterResourceId(int i) {
        int j = -1;
        switch (i) {
        case 0: // '\0'
            j = 0x8005;
            break;

        case 1: // '\001'
            j = 0x800b;
            break;

        case 2: // '\002'
            j = 0x800e;
            break;

        case 3: // '\003'
            j = 0x800a;
            break;

        case 4: // '\004'
            j = 0x8003;
            break;

        case 5: // '\005'
            j = 0x8001;
            break;

        case 6: // '\006'
            j = 0x800c;
            break;

        case 7: // '\007'
            j = 0x8009;
            break;

        case 8: // '\b'
            j = 0x8002;
            break;

        case 9: // '\t'
            j = 0x8000;
            break;

        case 10: // '\n'
            j = 0x8007;
            break;

        case 11: // '\013'
            j = 0x8004;
            break;

        case 12: // '\f'
            j = 0x800f;
            break;

        case 13: // '\r'
            j = 0x8006;
            break;

        case 14: // '\016'
            j = 0x800d;
            break;

        case 15: // '\017'
            j = 0x8008;
            break;
        }
        return j;
    } // rosterResourceId()

    public void loadRoster(int side, int team) {
        if (side < 0 || side > 1)
            return;
        // -1 means no team chosen; the side keeps its current data.
        if (team == -1)
            return;
        rosterLines = CricketGame2.clearStrings(rosterLines);
        rosterLines = new String[15];
        // Read the team's roster lines
        int resourceId = rosterResourceId(team);
        GameScreen.instance.gameState.loadStrings(resourceId, rosterLines);
        ResourceLoader.clearCache();
        // Read values from string data
        teams[side].reset();
        int line = 0;
        byte bytes[] = null;
        bytes = rosterLines[line++].getBytes();
        teams[side].teamName = copyUntilDollar(bytes);
        bytes = null;
        teams[side].readPos = 0;
        // i counts down from 13 so index runs 0..13; each line is read twice, for the name and
        // then for the number, and only the second read advances line, so "Abc$4096$" gives name
        // "Abc" and flags 4096.
        for (int i = 13; i >= 0; i--) {
            int index = 13 - i;
            bytes = rosterLines[line].getBytes();
            teams[side].players[index].name = copyUntilDollar(bytes);
            bytes = null;
            teams[side].readPos += teams[side].players[index].name.length;
            bytes = rosterLines[line++].getBytes();
            teams[side].players[index].flags = parseNumber(bytes);
            bytes = null;
            teams[side].players[index].battingLevel = firstBitIndex(teams[side].players[index].flags, 0);
            teams[side].players[index].bowlingLevel = firstBitIndex(teams[side].players[index].flags, 1);
            teams[side].players[index].fieldingLevel = firstBitIndex(teams[side].players[index].flags, 2);
            teams[side].battingRating += teams[side].players[index].battingLevel;
            teams[side].bowlingRating += teams[side].players[index].bowlingLevel;
            teams[side].fieldingRating += teams[side].players[index].fieldingLevel;
        }
        // 28 is 14 players times the top level 2; with integer division a sum of 0 gives 100, 14
        // gives 100 - 1400/28 = 50, and 28 gives 0.
        int total = 28;
        teams[side].battingRating = (100 - ((teams[side].battingRating * 100) / total));
        teams[side].bowlingRating = (100 - ((teams[side].bowlingRating * 100) / total));
        teams[side].fieldingRating = (100 - ((teams[side].fieldingRating * 100) / total));
        rosterLines = CricketGame2.clearStrings(rosterLines);
    } // loadRoster()

    /**
     * Tests three consecutive bits per category (11–13, 14–16 or 17–19) and returns 0, 1 or 2 for
     * the lowest one set, or -1 if none is set; val 4096 (bit 12) with index 0 gives 1.
     */
    public byte firstBitIndex(int val, int index) {
        int key = 0;
        switch (index) {
        case 0:
            key = 2048;
            break;

        case 1:
            key = 16384;
            break;

        case 2:
            key = 131072;
            break;
        }

        for (int i = 0; i < 3; i++) {
            if ((val & key) == key) {
                return (byte) (0 + i);
            }
            key <<= 1;
        }

        return -1;
    }
    
    /**
     * Returns the bytes before the first '$', or all of them if there is none; null or empty input
     * gives null. The first loop leaves x at the '$' position, which sizes the result.
     */
    public byte[] copyUntilDollar(byte bytes[]) {
        if (bytes == null || bytes.length == 0)
            return null;
        byte newBytes[] = null;
        int x = 0;
        int size = bytes.length;
        newBytes = new byte[size];
        for (x = 0; x < size; x++)
            if (bytes[x] == '$') {
                newBytes[x] = '$';
                break;
            } else
                newBytes[x] = bytes[x];

        bytes = null;
        bytes = new byte[x];
        x = 0;
        for (x = 0; x < newBytes.length; x++)
            if (newBytes[x] != '$')
                bytes[x] = newBytes[x];
            else
                break;

        newBytes = null;
        return bytes;
    }

    /**
     * Accumulates digits between the first and second '$' (byte 36): "Ab$25$" gives 2, then
     * 2*10+'5'-48 = 25. Null, empty or '$'-free input gives 0.
     */
    public int parseNumber(byte data[]) {
        int answer = 0;
        if (data == null || data.length == 0) {
            return 0;
        } else {
            int size = data.length;
            boolean start = false;
            boolean end = false;
            int offset;
            for (offset = 0; offset < size; offset++) {
                if (data[offset] == 36) {
                    if (start) {
                        end = true;
                        break;
                    }
                    start = true;
                }
                if (start && !end && data[offset] != 36)
                    answer = (answer * 10 + data[offset]) - 48;
            }

            return answer;
        }
    }

} // SoundSettings
