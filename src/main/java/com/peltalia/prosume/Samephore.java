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
    /**
     * Threads waiting in p(), and the wake-ups handed to them by v() or set() and not yet taken.
     */
    private int waiting;
    private int wakeups;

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
        // Wake the waiters that the new count lets through.
        while (this.waiting - this.wakeups > Math.max(0, -this.value)) {
            this.wakeups++;
            notify();
        }
    }

    public synchronized void p() {
        this.value--;
        if (this.value < 0) {
            this.waiting++;
            // Only a wake-up from v() or set() lets the thread pass, not an interrupt or a
            // spurious wake.
            while (this.wakeups == 0) {
                try {
                    wait();
                }
                catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            this.wakeups--;
            this.waiting--;
        }
    }

    public synchronized void v() {
        this.value++;
        // A count still at or below zero means a thread was waiting, so one is woken.
        if (this.value <= 0 && this.wakeups < this.waiting) {
            this.wakeups++;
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
