/*
 * Base for events that route themselves to a listener through dispatch, keeping the source from
 * EventObject.
 */
package com.peltalia.prosume.event;

import java.util.EventObject;

/**
 * <p>Title: ProsumeEvent</p>
 * <p>Description: ProsumeEvent's root class.</p>
 */
public abstract class ProsumeEvent extends EventObject {
    protected int type;

    public ProsumeEvent(Object source) {
        super(source);
    }

    public abstract void dispatch(Object listener);
}
