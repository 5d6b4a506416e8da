package com.google.android.gms.crypto;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The library's example: sets the CipherState fields named on the command line as NAME=VALUE,
 * mixes the state once through a RoundMixer and prints every field as NAME=VALUE.
 */
public final class MixExample {
    public static void main(String[] args) throws ReflectiveOperationException {
        CipherState state = new CipherState();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            CipherState.class.getDeclaredField(arg.substring(0, eq))
                    .setInt(state, Integer.decode(arg.substring(eq + 1)));
        }
        BlockStep step = new RoundMixer(state);
        step.mix(new byte[0], new byte[0]);
        for (int k = 1; k <= 154; k++) {
            Field field =
                    CipherState.class.getDeclaredField(String.format(Locale.ROOT, "v%02d", k));
            System.out.println(field.getName() + "=" + field.getInt(state));
        }
    }
}
