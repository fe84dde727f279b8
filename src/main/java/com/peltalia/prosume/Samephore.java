package com.peltalia.prosume;

/**
 * <p>Title: Samephore</p>
 * <p>Description: Simulate the Samephore for JAVA.</p>
 */
public class Samephore {
    /**
     * A negative value is the number of threads waiting in p().
     */
    private int value;
    private int pvalue;

    public Samephore(int value) {
        this.value = value;
        this.pvalue = value;
    }

    /**
     * Set the value of samephore.
     */
    public synchronized void set(int value) {
        // Shifts the count by the change in configured value: going from 1 to 3 with value 0 gives
        // 2.
        this.value = this.value + value - this.pvalue;
        this.pvalue = value;
    }

    public synchronized void p() {
        this.value--;
        if (this.value < 0) {
            try {
                wait();
            }
            catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }

    public synchronized void v() {
        this.value++;
        // A count still at or below zero means a thread was waiting, so one is woken.
        if (this.value <= 0) {
            notify();
        }
    }

    //Wait for v from another.
    public synchronized void  pp(){
        try {
                        wait();
        }
        catch (InterruptedException ie) {
                        ie.printStackTrace();
         }
    }

   //Notify the ps.
   public synchronized void vv(){
        notify();
    }
}
