/*
 * Declares one operation that writes a transform of input into the caller-supplied output array,
 * returning nothing.
 */
package unnamed;

public interface BlockTransform {
     void permute(byte[] input, byte[] output);
}
