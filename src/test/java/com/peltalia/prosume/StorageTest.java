/*
 * Tests the storage classes directly. Blocking adds, removes and checks are run in helper threads,
 * and each one is judged by whether its thread stays alive. Most tests loop over a CommonStorage
 * and a CheckStorage of the same capacity to show that both keep the same order, error handling
 * and listener events. A logging test captures the records CommonStorage writes, and a listener
 * test records every event as a string that includes the collection's contents.
 */
package com.peltalia.prosume;

import static com.peltalia.prosume.Threads.assertBlocked;
import static com.peltalia.prosume.Threads.assertDone;
import static com.peltalia.prosume.Threads.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.peltalia.prosume.event.StorageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class StorageTest {

    @Test
    public void commonStorageKeepsOrderAndBlocksWhenFullOrEmpty() throws Exception {
        // With capacity 2, adding B and then A at index 0 gives a full [A, B], so a third add has
        // to wait.
        final CommonStorage s = new CommonStorage(2);
        s.addProduct("B");
        s.addProduct("A", 0);
        Threads adder = start(new Threads.Action() {
            public void run() throws Exception {
                s.addProduct("C");
            }
        });
        assertBlocked(adder);
        // Removing the head "A" frees a slot, which lets the blocked add finish and leaves [B, C].
        assertEquals("A", s.removeProduct());
        assertDone(adder);
        assertEquals("B", s.removeProduct());
        assertEquals("C", s.removeProduct(0));
        assertEquals(0, s.size());

        // The storage is now empty, so this removal waits until D is added.
        Threads remover = start(new Threads.Action() {
            public void run() throws Exception {
                assertEquals("D", s.removeProduct());
            }
        });
        assertBlocked(remover);
        s.addProduct("D");
        assertDone(remover);
    }

    @Test
    public void badPositionThrowsAndHandsTheSlotBack() throws Exception {
        Storage[] stores = {new CommonStorage(1), new CheckStorage(1)};
        for (int i = 0; i < stores.length; i++) {
            try {
                // With one slot and no items, the only valid add position is 0, so position 1 must
                // be rejected.
                stores[i].addProduct("X", 1);
                fail("StorageException expected");
            }
            catch (StorageException expected) {
            }
            // The slot and the list lock were handed back: a good add still passes at once.
            stores[i].addProduct("Y");
            assertEquals(1, stores[i].size());
            try {
                // Position 1 is out of range in a one-element list.
                stores[i].removeProduct(1);
                fail("StorageException expected");
            }
            catch (StorageException expected) {
            }
            // The list lock and the product were handed back: it can still be taken.
            assertEquals("Y", stores[i].removeProduct());
        }
    }

    @Test
    public void removeAtPositionTakesThatElement() throws Exception {
        Storage[] stores = {new CommonStorage(3), new CheckStorage(3)};
        for (int i = 0; i < stores.length; i++) {
            stores[i].addProduct("A");
            stores[i].addProduct("B");
            stores[i].addProduct("A");
            // [A, B, A] holds two equal values. Taking index 2, then getting A and B in that
            // order, shows the last element was the one removed.
            assertEquals("A", stores[i].removeProduct(2));
            assertEquals("A", stores[i].removeProduct());
            assertEquals("B", stores[i].removeProduct());
        }
    }

    @Test
    public void resizeAndCheckOnlyLog() throws Exception {
        final List levels = new ArrayList();
        // The handler records only the level of each record from the logger named after
        // CommonStorage. Turning off parent handlers keeps those records off the console.
        Logger logger = Logger.getLogger(CommonStorage.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                levels.add(record.getLevel());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        logger.addHandler(handler);
        logger.setUseParentHandlers(false);
        try {
            CommonStorage s = new CommonStorage(1);
            s.addProduct("A");
            s.resize(5);
            s.check();
            // Together the two calls must log exactly one SEVERE record followed by one WARNING,
            // and the single product stays in place.
            assertEquals(Arrays.asList(Level.SEVERE, Level.WARNING), levels);
            assertEquals(1, s.size());
        }
        finally {
            logger.removeHandler(handler);
            logger.setUseParentHandlers(true);
        }
    }

    @Test
    public void checkStorageBlocksCheckWhileFull() throws Exception {
        final CheckStorage s = new CheckStorage(2);
        // Both checks pass because the size is below the capacity of 2: first at 0, then at 1.
        s.check();
        s.addProduct("A");
        s.check();
        s.addProduct("B");
        // Adds are not counted against the capacity.
        s.addProduct("C");
        // The checker below blocks at size 3 and still at size 2, and passes only at 1. So
        // resize(10) does not raise the limit that check() waits on from 2.
        s.resize(10);
        assertEquals(3, s.size());
        Threads checker = start(new Threads.Action() {
            public void run() {
                s.check();
            }
        });
        assertBlocked(checker);
        // An interrupt is no removal.
        checker.interrupt();
        assertBlocked(checker);
        // Still at capacity after this removal: the checker waits on.
        assertEquals("A", s.removeProduct());
        assertBlocked(checker);
        assertEquals("B", s.removeProduct());
        assertDone(checker);
        // check() takes nothing, so "C" is still stored.
        assertEquals(1, s.size());
    }

    @Test
    public void listenersHearEachAddAndRemoveInOrder() throws Exception {
        // Events are stored as strings such as "beforeAdd A []", so the comparison checks the
        // order of the calls and the collection contents each callback saw.
        Storage[] stores = {new CommonStorage(2), new CheckStorage(2)};
        for (int i = 0; i < stores.length; i++) {
            final List events = new ArrayList();
            StorageListener listener = new StorageListener() {
                public void onBeforeAdd(Collection c, Object product) {
                    events.add("beforeAdd " + product + " " + c);
                }
                public void onAfterAdd(Collection c, Object product) {
                    events.add("afterAdd " + product + " " + c);
                }
                public void onBeforeRemove(Collection c, Object product) {
                    events.add("beforeRemove " + product + " " + c);
                }
                public void onAfterRemove(Collection c, Object product) {
                    events.add("afterRemove " + product + " " + c);
                }
            };
            stores[i].addListener(listener);
            stores[i].addProduct("A");
            stores[i].removeProduct();
            stores[i].removeListener(listener);
            stores[i].addProduct("B");
            stores[i].removeProduct();
            // Nothing is recorded for B, so removeListener stops any further callbacks.
            assertEquals(Arrays.asList("beforeAdd A []", "afterAdd A [A]",
                                       "beforeRemove A [A]", "afterRemove A []"), events);

            // A listener that removes itself and fails stops neither the add nor the store.
            final Storage store = stores[i];
            // This listener unregisters itself during a notification and then throws. The add must
            // still succeed, and C must still be retrievable afterwards.
            store.addListener(new StorageListener() {
                public void onBeforeAdd(Collection c, Object product) {
                    store.removeListener(this);
                    throw new IllegalStateException("listener failed");
                }
                public void onAfterAdd(Collection c, Object product) {
                }
                public void onBeforeRemove(Collection c, Object product) {
                }
                public void onAfterRemove(Collection c, Object product) {
                }
            });
            store.addProduct("C");
            assertEquals("C", store.removeProduct());
        }
    }
}
