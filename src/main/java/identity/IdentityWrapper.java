package identity;

/**
 * Wraps an object so that equals and hashCode use reference identity
 * instead of the wrapped object's own equals and hashCode.
 */
public final class IdentityWrapper
{
    public final int identityHash;
    public final Object wrapped;

    public IdentityWrapper(final Object object)
    {
        // Cached once, so the hash ignores later changes to the wrapped object.
        identityHash = System.identityHashCode(object);
        wrapped = object;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof IdentityWrapper))
            return false;
        IdentityWrapper other = (IdentityWrapper) obj;
        // Distinct objects can share an identity hash, so this only rejects early; the reference
        // comparison below decides equality.
        if (identityHash != other.identityHash)
            return false;
        return (wrapped == other.wrapped);
    }

    @Override
    public int hashCode()
    {
        return identityHash;
    }
}
