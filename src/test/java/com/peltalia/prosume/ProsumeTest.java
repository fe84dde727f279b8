/*
 * Tests Samephore, CommonProducer, CommonConsumer, CheckProducer and the Example program. Each
 * blocking call runs in a helper thread from Threads, and the test judges the call by whether that
 * thread is still alive after a short wait. Results are read back from the storage the test built,
 * so both the putting side and the taking side are checked against the same list.
 */
package com.peltalia.prosume;

import static com.peltalia.prosume.Threads.assertBlocked;
import static com.peltalia.prosume.Threads.assertDone;
import static com.peltalia.prosume.Threads.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.peltalia.prosume.example.Example;

import org.junit.Test;

public class ProsumeTest {

    @Test
    public void samephoreBlocksUntilReleased() throws Exception {
        final Samephore s = new Samephore(1);
        s.p();
        Threads.Action p = new Threads.Action() {
            public void run() {
                s.p();
            }
        };
        Threads waiter = start(p);
        // Because s.p() was already called once on a Samephore built with 1, the second call made
        // by the waiter is expected to keep it alive.
        assertBlocked(waiter);
        // An interrupt gives no permit.
        waiter.interrupt();
        assertBlocked(waiter);
        s.v();
        assertDone(waiter);

        // Count is 0; raising the configured value from 1 to 2 lets one waiting p() pass.
        assertBlocked(waiter = start(p));
        s.set(2);
        assertDone(waiter);
        assertBlocked(waiter = start(p));
        s.v();
        assertDone(waiter);

        Threads pp = start(new Threads.Action() {
            public void run() {
                s.pp();
            }
        });
        assertBlocked(pp);
        // The test does not fix how many vv() calls pp() needs before it returns, so it keeps
        // calling vv() and gives the thread up to 50 ms after each call.
        while (pp.isAlive()) {
            s.vv();
            pp.join(50);
        }
    }

    @Test
    public void producerPutsAndWrapsStorageFailure() throws Exception {
        CommonStorage s = new CommonStorage(5);
        CommonProducer producer = new CommonProducer(s);
        // "B" is appended and "A" is put at index 0, giving [A, B]. With two items, index 7 is out
        // of range, and the producer must wrap the StorageException as the cause of a
        // ProducerException.
        producer.putProduct("B");
        producer.putProduct("A", 0);
        try {
            producer.putProduct("C", 7);
            fail("ProducerException expected");
        }
        catch (ProducerException pe) {
            assertEquals(StorageException.class, pe.getCause().getClass());
        }
        // The no-argument removeProduct() takes the head, so [A, B] yields A and then B, and the
        // failed put at index 7 added nothing.
        assertEquals("A", s.removeProduct());
        assertEquals("B", s.removeProduct());
    }

    @Test
    public void consumerTakesAndReportsFailures() throws Exception {
        CommonStorage s = new CommonStorage(5);
        s.addProduct("A");
        s.addProduct("B");
        CommonConsumer consumer = new CommonConsumer(s);
        // From [A, B], index 1 gives "B", and the indexless call then takes the remaining "A".
        assertEquals("B", consumer.getProduct(1));
        assertEquals("A", consumer.getProduct());
        assertEquals(0, s.size());
        try {
            // Only ConsumerException is caught here, so a NullPointerException or any other
            // exception from a null storage fails the test.
            new CommonConsumer(null).getProduct();
            fail("ConsumerException expected");
        }
        catch (ConsumerException expected) {
        }
        try {
            // Every indexed removal from this storage throws, and getProduct() has to turn that
            // into a ConsumerException.
            new CommonConsumer(new CommonStorage(1) {
                public Object removeProduct(int index) throws StorageException {
                    throw new StorageException("broken");
                }
            }).getProduct();
            fail("ConsumerException expected");
        }
        catch (ConsumerException expected) {
        }
    }

    @Test
    public void checkProducerKeepsAddingItsProducts() throws Exception {
        // A one-element array lets the anonymous subclass update a counter that the test method
        // can then read.
        final int[] unchecked = new int[1];
        final CheckStorage s = new CheckStorage(2) {
            // check() raises this flag and every add lowers it again, so an add that finds it down
            // had no check() since the previous add.
            private boolean checked;
            public void check() {
                super.check();
                checked = true;
            }
            public void addProduct(Object product, int index) throws StorageException {
                if (!checked) {
                    unchecked[0]++;
                }
                checked = false;
                super.addProduct(product, index);
            }
        };
        Thread producer = new Thread(new CheckProducer(s, 7));
        producer.setDaemon(true);
        producer.start();
        final CommonConsumer consumer = new CommonConsumer(s);
        // The reader expects every product to be "Prod7", the product of the producer with id 7.
        // Running it through Threads bounds the wait at 20 seconds.
        Threads reader = start(new Threads.Action() {
            public void run() throws Exception {
                for (int i = 0; i < 5; i++) {
                    assertEquals("Prod7", consumer.getProduct());
                }
            }
        });
        assertDone(reader);
        assertEquals("products added without check()", 0, unchecked[0]);
    }

    @Test
    public void exampleConsumesAndEndsByItself() throws Exception {
        // Example.main runs in a helper thread, so a main that never returns fails the test after
        // 20 seconds.
        assertDone(start(new Threads.Action() {
            public void run() throws Exception {
                Example.main(new String[0]);
            }
        }));
    }
}
