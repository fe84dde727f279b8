package com.peltalia.prosume;

/**
 * <p>Title: Producer </p>
 * <p>Description: Producer interface.</p>
 */
public interface Producer {

    /**
     * Put the product.
     */
    public void putProduct(Object product) throws ProducerException;

    /**
     * Put the product into specified position.
     */
    public void putProduct(Object product,int index) throws ProducerException;

    /**
     * Get the producer's store.
     */
    public Storage getStorage();
}
