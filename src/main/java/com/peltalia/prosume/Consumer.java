package com.peltalia.prosume;

/**
 * <p>Title: Consumer </p>
 * <p>Description: Consumer interface.</p>
 */
public interface Consumer {

    /**
     * Get the product.
     * @return Object
     */
    public Object getProduct() throws ConsumerException;

    /**
     * Get the product from specified position.
     */
    public Object getProduct(int index) throws ConsumerException;
    
    /**
     * Get the consumer's store.
     */
    public Storage getStorage();
}
