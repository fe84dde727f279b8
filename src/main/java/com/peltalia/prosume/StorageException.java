package com.peltalia.prosume;

/**
 * <p>Title: StorageException</p>
 * <p>Description: Thrown by a storage that can not add or remove a product.</p>
 */
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
