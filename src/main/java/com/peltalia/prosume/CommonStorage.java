/*
 * Holds products in a bounded list shared by producers and consumers, using three semaphores: one
 * for free slots, one for stored products and one as the list lock. An add takes a free slot and
 * then the lock, and on success releases the lock and adds a stored product; a remove does the
 * mirror steps. Adders therefore block when the store is full and removers block when it is empty.
 * A failed add or remove hands both counts back before throwing. Listeners get before and after
 * events for each change while the lock is held.
 */
package com.peltalia.prosume;

import com.peltalia.prosume.event.StorageEvent;
import com.peltalia.prosume.event.StorageListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: CommonStorage </p>
 * <p>Description: Implemention of the Storage interface,as a normal store.</p>
 */
public class CommonStorage implements Storage {
    private Collection listeners = new CopyOnWriteArrayList();
    private Object lock = new Object();
    private List store = null;
    private int size;
    /**
     * Counts free slots; it starts at the capacity.
     */
    private Samephore put;
    private Samephore get;
    private Samephore mutex;
    private static Log log =
            LogFactory.getLog(CommonStorage.class);
    public static final int DEFAULT_SIZE = 50;

    public CommonStorage(int size) {
        store = new ArrayList();
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        this.size = size;
        // Example: with size 3, three adds bring this to 0, and a fourth blocks until a removal
        // calls put.v().
        put=new Samephore(size);
        get = new Samephore(0);
        mutex = new Samephore(1);
    }

    /**
     * Only logs an error; the capacity and the free-slot count stay as built.
     */
    public void resize(int size) {
        if (log.isErrorEnabled()) {
            log.error("Storage resize is not supported!",
                      new StorageException(
                              "Storage resize is not supported!"));
        }
    }

    public Object removeProduct() throws StorageException {
        return removeProduct(0);
    }

    public Object removeProduct(int index) throws StorageException {
        Object product = null;
        get.p();
        mutex.p();
        if (store != null && index >= 0 && index < store.size()) {
            product = store.get(index);
            this.notifyListener(product,StorageEvent.BEFORE_REMOVE);
            store.remove(index);
            this.notifyListener(product,StorageEvent.AFTER_REMOVE);
            mutex.v();
            // Frees a slot for one blocked adder.
            put.v();
        }
        else {
            // Hand back the list lock and the product count, since nothing was removed.
            mutex.v();
            get.v();
            throw new StorageException("Storage is not exeist or empty!");
        }
        return product;
    }

    public void addProduct(Object product) throws StorageException {
        addProduct(product,-1);
    }

    public void addProduct(Object product,int index) throws StorageException {
        // The slot is taken before the list lock, so an adder blocked on a full store does not
        // hold the list and stop removers.
        put.p();
        mutex.p();
        if(index==-1){
            index = store.size();
        }
        if (index >=0 && index <=store.size()) {
            this.notifyListener(product,StorageEvent.BEFORE_ADD);
            store.add(index, product);
            this.notifyListener(product,StorageEvent.AFTER_ADD);
            mutex.v();
            get.v();
        }
        else {
            mutex.v();
            // Returns the slot taken at the start, since nothing was added.
            put.v();
            throw new StorageException("Invalid position of new product!");
        }
    }

    /**
     * Only logs a warning; the put semaphore already keeps the capacity.
     */
    public void check(){
        if (log.isWarnEnabled()) {
            log.warn("Storage check is not supported!",
                     new StorageException(
                             "Storage check is not supported!"));
        }
    }

    public int size() {
        mutex.p();
        int result = store.size();
        mutex.v();
        return result;
    }

    public void addListener(StorageListener listener) {
        synchronized (lock) {
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList();
            }

            listeners.add(listener);
        }
    }

    public void removeListener(StorageListener listener) {
        synchronized (lock) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    protected void notifyListener(Object product,int type) {
        if(listeners!=null){
            // The event carries the live list, so listeners see it just before or just after the
            // change.
            StorageEvent event = new StorageEvent(this, store, product, type);
            Iterator it = listeners.iterator();

            while (it.hasNext()) {
                try {
                    event.dispatch(it.next());
                }
                catch (RuntimeException re) {
                    // A failing listener must not leave the list lock held.
                    log.error("Storage listener failed!", re);
                }
            }
        }
    }
}
