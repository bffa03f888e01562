/*
 * Holds a MessageDigest next to a P2.d_2 created in the constructor; b() returns that same P2.d_2
 * on every call.
 */
package app.cache;

import java.security.MessageDigest;

public final class MessageDigestHolder implements P2.b_2
{
    public final MessageDigest digest;
    public final P2.d_2 hasher;

    public MessageDigestHolder(final MessageDigest digest) {
        this.hasher = new P2.d_2();
        this.digest = digest;
    }

    @Override
    public final P2.d_2 b() {
        return this.hasher;
    }
}
