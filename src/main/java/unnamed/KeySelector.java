/*
 * Returns a sort key for an Ipv4Network. Kind 11 gives the prefix length, and any other kind gives
 * the address as the long from PrivateNetworks.toLong.
 */
package unnamed;

/** Sort keys of the split-tunnel route list: 11 the prefix length, 12 the network address. */
public final class KeySelector implements Transform {
    public final int kind;

    public KeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Ipv4Network network = (Ipv4Network) input;
        if (kind == 11) {
            return network.prefixLength;
        }
        return PrivateNetworks.toLong(network.address);
    }
}
