/*
 * The regulation block of a request: coppa starts at zero, and the constructor takes no input.
 */
package com.ad.adcaffe.Model;

public class Regs {
    public int coppa;

    public Regs() {
        coppa = 0;
    }


}
