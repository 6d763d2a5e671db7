// Stand-in for Firebase Performance's util.Rate: tokens per a number of time units.
package com.google.firebase.perf.util;

import java.util.concurrent.TimeUnit;

public class Rate {
    private final long numTokensPerTotalTimeUnit;
    private final long numTimeUnits;
    private final TimeUnit timeUnit;

    public Rate(long numTokensPerTotalTimeUnit, long numTimeUnits, TimeUnit timeUnit) {
        this.numTokensPerTotalTimeUnit = numTokensPerTotalTimeUnit;
        this.numTimeUnits = numTimeUnits;
        this.timeUnit = timeUnit;
    }

    /**
     * Spans under a millisecond truncate to zero here, giving Infinity; Firebase's Rate handles
     * micro- and nanoseconds exactly.
     */
    public double getTokensPerSeconds() {
        return (double) numTokensPerTotalTimeUnit / (timeUnit.toMillis(numTimeUnits) / 1000.0);
    }
}
