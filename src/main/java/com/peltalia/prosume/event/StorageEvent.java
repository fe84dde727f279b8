/*
 * Carries one storage change: the list, the product and one of four change types. dispatch calls
 * the matching StorageListener method.
 */
package com.peltalia.prosume.event;

import java.util.Collection;

/**
 * <p>Title: StorageEvent</p>
 * <p>Description: StorageEvent.</p>
 */
public class StorageEvent extends ProsumeEvent {
    private Collection c;
    private Object product;
    /**
     * Set by the constructor; getType and dispatch read this field, not the inherited one.
     */
    private int type;
    //Before add the product.
    public static final int BEFORE_ADD = 1;
    //After add the product.
    public static final int AFTER_ADD = 2;
    //Before remove the product.
    public static final int BEFORE_REMOVE = 3;
    //After remove the product.
    public static final int AFTER_REMOVE = 4;

    /**
     * Values are stored as given; the collection is the storage's own list, not a copy.
     */
    public StorageEvent(Object source, Collection c, Object product, int type) {
        super(source);
        this.c = c;
        this.product=product;
        this.type = type;
    }

    public Collection getCollection() {
        return this.c;
    }
    
    public Object getProduct(){
        return this.product;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The listener is cast to StorageListener, so any other type throws ClassCastException; a type
     * outside 1 to 4 calls nothing.
     */
    public void dispatch(Object listener) {
        StorageListener l = (StorageListener) listener;

        switch (this.type) {
        case BEFORE_ADD:
            l.onBeforeAdd(c,this.product);
            break;
        case AFTER_ADD:
            l.onAfterAdd(c,this.product);
            break;
        case BEFORE_REMOVE:
            l.onBeforeRemove(c,this.product);
            break;
        case AFTER_REMOVE:
            l.onAfterRemove(c,this.product);
            break;
        }
    }
}
