/*
 * Shows the package end to end. Three producer threads keep filling one storage of capacity 3
 * while the main thread takes ten products from it, and a listener prints the collection around
 * every add and remove. After the tenth product main returns, and the program ends even though the
 * producers are still running.
 */
package com.peltalia.prosume.example;

import com.peltalia.prosume.CheckProducer;
import com.peltalia.prosume.CheckStorage;
import com.peltalia.prosume.CommonConsumer;
import com.peltalia.prosume.ConsumerException;
import com.peltalia.prosume.event.StorageListener;

import java.util.Collection;

/**
 * <p>Title: Example</p>
 * <p>Description: Three CheckProducers fill a CheckStorage, a CommonConsumer takes ten products.</p>
 */
public class Example {
    public static void main(String[] args) throws ConsumerException {
        CheckStorage storage = new CheckStorage(3);
        // Each callback gets the collection along with the product, so a printed line shows the
        // contents just before or just after that change.
        storage.addListener(new StorageListener() {
            public void onBeforeAdd(Collection c, Object product) {
                System.out.println("before add " + product + " " + c);
            }
            public void onAfterAdd(Collection c, Object product) {
                System.out.println("after add " + product + " " + c);
            }
            public void onBeforeRemove(Collection c, Object product) {
                System.out.println("before remove " + product + " " + c);
            }
            public void onAfterRemove(Collection c, Object product) {
                System.out.println("after remove " + product + " " + c);
            }
        });
        for (int id = 1; id <= 3; id++) {
            // Each producer gets its own id from 1 to 3.
            Thread t = new Thread(new CheckProducer(storage, id));
            // Producers never stop, so they must not keep the program alive.
            t.setDaemon(true);
            t.start();
        }
        CommonConsumer consumer = new CommonConsumer(storage);
        // getProduct() may throw ConsumerException, which is why main declares it.
        for (int i = 0; i < 10; i++) {
            System.out.println("consumed " + consumer.getProduct());
        }
    }
}
