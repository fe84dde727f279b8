/*
 * Holds products in a list shared by producers and consumers, with one semaphore guarding the list
 * and one counting stored products. Removal blocks until a product exists. Adding never blocks, so
 * the capacity holds only when callers run check() and then add while holding one lock on this
 * storage, as CheckProducer does. After a removal leaves room, one thread waiting in check() is
 * woken. Each add and remove fires before and after events to the registered listeners while the
 * list lock is held.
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
 * <p>Title: CheckStorage</p>
 * <p>Description: Storage use check.</p>
 */
public class CheckStorage implements Storage {
    private Collection listeners = new CopyOnWriteArrayList();
    private Object lock = new Object();
    private List store = null;
    private int size;
    /**
     * Plain monitor: check() waits on it while the list is full, and removeProduct notifies it.
     */
    private Object put;
    /**
     * Counts stored products; it starts at 0, so a removal blocks until an add calls v().
     */
    private Samephore get;
    /**
     * Binary lock around every read or change of the list.
     */
    private Samephore mutex;
    private Samephore check;
    private static Log log =
            LogFactory.getLog(CheckStorage.class);
    public static final int DEFAULT_SIZE = 50;

    public CheckStorage(int size) {
        store = new ArrayList();
        // A size of zero or less falls back to 50.
        if (size <= 0) {
            size = DEFAULT_SIZE;
        }
        this.size = size;
        put=new Object();
        get = new Samephore(0);
        mutex = new Samephore(1);
        check=new Samephore(1);
    }

    /**
     * Only logs an error; the capacity set in the constructor stays.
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
        // The product count is taken before the list lock, so a remover waiting on an empty store
        // never holds the list and adders can still get in.
        get.p();
        mutex.p();
        if (store != null && index >= 0 && index < store.size()) {
            product = store.get(index);
            this.notifyListener(product,StorageEvent.BEFORE_REMOVE);
            store.remove(index);
            this.notifyListener(product,StorageEvent.AFTER_REMOVE);
            // The list lock is released before taking the put monitor, because check() holds that
            // monitor while calling size(), which needs the list lock.
            mutex.v();
            synchronized (put) {
                // Example: size 50 with 49 left after the removal gives 1, so one waiting producer
                // is woken.
                if(this.size - store.size()>0)
                    put.notify();
            }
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
        mutex.p();
        // -1 means append at the end; any other index must lie in 0 to the current count
        // inclusive.
        if(index==-1){
            index = store.size();
        }
        if (index >=0 && index <=store.size()) {
            this.notifyListener(product,StorageEvent.BEFORE_ADD);
            store.add(index, product);
            this.notifyListener(product,StorageEvent.AFTER_ADD);
            mutex.v();
            // Releasing the count after the list lock lets one blocked remover through.
            get.v();
        }
        else {
            mutex.v();
            throw new StorageException("Invalid position of new product!");
        }
    }

    public void check(){
        synchronized (put) {
            // Full when stored count reaches size; the caller waits until a removal makes room.
            while(this.size - this.size()<=0){
                try{
                    put.wait();
                }catch(InterruptedException ie){
                    ie.printStackTrace();
                }
            }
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
            // One event carrying the live list is shared by all listeners of this call; a listener
            // that is not a StorageListener fails the cast in dispatch and is logged below.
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
