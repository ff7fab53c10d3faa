/*
 * Immutable pairing of an image callback with a client helper, kept together as one value.
 */
package app.cache;

import app.core.ClientHelper;

public final class LoaderPair {

    public final ImageCallback owner;
    public final ClientHelper client;

    public LoaderPair(ImageCallback owner, ClientHelper client) {
        this.owner = owner;
        this.client = client;
    }
}
