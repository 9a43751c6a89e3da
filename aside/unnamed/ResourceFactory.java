package unnamed;

/**
 * Creates {@link EncryptedResource}s from requests run through the encoder, each bound to the key
 * provider.
 */
public final class ResourceFactory implements Factory {
    public final Encoder encoder;
    public final KeyProvider keyProvider;

    public ResourceFactory(Encoder encoder, KeyProvider keyProvider) {
        this.encoder = encoder;
        this.keyProvider = keyProvider;
    }

    /**
     * Creates one resource for the supplied request.
     *
     * @param request resource fields to encode.
     * @return resource backed by the encoded request and this factory's key provider.
     */
    @Override
    public final Resource create(ResourceRequest request) {
        return new EncryptedResource(encoder.encode(request), keyProvider);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ResourceFactory) {
            ResourceFactory other = (ResourceFactory) o;
            // The encoder is compared by value but the key provider only by identity, so factories
            // holding equal yet distinct providers are unequal.
            return other.encoder.equals(encoder)&&other.keyProvider == keyProvider;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The trailing Long.hashCode(0) term is always 0, so the hash depends only on the two
        // fields.
        return (encoder.hashCode()*31+keyProvider.hashCode())*31+Long.hashCode(0);
    }
}
