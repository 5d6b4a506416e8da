/*
 * Checks that mix on a RoundMixer leaves the CipherState it was given holding precomputed values
 * in its int fields v01 to v154. It also checks that a null state is noticed only once mix runs,
 * and that MixExample prints one NAME=VALUE line per field under a locale whose digits may not be
 * ASCII. Fields are reached by reflection, through names formatted with Locale.ROOT.
 */
package com.google.android.gms.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import org.junit.Test;

public class RoundMixerTest {
    // Computed by evaluating RoundMixer's statements on 32-bit ints, apart from any build.
    private static final int[] EXPECTED = {
        203767816, 1425872750, -882766769, 863891335, -1166021766, -1411943589, -1765726340, 570458403,
        716825325, -1282228490, -1025093100, 1024815065, 1814154927, -1524616581, -364336659,
        688128004, 268577280, -1282233722, -394185852, -930375171, 1427546297, 1342320177, -2058411358,
        -2004281020, 1936384785, -134289035, -693681146, 955597040, -530141, 1593297184, -1535098782,
        1666620343, -536871969, -1347043186, -1849594005, 1342212096, 775323780, -2004281020,
        -2004281020, -1196751640, 1790678037, -2044641274, -901218012, -2044641274, -704179686,
        967125989, 204429559, 2146958201, 1218333801, 1343391744, -1627540577, -1277956113, 235026234,
        -2146299302, 37265673, 237685814, 2077752153, 788719793, 1807477260, -1669228561, -1288175339,
        1366260430, 1363626178, -1914802624, 734360409, 70390392, -1282397690, 347215408, 791342263,
        258203389, 1073905849, -2004281020, -1342737541, -2139092988, -1988010094, 591965452,
        2022706240, 1157632000, -2035163398, 1230997725, 803561761, 1056784, 44139012, -1212943106,
        1750625531, 403059824, -2147482941, 1662113688, -1359158805, -2146303998, -471412204,
        1368795833, -1969971470, 1732423850, -1231672409, 1422763360, -1646297532, -1858299694,
        1965079161, -844395452, 684523554, -256486910, -555366110, 1183413032, -1336948632,
        -1734349064, -1550803210, 719593729, 1527774668, 1411422840, -1710373065, 944062704,
        -1078465906, 69206048, 1342216792, 1309793794, -1450762587, 805898312, 1793899931, 716750892,
        -940370730, 804741409, 78085091, 175939977, -1343917189, 736026008, -1373519866, 44139012,
        16448, 688130564, 271151692, -2035171190, 1524095832, 1593301880, 672677928, -1795467664,
        -746047290, -1973402878, 976825178, -1701401982, 688135796, 1025998460, -1481520498,
        -1347037954, 5232, -4723009, 1584477810, 2014469876, 444445581, -1266593178, 1363357395,
        1601175295, -2057626088, 1658142468
    };

    @Test
    public void mixRewritesTheCallersStateInPlace() throws Exception {
        CipherState state = new CipherState();
        for (int k = 1; k <= 154; k++) {
            // Seeds field k with k times 0x9E3779B9, wrapping on overflow: k=1 gives -1640531527
            // and k=2 gives 1013904242. Because the multiplier is odd, all 154 starting values
            // differ.
            CipherState.class.getDeclaredField(String.format(Locale.ROOT, "v%02d", k))
                    .setInt(state, k * 0x9E3779B9);
        }
        BlockStep step = new RoundMixer(state);
        // The result is read back from the state fields, not from the arrays passed here.
        step.mix(new byte[0], new byte[0]);
        int[] actual = new int[154];
        for (int k = 1; k <= 154; k++) {
            actual[k - 1] = CipherState.class.getDeclaredField(String.format(Locale.ROOT, "v%02d", k))
                    .getInt(state);
        }
        // The whole array is compared, so a wrong value in any field fails and the first differing
        // index is reported.
        assertArrayEquals(EXPECTED, actual);
    }

    @Test
    public void nullStateFailsOnlyInMix() {
        // Construction alone must not throw; the NullPointerException is expected only from mix.
        BlockStep step = new RoundMixer(null);
        assertThrows(NullPointerException.class, () -> step.mix(new byte[0], new byte[0]));
    }

    @Test
    public void exampleNamesTheFieldsWhateverTheLocalesDigits() throws Exception {
        Locale locale = Locale.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Arabic as the default locale can make plain String.format print non-ASCII digits, which
        // would break field names not built with Locale.ROOT.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        System.setOut(new PrintStream(printed, true));
        try {
            MixExample.main(new String[] {"v01=5", "v19=12", "v20=10"});
        } finally {
            // Restored in finally so a failing main cannot leave the shared output stream and
            // default locale changed for later tests.
            System.setOut(out);
            Locale.setDefault(locale);
        }
        // \R matches any line break, so the platform separator used by println does not matter.
        String[] lines = printed.toString().split("\\R");
        // One line per field; the last prints as v154 because %02d only sets a minimum width.
        assertEquals(154, lines.length);
        // v03 is not set by the arguments, so 10 is the value mix is expected to give it from v01,
        // v19 and v20.
        assertEquals("v03=10", lines[2]);
        assertEquals("v154=0", lines[153]);
    }
}
