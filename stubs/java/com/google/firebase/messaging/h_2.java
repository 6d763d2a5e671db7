// Stand-in for Firebase Messaging's topics subscriber (shrunk name h_2): g() runs the pending topic operations.
package com.google.firebase.messaging;

import java.util.Queue;
import java.util.function.Consumer;

public class h_2 {
    private final Queue<String> pendingOperations;
    private final Consumer<String> performOperation;

    public h_2(Queue<String> pendingOperations, Consumer<String> performOperation) {
        this.pendingOperations = pendingOperations;
        this.performOperation = performOperation;
    }

    /** Starts the topics sync if operations are pending; each one is performed once, in order. */
    public synchronized void g() {
        String operation;
        while ((operation = pendingOperations.poll()) != null) {
            performOperation.accept(operation);
        }
    }
}
