package com.peltalia.prosume;

import java.util.Random;

/**
 * <p>Title: CheckProducer</p>
 * <p>Description: Producer with check .</p>
 */
public class CheckProducer extends CommonProducer implements Runnable {
    private static Random r = new Random();
    private int id;

    public CheckProducer(Storage store,int id) {
        super(store);
        this.id=id;
    }

    /**
     * Target Method
     */
    public void run() {
        while (true) {
            String product = "Prod" + id;
            try {
                // The bound is redrawn on every pass, so a batch may add zero products.
                for (int i = 0; i < r.nextInt(5); i++) {
                    // Each product waits while the store is full; producers on the same store
                    // check and add one at a time.
                    synchronized (this.getStorage()) {
                        this.getStorage().check();
                        this.putProduct(product);
                    }
                }
                Thread.sleep(r.nextInt(1000));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
