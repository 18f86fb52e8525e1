package unnamed;

/**
 * Selects the public constructors of the bit-sliced transforms. It carries no value; they keep
 * nothing from it, so null works as well.
 */
public final class ConstructorTag {
}
