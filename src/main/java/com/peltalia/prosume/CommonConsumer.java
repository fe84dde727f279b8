package com.peltalia.prosume;

/**
 * <p>Title: CommonConsumer </p>
 * <p>Description: Implemention of the Consumer interface,as a normal consumer.</p>
 */
public class CommonConsumer implements Consumer {
    private Storage store = null;

    public CommonConsumer(Storage store) {
        this.store = store;
    }

    /**
     * Takes from the head of the store.
     */
    public Object getProduct() throws ConsumerException {
        return getProduct(0);
    }

    /**
     * Get the product from the store at the given position.
     * @return Object
     */
    public Object getProduct(int index) throws ConsumerException {
        Object product = null;
        if (this.store != null) {
            try {
                // Blocks until the store holds a product.
                product = this.store.removeProduct(index);
            }
            catch (StorageException se) {
                // The StorageException is replaced, and its cause is not kept.
                throw new ConsumerException(
                        "Can not get product from store!");
            }
        }
        else {
            // A missing store fails at once instead of blocking.
            throw new ConsumerException(
                    "No store to get product!");
        }
        return product;
    }

    public Storage getStorage(){
        return store;
    }
}
