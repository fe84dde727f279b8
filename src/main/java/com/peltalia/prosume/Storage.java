package com.peltalia.prosume;

import com.peltalia.prosume.event.StorageListener;

/**
 * <p>Title: Storage</p>
 * <p>Description: Storage interface.</p>
 */
public interface Storage {
    /**
     * Resize the storage's capital.
     */
    public void resize(int size);
    /**
     * Remove the product from storage.
     * @return Object
     */
    public Object removeProduct() throws StorageException;

    /**
     * Remove the product from specified position.
     * @return Object
     */
    public Object removeProduct(int index) throws StorageException;

    /**
     * Add the product into storage.
     */
    public void addProduct(Object product) throws StorageException;

    /**
     * Add the product into specified position.
     */
    public void addProduct(Object product,int index) throws StorageException;

    /**
     * Get the number of products in the storage.
     */
    public int size();
    
    /**
     * Check the storage.
     */
    public void check();

    /**
     * Add a listener.
     */
    public void addListener(StorageListener listener);

    /**
     * Remove a listener.
     */
    public void removeListener(StorageListener listener);
}
