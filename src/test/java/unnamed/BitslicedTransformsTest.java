/*
 * Tests four BlockTransform classes that rewrite the public long words of a zzbn in place; two are
 * built with a ConstructorTag and two with null. Helpers copy those words into a long[] and back
 * by reflection, so each test can start from a seeded array and compare arrays. The tests check
 * that each transform changes a state and does so the same way every time. They also check that
 * bit i of every output word depends only on bit i of the input words.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.internal.ads.zzbn;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class BitslicedTransformsTest {
    /**
     * getFields returns only the public fields. The Javadoc fixes no order, but the same array
     * indexes both words and state, so the round trip still holds.
     */
    private static final Field[] FIELDS = zzbn.class.getFields();

    /**
     * A new set is built on each call, all bound to the given state; the position in this array is
     * the transform number that run takes and that failure messages print.
     */
    private static BlockTransform[] transforms(zzbn state) {
        return new BlockTransform[] {
                new BitsliceCipher(state, new ConstructorTag()),
                new BitslicedCipher(state, null),
                new BitslicePermutation(state, new ConstructorTag()),
                new BitslicedPermutation(state, null),
        };
    }

    private static long[] words(zzbn state) throws IllegalAccessException {
        long[] words = new long[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            words[i] = FIELDS[i].getLong(state);
        }
        return words;
    }

    private static zzbn state(long[] words) throws IllegalAccessException {
        zzbn state = new zzbn();
        for (int i = 0; i < FIELDS.length; i++) {
            FIELDS[i].setLong(state, words[i]);
        }
        return state;
    }

    private static long[] seeded(long seed) {
        Random random = new Random(seed);
        long[] words = new long[FIELDS.length];
        for (int i = 0; i < words.length; i++) {
            words[i] = random.nextLong();
        }
        return words;
    }

    private static long[] run(int transform, long[] input) throws IllegalAccessException {
        zzbn state = state(input);
        // Both arguments are null, so the words read back come from the zzbn the transform was
        // built on.
        transforms(state)[transform].permute(null, null);
        return words(state);
    }

    @Test
    public void eachTransformChangesASeededStateTheSameWayEveryTime() throws IllegalAccessException {
        long[] input = seeded(42);
        for (int t = 0; t < 4; t++) {
            long[] once = run(t, input);
            // A transform that left every word alone would pass the repeat check, so a change is
            // asserted first.
            assertFalse("transform " + t + " changed nothing", Arrays.equals(input, once));
            assertArrayEquals(once, run(t, input));
        }
    }

    @Test
    public void everyBitLaneIsIndependent() throws IllegalAccessException {
        long[] input = seeded(7);
        long[] noise = seeded(8);
        for (int t = 0; t < 4; t++) {
            long[] expected = run(t, input);
            // The lowest, a middle and the highest bit of a long.
            for (int lane : new int[] {0, 23, 63}) {
                long mask = 1L << lane;
                long[] mixed = new long[input.length];
                for (int i = 0; i < input.length; i++) {
                    // Keeps the input's bit at this lane and takes every other lane from noise;
                    // for lane 0, bit 0 comes from input and bits 1 to 63 from noise.
                    mixed[i] = (input[i] & mask) | (noise[i] & ~mask);
                }
                long[] result = run(t, mixed);
                for (int i = 0; i < input.length; i++) {
                    // If lanes are independent, this lane of each output word matches the unmixed
                    // run, whatever the noise did to the other lanes.
                    assertEquals("transform " + t + " lane " + lane + " field " + FIELDS[i].getName(),
                            expected[i] & mask, result[i] & mask);
                }
            }
        }
    }
}
