/*
 * Callbacks a storage runs around each add and remove, given the storage's list and the product
 * involved.
 */
package com.peltalia.prosume.event;

import java.util.Collection;

/**
 * <p>Title: StorageListener</p>
 * <p>Description: StorageListener.</p>
 */
public interface StorageListener extends ProsumeListener{
    public void onBeforeAdd(Collection c,Object product);
    public void onAfterAdd(Collection c,Object product);
    public void onBeforeRemove(Collection c,Object product);
    public void onAfterRemove(Collection c,Object product);
}
